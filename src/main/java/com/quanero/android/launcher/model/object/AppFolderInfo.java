/*
 * Folder item tagged with type 9, holding its member apps and the string id under which it is
 * stored.
 */
package com.quanero.android.launcher.model.object;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;

public class AppFolderInfo extends ItemInfo {

    public ArrayList<AppInfo> apps;

    public String id;

    public AppFolderInfo() {
        type = 9;
    }

}
