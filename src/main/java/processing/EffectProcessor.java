/*
 * Turns a bitmap into an RGBA Mat, derives RGB and gray copies, and chooses the effect by its
 * exact name. Most looks build on dodge's pencil sketch, with withEdges adding Canny lines,
 * posterize cutting colour levels and paper adding grain. Each branch leaves an 8-bit Mat with 1,
 * 3 or 4 channels and the input's size in out. That Mat is copied into a new ARGB_8888 bitmap, and
 * toastText is set only when an effect ran.
 */
package processing;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

/** Draws a photo in one of the effect list's looks with OpenCV. */
public class EffectProcessor {
    /** The original photo's size. */
    public int width, height;
    /** A short line naming the effect that ran last. */
    public String toastText;

    public EffectProcessor(Context context, ImageCache imageCache) {
    }

    /** Returns a new bitmap with the named effect, or bitmap itself for an unknown name. */
    public Bitmap applyEffect(String name, Bitmap bitmap) {
        Mat rgb = new Mat(), gray = new Mat(), out = new Mat();
        // bitmapToMat gives an 8-bit RGBA Mat; rgb and gray are both made up front, whichever one
        // the effect uses.
        Utils.bitmapToMat(bitmap, out);
        Imgproc.cvtColor(out, rgb, Imgproc.COLOR_RGBA2RGB);
        Imgproc.cvtColor(out, gray, Imgproc.COLOR_RGBA2GRAY);
        // Cases match names exactly and case-sensitively, so LIGHTSKETCH and LIGHT_SKETCH are two
        // effects.
        switch (name) {
            // Larger blur sizes give broader, softer lines; a gamma above 1 darkens the sketch and
            // a gamma below 1 lightens it.
            case "Pencil": out = dodge(gray, 21, 1); break;
            case "Sketch": out = dodge(gray, 7, 1); break;
            case "LIGHTSKETCH": out = dodge(gray, 41, 0.6); break;
            case "LIGHT_SKETCH": out = dodge(gray, 15, 0.4); break;
            case "Pencil_Sketch": out = dodge(gray, 11, 1.5); break;
            case "PencilDarkShade": out = withEdges(dodge(gray, 21, 2), gray, 60); break;
            case "PENCILDARKSTROKES": out = withEdges(dodge(gray, 15, 3), gray, 40); break;
            case "DarkStroke": out = withEdges(dodge(gray, 31, 2.5), gray, 20); break;
            case "Hard Stroke": out = withEdges(dodge(gray, 5, 4), gray, 80); break;
            case "CartoonFilter": {
                Mat smooth = new Mat(), edges = new Mat();
                Imgproc.bilateralFilter(rgb, smooth, 9, 75, 75);
                Imgproc.medianBlur(gray, edges, 7);
                // A pixel turns black where it is at least 2 below the mean of its 9×9
                // neighbourhood, which outlines shapes.
                Imgproc.adaptiveThreshold(edges, edges, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 9, 2);
                Imgproc.cvtColor(edges, edges, Imgproc.COLOR_GRAY2RGB);
                Core.bitwise_and(posterize(smooth, 32), edges, out);
                break;
            }
            case "Cartoon": {
                Mat smooth = new Mat();
                Photo.edgePreservingFilter(rgb, smooth, Photo.RECURS_FILTER, 60, 0.4f);
                out = withEdges(posterize(smooth, 64), gray, 50);
                break;
            }
            case "Water Color": Photo.stylization(rgb, out, 60, 0.45f); break;
            case "Water Color Two":
                Photo.stylization(rgb, out, 150, 0.2f);
                // 0.8 × v + 50 lifts shadows and flattens contrast: 0 becomes 50 and 255 becomes
                // 254.
                out.convertTo(out, -1, 0.8, 50);
                break;
            case "Water_Color":
                Photo.edgePreservingFilter(rgb, out, Photo.NORMCONV_FILTER, 100, 0.6f);
                // Mixing in 30% white lightens: 101 becomes 147, and white stays 255.
                Core.addWeighted(out, 0.7, new Mat(out.size(), out.type(), new Scalar(255, 255, 255)), 0.3, 0, out);
                break;
            case "CHALK": Core.bitwise_not(dodge(gray, 21, 1), out); break;
            case "Grain": {
                // Signed 16-bit Mats keep negative noise; converting back to 8 bits clamps, so 10
                // − 30 becomes 0.
                Mat noise = new Mat(rgb.size(), CvType.CV_16SC3);
                Core.randn(noise, 0, 30);
                rgb.convertTo(out, CvType.CV_16SC3);
                Core.add(out, noise, out);
                out.convertTo(out, CvType.CV_8UC3);
                break;
            }
            // The 1/255 scale keeps the 8-bit range: 200 on paper value 180 gives 141.
            case "PaperSketch": Core.multiply(dodge(gray, 21, 1), paper(gray, 180), out, 1 / 255.0); break;
            // Otsu picks the threshold from the histogram, so the 0 passed here is ignored.
            case "Silhoute": Imgproc.threshold(gray, out, 0, 255, Imgproc.THRESH_BINARY | Imgproc.THRESH_OTSU); break;
            case "Silhoute_Two": {
                Mat dark = new Mat();
                Imgproc.threshold(gray, dark, 0, 255, Imgproc.THRESH_BINARY_INV | Imgproc.THRESH_OTSU);
                out = rgb.clone();
                // The inverse threshold marks the dark side, which is painted black while the
                // bright side keeps its colour.
                out.setTo(new Scalar(0, 0, 0), dark);
                break;
            }
            case "Crayon": {
                Mat texture = new Mat();
                Imgproc.medianBlur(rgb, out, 7);
                Imgproc.cvtColor(paper(gray, 150), texture, Imgproc.COLOR_GRAY2RGB);
                Core.multiply(posterize(out, 48), texture, out, 1 / 255.0);
                break;
            }
            case "ColorSketch": out = dodge(rgb, 21, 1); break;
            case "ColorSketchTwo": Photo.pencilSketch(rgb, new Mat(), out, 60, 0.07f, 0.05f); break;
            case "Color Pencil":
                Imgproc.cvtColor(dodge(gray, 15, 1.5), out, Imgproc.COLOR_GRAY2RGB);
                // Colour shows only where the sketch is light: red 200 under a sketch value of 128
                // becomes 100.
                Core.multiply(rgb, out, out, 1 / 255.0);
                break;
            case "Drawing":
                Imgproc.medianBlur(gray, out, 5);
                Imgproc.adaptiveThreshold(out, out, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 9, 5);
                break;
            case "Drawing_Two":
                Imgproc.GaussianBlur(gray, out, new Size(3, 3), 0);
                // Laplacian into 8 bits clips negative responses to 0; the inversion then gives
                // dark edges on white.
                Imgproc.Laplacian(out, out, CvType.CV_8U, 5);
                Core.bitwise_not(out, out);
                break;
            case "Black_N_White": out = gray; break;
            // Returns the same instance, not a copy, and leaves toastText unchanged.
            default: return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // matToBitmap fills the RGBA bitmap from 1-, 3- or 4-channel 8-bit Mats.
        Utils.matToBitmap(out, result);
        toastText = name + " effect";
        return result;
    }

    /** A pencil sketch: the colour dodge of image by its blurred negative, darkened by gamma. */
    private static Mat dodge(Mat image, int blur, double gamma) {
        Mat blurred = new Mat(), sketch = new Mat();
        Core.bitwise_not(image, blurred);
        // The Gaussian kernel size must be odd, and every caller passes an odd blur.
        Imgproc.GaussianBlur(blurred, blurred, new Size(blur, blur), 0);
        Core.bitwise_not(blurred, blurred);
        // Computes image × 256 / blurred, clamped to 255. For example, 100 over 120 gives 213, and
        // a pixel as light as its surroundings turns white.
        Core.divide(image, blurred, sketch, 256);
        sketch.convertTo(sketch, CvType.CV_32F, 1 / 255.0);
        // On the 0 to 1 scale, gamma 2 turns 0.835 into 0.698, so 213 becomes about 178.
        Core.pow(sketch, gamma, sketch);
        sketch.convertTo(sketch, CvType.CV_8U, 255);
        return sketch;
    }

    /** Draws gray's Canny edges, found above threshold, as black lines on image. */
    private static Mat withEdges(Mat image, Mat gray, double threshold) {
        Mat edges = new Mat();
        // Hysteresis runs from threshold to three times threshold; 60 gives 60 and 180.
        Imgproc.Canny(gray, edges, threshold, threshold * 3);
        Core.bitwise_not(edges, edges);
        if (image.channels() == 3) {
            Imgproc.cvtColor(edges, edges, Imgproc.COLOR_GRAY2RGB);
        }
        Core.min(image, edges, image);
        return image;
    }

    /** Rounds each channel to a multiple of step, leaving fewer colours. */
    private static Mat posterize(Mat image, int step) {
        // Depth is kept and values are rounded: with step 32, 200 becomes 6 and then 192, while
        // 255 becomes 8 and then 256, clamped to 255.
        image.convertTo(image, -1, 1.0 / step);
        image.convertTo(image, -1, step);
        return image;
    }

    /** A paper grain of gray's size: smoothed noise between darkest and white. */
    private static Mat paper(Mat gray, int darkest) {
        Mat paper = new Mat(gray.size(), CvType.CV_8U);
        Core.randu(paper, darkest, 256);
        Imgproc.GaussianBlur(paper, paper, new Size(3, 3), 0);
        return paper;
    }
}
