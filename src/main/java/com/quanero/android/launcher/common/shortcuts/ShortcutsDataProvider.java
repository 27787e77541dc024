/*
 * Builds the two groups of popup entries for a launcher item: fixed system actions and the app's
 * deep shortcuts. getSystemShortcuts reuses the same two SystemShortcut objects on every call and
 * writes the chosen app's component, user and intent into them. As a result, a list returned
 * earlier reflects the target of the latest call. getShortcutInfosForItem first collects shortcut
 * ids, either from a per-package query on older platforms or from the cached map, and then queries
 * DeepShortcutManager for those ids. Each result becomes a ShortcutInfo with a rendered icon.
 */
package com.quanero.android.launcher.common.shortcuts;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.LauncherApps.ShortcutQuery;
import android.os.UserHandle;

import b.r.d0;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.common.graphics.LauncherIcons;
import com.quanero.android.launcher.common.util.ComponentKey;
import com.quanero.android.launcher.common.util.MultiHashMap;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.object.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutsDataProvider {

    public final Launcher mLauncher;

    /**
     * The list of shortcut ids for each package+user.
     */
    public MultiHashMap<ComponentKey, String> mDeepShortcutMap = new MultiHashMap<>();


    /**
     * Built once in the constructor as App info then Uninstall, which is also the order entries
     * appear in the returned list.
     */
    public final SystemShortcut[] mSystemShortcuts;

    public ShortcutsDataProvider(Launcher launcher) {
        mLauncher = launcher;
        mSystemShortcuts = new SystemShortcut[]{
                new SystemShortcut.AppInfo(),
                new SystemShortcut.Uninstall()
        };
    }


    /**
     * Returns null, not an empty list, for any item whose type is not 0, so callers must check for
     * null.
     */
    public List<SystemShortcut> getSystemShortcuts(ItemInfo itemInfo) {
        // only app items get system shortcuts
        if (itemInfo.type != 0) {
            return null;
        }

        AppInfo appInfo = (AppInfo) itemInfo;
        List<SystemShortcut> output = new ArrayList<>();
        for (SystemShortcut systemShortcut : mSystemShortcuts) {
            // Apps flagged as system apps (isSystemApp == 1) get App info only; other apps get
            // both entries.
            if (appInfo.isSystemApp == 1 && systemShortcut instanceof SystemShortcut.Uninstall) {
                continue;
            }

            // These fields are set on the shared instance, and the later click handler reads them
            // back.
            systemShortcut.componentName = appInfo.componentName;
            systemShortcut.user = appInfo.user;
            systemShortcut.intent = appInfo.intent;

            output.add(systemShortcut);
        }
        return output;
    }

    /**
     * Gets the shortcut infos for the item. Returns an empty list if there are no shortcuts.
     */
    public List<ShortcutInfo> getShortcutInfosForItem(ItemInfo originalItem) {
        // Stays empty when shortcuts are unsupported, and the query below still runs with it. An
        // item with no target component gets an empty list below, without a query.
        List<String> ids = Collections.EMPTY_LIST;

        if (DeepShortcutManager.supportsShortcuts(originalItem)) {
            ComponentName key = originalItem.getTargetComponent();
            if (key != null) {
                // Below Android 7.1 the ids come from the shortcuts that d0.getForPackage returns
                // for the target component.
                if (!Utilities.ATLEAST_NOUGAT_MR1) {
                    ids = new ArrayList<>();
                    Context context = mLauncher;
                    LauncherApps launcherApps =
                            (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    List<ShortcutInfoCompat> shortcuts =
                            d0.getForPackage(context, launcherApps, originalItem.getTargetComponent(), originalItem.getTargetComponent().getPackageName());
                    for (ShortcutInfoCompat shortcut : shortcuts) {
                        ids.add(shortcut.getId());
                    }
                } else {
                    // From 7.1 on, the ids come from the map keyed by component and user; with no
                    // entry, ids stays empty.
                    List<String> ids_ = mDeepShortcutMap.get(new ComponentKey(key, originalItem.user));
                    if (ids_ != null) {
                        ids = ids_;
                    }
                }
            }
        }

        List<ShortcutInfo> finalItems = new ArrayList<ShortcutInfo>();

        // Checked again because the id lookup above is skipped when shortcuts are unsupported, and
        // a null target has no package to query.
        if (originalItem.getTargetComponent() == null) {
            return finalItems;
        }
        String packageName = originalItem.getTargetComponent().getPackageName();
        UserHandle user = originalItem.user;
        DeepShortcutManager mDeepShortcutManager =
                DeepShortcutManager.getInstance(mLauncher);
        // Both manifest and dynamic shortcuts match, filtered to the collected ids for this
        // package, component and user.
        List<ShortcutInfoCompat> infos = mDeepShortcutManager.query(ShortcutQuery.FLAG_MATCH_MANIFEST | ShortcutQuery.FLAG_MATCH_DYNAMIC,
                        packageName, originalItem.getTargetComponent(), ids, user);
         for(ShortcutInfoCompat p : infos){
             ShortcutInfo info = new ShortcutInfo(p, mLauncher);
             // Each entry's icon is rendered up front, so the popup row can display it directly as
             // a type 3 bitmap.
             info.iconBitmap = LauncherIcons.createShortcutIcon(p, mLauncher, false);
             finalItems.add(info);
         }
        return finalItems;
    }
}
