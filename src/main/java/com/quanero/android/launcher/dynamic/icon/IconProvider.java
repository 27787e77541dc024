/*
 * Returns an activity's icon at the requested density straight from LauncherActivityInfo.
 */
package com.quanero.android.launcher.dynamic.icon;

import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class IconProvider {

    public IconProvider() {
        Locale.getDefault().toString();
    }

    /**
     * Returns the drawable for the provided activity.
     */
    public Drawable getIcon(LauncherActivityInfo launcherActivityInfo,
                            int iconDpi, boolean flattenDrawable) {
        // flattenDrawable is ignored; only iconDpi affects the result.
        return launcherActivityInfo.getIcon(iconDpi);
    }
}
