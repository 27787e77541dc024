package com.quanero.android.launcher.dynamic.icon;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

public class DynamicIconProvider extends IconProvider{
    public DynamicIconProvider(Context context) {
        super();
    }
    /**
     * Returns the drawable for the provided activity.
     *
     * @param iconDpi                  the preferred density of the icon
     */
    @Override
    public Drawable getIcon(LauncherActivityInfo launcherActivityInfo,
                            int iconDpi, boolean flattenDrawable) {
        return launcherActivityInfo.getIcon(iconDpi);
    }
}
