/*
 * Plain holder for an app label, icon and package name. The two-argument constructor leaves
 * packageName null.
 */
package com.quanero.android.launcher.common.dynamic.icon;

import android.graphics.drawable.Drawable;

public class IconPack  {
    public String appLabel;
    public Drawable icon;
    public String packageName;

    public IconPack() {
    }

    public IconPack(String appName, Drawable appIcon) {
        this.appLabel = appName;
        this.icon = appIcon;
    }
}
