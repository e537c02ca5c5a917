/*
 * Robolectric test of BlurTransformation.blur on a 21 by 21 black bitmap with one white pixel at
 * its centre (10,10), passing 6 as the second argument. It expects the centre to be dimmed but not
 * black, its right neighbour to be lit but no brighter, and the corner to stay pure black and
 * fully opaque.
 */
package jp.wasabeef.glide.transformations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlurTransformationTest {

    @Test
    public void aLonePointSpreadsToItsNeighbours() {
        Bitmap source = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(10, 10, Color.WHITE);

        Bitmap blurred = BlurTransformation.blur(source, 6);

        int centre = Color.red(blurred.getPixel(10, 10));
        int near = Color.red(blurred.getPixel(11, 10));
        assertTrue(centre > 0 && centre < 255);
        assertTrue(near > 0 && near <= centre);
        assertEquals(0, Color.red(blurred.getPixel(0, 0)));
        assertEquals(255, Color.alpha(blurred.getPixel(0, 0)));
    }
}
