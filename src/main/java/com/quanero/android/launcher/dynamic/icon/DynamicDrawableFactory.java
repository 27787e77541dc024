/*
 * Drawable factory layer that logs each icon request when debugging is on and otherwise defers
 * entirely to DrawableFactory; the constructor ignores its context.
 */
package com.quanero.android.launcher.dynamic.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quanero.android.launcher.config.LauncherConfig;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public class DynamicDrawableFactory extends DrawableFactory {
    public DynamicDrawableFactory(Context context) {
    }

    @Override
    public FastBitmapDrawable newIcon(Bitmap icon, ItemInfo info) {
        if (LauncherConfig.DEBUG_MODE) {
            Log.d("DynamicDrawableFactory", "3 newIcon: invoked");
        }
        // Delegates unchanged, so the result is exactly what DrawableFactory builds from the
        // bitmap and item.
        return super.newIcon(icon, info);
    }
}
