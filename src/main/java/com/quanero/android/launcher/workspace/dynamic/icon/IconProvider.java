/*
 * Base icon provider that returns the launcher activity's icon for the given density and does not
 * use flattenDrawable. The constructor's locale call discards its result.
 */
package com.quanero.android.launcher.workspace.dynamic.icon;

import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class IconProvider {
    public IconProvider() {
        Locale.getDefault().toString();
    }

    public Drawable getIcon(LauncherActivityInfo launcherActivityInfo, int iconDpi, boolean flattenDrawable) {
        return launcherActivityInfo.getIcon(iconDpi);
    }
}
