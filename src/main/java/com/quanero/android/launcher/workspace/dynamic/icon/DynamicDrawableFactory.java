/*
 * Drawable factory that passes newIcon straight to DrawableFactory, only logging each call when
 * LauncherProfile.DEBUG_MODE is set. Its constructor ignores the context.
 */
package com.quanero.android.launcher.workspace.dynamic.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public class DynamicDrawableFactory extends DrawableFactory {
    public DynamicDrawableFactory(Context context) {}

    @Override
    public FastBitmapDrawable newIcon(Bitmap icon, ItemInfo itemInfo) {
        if (LauncherProfile.DEBUG_MODE) {
            Log.d("DynamicDrawableFactory", "3 newIcon: invoked");
        }
        return super.newIcon(icon, itemInfo);
    }
}
