package app.ui.util;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Blurs bitmaps in plain Java code, so that it works on every device and host.
 */
public final class BlurUtils {

    private BlurUtils() {
    }

    /**
     * Returns a blurred copy of the bitmap, scaled by the given factor first (1 keeps its size).
     * The bitmap itself is left as it is.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float scale, float radius) {
        return ImageUtils.stackBlur(ImageUtils.scale(bitmap, scale, scale), (int) radius);
    }
}
