/*
 * Plain holder for a shape's display name, preview drawable and mask path string.
 */
package com.quanero.android.launcher.workspace.dynamic.iconshape;

import android.graphics.drawable.Drawable;

public class IconShape {
    public String name;
    public Drawable icon;
    public String path;

    public IconShape(){

    }

    public IconShape(String name , Drawable icon, String path){
        this.name = name;
        this.icon = icon;
        this.path = path;
    }

}
