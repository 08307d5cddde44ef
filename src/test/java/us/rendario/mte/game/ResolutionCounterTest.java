/*
 * Checks ResolutionCounter, built from a display size and a SettingManager, for three jobs: naming
 * the map image asset for a display, scaling positions and sizes and turning pixel distances into
 * miles, and choosing gravities for placed items. Each check builds its own counter, so none
 * starts with a map already chosen.
 */
package us.rendario.mte.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.rendario.mte.settings.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class ResolutionCounterTest {

    /**
     * Only width and height are set on the metrics, which is all these checks rely on.
     */
    private static ResolutionCounter counter(int width, int height) {
        DisplayMetrics dm = new DisplayMetrics();
        dm.widthPixels = width;
        dm.heightPixels = height;
        return new ResolutionCounter(dm, new SettingManager(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void eachKnownDisplayNamesAShippedMapOfItsSizeAndAnUnknownOneNone() throws Exception {
        // Each pair is width, height; the expected asset name joins them with no separator, as in
        // map800480.png.
        int[][] displays = {{800, 480}, {480, 320}, {854, 480}, {320, 240}, {400, 240}, {960, 540}, {1280, 800},
                {1280, 752}, {1280, 780}, {1196, 720}, {1024, 600}, {800, 444}, {896, 540}, {1024, 720}};
        Context context = RuntimeEnvironment.getApplication();
        for (int[] display : displays) {
            String name = counter(display[0], display[1]).getImageName();
            assertEquals("map" + display[0] + display[1] + ".png", name);
            // If the asset is missing, open throws and the test fails; decoding then proves the
            // image has exactly the display's size.
            InputStream map = context.getAssets().open(name);
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(map);
            assertEquals(display[0], bitmap.getWidth());
            assertEquals(display[1], bitmap.getHeight());
        }
        // A size outside the list names no map.
        assertNull(counter(640, 360).getImageName());
    }

    @Test
    public void positionsScaleFromTheDefaultSizeAndPixelsBecomeMilesOfTheDisplay() {
        ResolutionCounter counter = counter(1280, 800);
        // 100 pixels count 1 km each until the display's map is chosen.
        assertEquals(62, counter.convertPixelToMiles(100));
        // Called for its effect: choosing the map changes the distance scale, so the miles result
        // below differs from the one above.
        counter.getImageName();
        // Widths scale by 1280/800: 400 becomes 640.
        assertEquals(640, counter.convertWidthValue(400));
        assertEquals(640, counter.covertXTownPosition(400));
        // Heights scale by 800/480: 240 becomes 400, and 30 becomes 50.
        assertEquals(400, counter.covertYTownPosition(240));
        assertEquals(50, counter.convertHeightValue(30));
        // 6.2 * 800 / 1280 = 3.875 km a pixel: 387.5 km are 241 miles.
        assertEquals(241, counter.convertPixelToMiles(100));
    }

    @Test
    public void itemsGoOppositeTheTownAndTheFixedButtonsStayBottomLeft() {
        ResolutionCounter counter = counter(800, 480);
        // Half of 480 is 240: a town above that line gets BOTTOM, one at or below it gets TOP.
        assertEquals(Gravity.BOTTOM, counter.getYGravity(239));
        assertEquals(Gravity.TOP, counter.getYGravity(240));
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, counter.getPositionsButtonsGravity(100, 100));
    }
}
