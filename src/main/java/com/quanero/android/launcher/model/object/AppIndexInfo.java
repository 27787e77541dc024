/*
 * Item adding only a section string to the shared ItemInfo fields.
 */
package com.quanero.android.launcher.model.object;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public class AppIndexInfo extends ItemInfo {

    public String section;

}
