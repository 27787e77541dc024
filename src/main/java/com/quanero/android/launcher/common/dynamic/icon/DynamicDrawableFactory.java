/*
 * Subclasses DrawableFactory only to log each newIcon call when DEBUG_MODE is on. The icon itself
 * comes unchanged from the superclass. The constructor ignores its context.
 */
package com.quanero.android.launcher.common.dynamic.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quanero.android.launcher.common.config.LauncherConfig;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public class DynamicDrawableFactory extends DrawableFactory {
    private static final String TAG = "DynamicDrawableFactory";

    public DynamicDrawableFactory(Context context) {
    }

    @Override
    public FastBitmapDrawable newIcon(Bitmap icon, ItemInfo info) {
        if (LauncherConfig.DEBUG_MODE) Log.d(TAG, "3 newIcon: invoked");
        return super.newIcon(icon, info);
    }
}
