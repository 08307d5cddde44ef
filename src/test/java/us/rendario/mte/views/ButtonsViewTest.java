/*
 * Checks that drawing a ButtonsView twice adds its button layout to the parent only once.
 */
package us.rendario.mte.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonsViewTest {

    @Test
    public void theButtonLayoutJoinsTheParentOnceHoweverOftenTheViewIsDrawn() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ButtonsView view = new ButtonsView(RuntimeEnvironment.getApplication());
        parent.addView(view);
        // A tiny bitmap-backed canvas is enough, since only the side effect of draw is checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.draw(canvas);
        // The view plus the one added layout; a third child would mean the second draw added it
        // again.
        assertEquals(2, parent.getChildCount());
    }
}
