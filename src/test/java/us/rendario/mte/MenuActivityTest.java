/*
 * Starts the menu under Robolectric and checks that each of its four controls starts its own
 * screen and that the close image finishes the menu.
 */
package us.rendario.mte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.rendario.mte.activities.HelpActivity;
import us.rendario.mte.activities.InfoActivity;
import us.rendario.mte.activities.MapyandroidActivity;
import us.rendario.mte.activities.MenuActivity;
import us.rendario.mte.activities.TopScoreActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void menuControlsOpenTheirScreensAndCloseEndsTheApp() {
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // controls and screens are parallel arrays: the control at index i must start the screen
        // at the same index, in the order MenuActivity wires them.
        int[] controls = {R.id.menunewgamebutton, R.id.menugetscoresbutton, R.id.menugethelpbutton, R.id.menuinfoimage};
        Class<?>[] screens = {MapyandroidActivity.class, TopScoreActivity.class, HelpActivity.class, InfoActivity.class};
        for (int i = 0; i < controls.length; i++) {
            menu.findViewById(controls[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each round checks only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        menu.findViewById(R.id.menucloseimage).performClick();
        // isFinishing becomes true once finish() has been called by the close listener.
        assertTrue(menu.isFinishing());
    }
}
