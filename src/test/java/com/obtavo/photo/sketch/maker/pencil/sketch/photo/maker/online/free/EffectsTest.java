/*
 * Runs every listed effect on the test photo and checks that each keeps the photo's size and
 * yields pixels unlike the photo and every other effect. Then checks the blend helper at amounts
 * 0, 50 and 100 on uniform Mats.
 */
package com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

import editor.EffectItem;
import effects.EffectFragment;
import imaging.ImageFilters;

/** The 26 effects of the list and the blend of the original with an effect. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    @Test
    public void eachEffectHasItsOwnLook() {
        EffectFragment fragment = PhotoActivityTest.startWithPhoto().get().activeFragment;
        Bitmap photo = PhotoActivity.originalBitmap;
        Set<IntBuffer> looks = new HashSet<>();
        // IntBuffer compares contents, unlike int[], so the set rejects equal pixels; the photo
        // goes in first, so an effect that changes nothing fails.
        looks.add(IntBuffer.wrap(PhotoActivityTest.pixels(photo)));
        for (Object item : fragment.effectItems) {
            String name = ((EffectItem) item).name;
            Bitmap result = fragment.effectProcessor.applyEffect(name, photo);
            assertEquals(name, photo.getWidth(), result.getWidth());
            assertEquals(name, photo.getHeight(), result.getHeight());
            assertTrue(name + " looks like another", looks.add(IntBuffer.wrap(PhotoActivityTest.pixels(result))));
        }
        // 26 effects plus the photo itself.
        assertEquals(27, looks.size());
        assertSame(photo, fragment.effectProcessor.applyEffect("Unknown", photo));
    }

    @Test
    public void blendGoesFromOriginalToEffect() {
        // No activity starts here, so OpenCV's native code is loaded directly.
        org.opencv.android.OpenCVLoader.initDebug();
        // Mat channels map to RGBA in the bitmap, so this pixel becomes Color.rgb(200, 100, 0).
        Mat original = new Mat(2, 2, CvType.CV_8UC4, new Scalar(200, 100, 0, 255));
        Mat effect = new Mat(2, 2, CvType.CV_8UC4, new Scalar(0, 100, 200, 255));
        Bitmap out = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // At 50 each channel is 0.5 × a + 0.5 × b, so 0.5 × 200 + 0.5 × 0 = 100.
        int[] amounts = {0, 50, 100}, expected = {Color.rgb(200, 100, 0), Color.rgb(100, 100, 100), Color.rgb(0, 100, 200)};
        for (int i = 0; i < 3; i++) {
            ImageFilters.applyAdjustment(original, effect, new Mat(), out, amounts[i]);
            assertEquals("amount " + amounts[i], expected[i], out.getPixel(1, 1));
        }
    }
}
