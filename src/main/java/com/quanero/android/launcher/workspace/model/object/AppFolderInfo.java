package com.quanero.android.launcher.workspace.model.object;

import java.util.ArrayList;

/**
 * Represents a folder of apps.
 */
public class AppFolderInfo extends ItemInfo {
    public String id;
    public ArrayList<AppInfo> apps;
    /**
     * Background colour of the folder icon; 0 draws FolderIconGenerator's default colour. Stored
     * in the folder row's flags column.
     */
    public int color;

    /**
     * Type 9 is the folder type that HomeItemRepositoryImpl writes and reads back.
     */
    public AppFolderInfo() {
        type = 9;
    }
}
