/*
 * Returns each activity's own icon at the requested density, ignoring flattenDrawable. The system
 * state string is the default locale plus the SDK level, such as "en_US,33", and is also stored in
 * mSystemState.
 */
package com.quanero.android.launcher.common.dynamic.icon;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.quanero.android.launcher.common.IconProvider;

import java.util.Locale;

public class DynamicIconProvider extends IconProvider {

    public DynamicIconProvider(Context context) {
        super();
    }

    @Override
    public String getIconSystemState(String packageName) {
        mSystemState = Locale.getDefault().toString()+","+ Build.VERSION.SDK_INT;
        return mSystemState;
    }

    @Override
    public Drawable getIcon(LauncherActivityInfo info, int iconDpi, boolean flattenDrawable) {
        return info.getIcon(iconDpi);
    }
}
