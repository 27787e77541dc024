/*
 * In-memory store for home screen items, deep shortcut ids per component, folder contents and
 * widget data. The collection fields are final and changed in place, so every holder of this
 * object sees the same collections.
 */
package com.quanero.android.launcher.workspace.model;

import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.MultiHashMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All the data stored in-memory and managed by the LauncherModel
 */
public class BgDataModel {
    public final ArrayList<ItemInfo> homeItems = new ArrayList<>();
    public boolean hasShortcutHostPermission;
    /**
     * One component key can map to several shortcut id strings.
     */
    public final MultiHashMap<ComponentKey, String> deepShortcutMap = new MultiHashMap<>();
    /**
     * 文件夹内的app
     */
    public final HashMap<String, ArrayList<AppInfo>> folderAppMap = new HashMap<>();

    /**
     * widgets
     */
    public final WidgetsModel widgetsModel = new WidgetsModel();

}
