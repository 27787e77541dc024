/*
 * Plain holder that pairs an icon shape's display name with its preview drawable and the path
 * string used as the icon mask.
 */
package com.quanero.android.launcher.common.dynamic.iconshape;

import android.graphics.drawable.Drawable;

public class IconShape {
    public String name;
    public Drawable icon;
    public String path;

    public IconShape() {
    }

    public IconShape(String name, Drawable icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }
}
