package com.quanero.android.launcher.workspace.model;

import android.content.pm.LauncherActivityInfo;

import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;

/**
 * The list of all launchable apps, with the apps added, removed and modified since it was last
 * read.
 */
public class AllAppsList {

    public final ArrayList<AppInfo> data = new ArrayList<>();
    public ArrayList<AppInfo> added = new ArrayList<>();
    public final ArrayList<AppInfo> removed = new ArrayList<>();
    public final ArrayList<AppInfo> modified = new ArrayList<>();

    public final IconCache mIconCache;

    public AllAppsList(IconCache iconCache) {
        mIconCache = iconCache;
    }

    /**
     * Fills the app's title and icon and adds it to data and added. An app whose component is
     * already listed for the same user is skipped.
     */
    public void add(AppInfo info, LauncherActivityInfo activityInfo) {
        for (AppInfo app : data) {
            if (app.componentName.equals(info.componentName) && app.user.equals(info.user)) {
                return;
            }
        }
        mIconCache.getTitleAndIcon(info, activityInfo);
        data.add(info);
        added.add(info);
    }
}
