package com.quanero.android.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.quanero.android.launcher.workspace.dynamic.icon.CustomDrawableFactory;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

/**
 * Makes the drawables that show item icons. One instance serves the whole process: the factory
 * that knows the chosen icon pack.
 */
public class DrawableFactory {

    public static DrawableFactory sInstance;

    public static synchronized DrawableFactory get(Context context) {
        if (sInstance == null) {
            sInstance = new CustomDrawableFactory(context.getApplicationContext());
        }
        return sInstance;
    }

    public FastBitmapDrawable newIcon(Bitmap icon, ItemInfo info) {
        return new FastBitmapDrawable(icon);
    }
}
