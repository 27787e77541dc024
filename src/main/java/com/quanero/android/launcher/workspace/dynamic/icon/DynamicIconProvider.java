/*
 * Icon provider that returns the activity's own icon at the requested density. It ignores
 * flattenDrawable and the constructor's context.
 */
package com.quanero.android.launcher.workspace.dynamic.icon;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

public class DynamicIconProvider extends IconProvider {
    public DynamicIconProvider(Context context) {
    }

    @Override
    public Drawable getIcon(LauncherActivityInfo info, int iconDpi, boolean flattenDrawable) {
        return info.getIcon(iconDpi);
    }
}
