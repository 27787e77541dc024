/*
 * Returns an activity's icon at the requested density, ignoring the flatten flag. Also gives a
 * locale-plus-SDK state string that is fixed at creation and shared by every package.
 */
package com.quanero.android.launcher.common;

import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.Locale;

public class IconProvider {

    public String mSystemState = Locale.getDefault().toString() + "," + Build.VERSION.SDK_INT;

    public Drawable getIcon(LauncherActivityInfo iconInfo, int iconDpi, boolean flattenDrawable) {
        return iconInfo.getIcon(iconDpi);
    }

    public String getIconSystemState(String packageName) {
        return mSystemState;
    }
}
