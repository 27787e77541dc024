package com.quanero.android.launcher.model.object;

/**
 * Item carrying a section string; it sets no type of its own.
 */
public class AppIndexInfo extends ItemInfo {

    public String section;

}
