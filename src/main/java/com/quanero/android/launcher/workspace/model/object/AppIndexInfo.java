package com.quanero.android.launcher.workspace.model.object;

/**
 * An index entry that adds only a section string to ItemInfo.
 */
public class AppIndexInfo extends ItemInfo {
    /**
     * section of the application .
     */
    public String section;
}
