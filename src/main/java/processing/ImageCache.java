/*
 * An LruCache of bitmaps measured in kilobytes. The least recently used entries are dropped once
 * the total passes an eighth of the heap limit.
 */
package processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmaps by key, up to an eighth of the memory the app may use. */
public class ImageCache {
    private final LruCache<String, Bitmap> cache;

    public ImageCache(Context context) {
        // A 256 MB limit gives 32768 KB; a 48x40 ARGB_8888 bitmap counts as 7 KB.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /** A null bitmap is not kept. */
    public void put(String key, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
