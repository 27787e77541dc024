/*
 * Plain holder for one installed icon pack's label, icon and package name; the two-argument
 * constructor leaves packageName null.
 */
package com.quanero.android.launcher.dynamic.icon;

import android.graphics.drawable.Drawable;

public class IconPack {
    public String appLabel;
    public Drawable icon;
    public String packageName;

    public IconPack(){

    }
    public IconPack(String appLabel, Drawable icon) {
        this.appLabel = appLabel;
        this.icon = icon;
    }
}
