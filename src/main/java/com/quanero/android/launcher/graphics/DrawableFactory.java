package com.quanero.android.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

/**
 * Makes the drawables that show item icons. One instance serves the whole process.
 */
public class DrawableFactory {

    public static DrawableFactory sInstance;

    public static synchronized DrawableFactory get(Context context) {
        if (sInstance == null) {
            sInstance = new DrawableFactory();
        }
        return sInstance;
    }

    public FastBitmapDrawable newIcon(Bitmap icon, ItemInfo info) {
        return new FastBitmapDrawable(icon);
    }
}
