/*
 * Holds an icon-pack app's label, icon and package name. The two-argument constructor leaves
 * packageName null.
 */
package com.quanero.android.launcher.workspace.dynamic.icon;

import android.graphics.drawable.Drawable;

public class IconPack {
    public Drawable icon;
    public String appLabel;
    public String packageName;

    public IconPack(String appLabel, Drawable icon) {
        this.appLabel = appLabel;
        this.icon = icon;
    }

    public IconPack() {
    }
}
