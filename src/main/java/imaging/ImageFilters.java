/*
 * Static helpers: a linear blend of two OpenCV Mats into a bitmap, and a bitmap format copy.
 */
package imaging;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;

public class ImageFilters {
    /**
     * Blends src (amount 0) with effect (amount 100) into dst and copies the result into
     * outBitmap, which has their size.
     */
    public static void applyAdjustment(Mat src, Mat effect, Mat dst, Bitmap outBitmap, int amount) {
        // src and effect need the same size and type; amount 40 gives 0.6 × 200 + 0.4 × 0 = 120.
        Core.addWeighted(src, (100 - amount) / 100.0, effect, amount / 100.0, 0, dst);
        Utils.matToBitmap(dst, outBitmap);
    }

    public static Bitmap convertBitmap(Bitmap bitmap, Bitmap.Config config) {
        return bitmap.copy(config, true);
    }
}
