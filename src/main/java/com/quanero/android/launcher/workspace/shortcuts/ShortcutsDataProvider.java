/*
 * Gathers what a shortcut menu shows for an item: deep shortcuts and the fixed system entries.
 * getShortcutInfosForItem first works out which shortcut ids to ask for. Below Android 7.1 it
 * reads them from the package; from 7.1 on it reads them from mDeepShortcutMap, keyed by component
 * and user. It then queries DeepShortcutManager and turns each result into a ShortcutInfo with a
 * ready icon bitmap. getSystemShortcuts hands back the shared entries from mSystemShortcuts after
 * stamping them with the app's component, user and intent.
 */
package com.quanero.android.launcher.workspace.shortcuts;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.LauncherApps.ShortcutQuery;

import com.blankj.utilcode.util.ImageUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.object.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides shortcuts for a given {@link ItemInfo}
 */
public class ShortcutsDataProvider {

    // 用于存储系统快速访问
    public final SystemShortcutsItem[] mSystemShortcuts;

    /**
     * Serves as the Context for system services, resources and DeepShortcutManager.
     */
    public final Launcher mLauncher;
    // 组件与快捷方式id的多值map
    public MultiHashMap<ComponentKey, String> mDeepShortcutMap = new MultiHashMap<>();

    /**
     * Array order sets entry order, with app info before uninstall; every getSystemShortcuts call
     * returns these same two instances.
     */
    public ShortcutsDataProvider(Launcher launcher) {
        mLauncher = launcher;

        // 初始化系统快捷方式--包括应用信息和卸载应用
        mSystemShortcuts = new SystemShortcutsItem[] {
                new SystemShortcutsItem.AppInfo(),
                new SystemShortcutsItem.Uninstall(),
        };
    }

    /**
     * Returns all shortcuts to show for {@param itemInfo}.
     */
    public List<ShortcutInfo> getShortcutInfosForItem(ItemInfo itemInfo) {
        List<String> shortcutIds;
        // 如果快捷方式可用
        if (DeepShortcutManager.supportsShortcuts(itemInfo)) {
            // 获得目标组件
            ComponentName componentName = itemInfo.getTargetComponent();
            // 如果目标组件不为空
            if (componentName != null) {
                // 如果低于7.1版本
                if (!Utilities.ATLEAST_NOUGAT_MR1) {
                    // Below 7.1, ids are read from the package through ShortcutInfoCompatBackport, and
                    // mDeepShortcutMap is not consulted.
                    shortcutIds = new ArrayList<>();
                    LauncherApps launcherApps = (LauncherApps) mLauncher.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    // 根据不同的组件得到快捷方式的集合
                    List<ShortcutInfoCompat> infos = ShortcutInfoCompatBackport.getForPackage(mLauncher, launcherApps,
                            itemInfo.getTargetComponent(), itemInfo.getTargetComponent().getPackageName());

                    // 将快捷方式的id加入到shortcutIds中
                    for (ShortcutInfoCompat info : infos) {
                        shortcutIds.add(info.getId());
                    }
                } else {
                    // Keying on the user as well as the component keeps a work-profile copy of an
                    // app apart from the personal one. A key with no entry returns null, which is
                    // replaced by an empty list below.
                    shortcutIds = mDeepShortcutMap.get(
                            new ComponentKey(componentName, itemInfo.user));
                    // 如果为空-使用全部空
                    if (shortcutIds == null) {
                        shortcutIds = Collections.emptyList();
                    }
                }
            } else {
                // 如果目标组件为空-使用全部空
                shortcutIds = Collections.emptyList();
            }
        } else {
            // 快捷方式不可用-使用全部空
            shortcutIds = Collections.emptyList();
        }
        // When shortcuts are unsupported, shortcutIds is empty, yet the query below still runs as
        // long as the item has a target component.
        ComponentName cn = itemInfo.getTargetComponent();
        // Without a target component there is no package to query.
        if (cn == null) {
            return new ArrayList<>();
        }

        // The two flags are OR-ed so that both dynamic and manifest shortcuts match, limited to
        // this package, component, id list and user.
        List<ShortcutInfoCompat> shortcutInfos = DeepShortcutManager.getInstance(mLauncher).query(
                ShortcutQuery.FLAG_MATCH_DYNAMIC | ShortcutQuery.FLAG_MATCH_MANIFEST, cn.getPackageName(), cn,
                shortcutIds, itemInfo.user);

        // Each returned ShortcutInfoCompat becomes a ShortcutInfo. Its icon bitmap is built here,
        // so MenuItemView can draw it without further loading.
        List<ShortcutInfo> infos = new ArrayList<>();
        for (ShortcutInfoCompat shortcutInfo : shortcutInfos) {
            ShortcutInfo info = new ShortcutInfo(shortcutInfo, mLauncher);
            // The platform LauncherApps service draws the icon at the screen's density, and
            // ImageUtils converts the drawable to a Bitmap.
            info.iconBitmap = ImageUtils.drawable2Bitmap(mLauncher.getSystemService(LauncherApps.class)
                    .getShortcutIconDrawable(shortcutInfo.getShortcutInfo(), mLauncher.getResources().getDisplayMetrics().densityDpi));
            infos.add(info);
        }

        return infos;
    }

    /**
     * Returns the system shortcuts for {@param itemInfo}, or null if it is not an application.
     */
    public List<SystemShortcutsItem> getSystemShortcuts(ItemInfo itemInfo) {
        // Only type 0 is accepted, and the cast below depends on such items being AppInfo objects.
        // For any other type callers get null rather than an empty list.
        if (itemInfo.type != 0) {
            return null;
        }
        AppInfo appInfo = (AppInfo) itemInfo;
        List<SystemShortcutsItem> systemShortcuts = new ArrayList<>();

        for (SystemShortcutsItem systemShortcut : mSystemShortcuts) {
            // Example: with isSystemApp 1 the result holds only the app info entry; with any other
            // value it holds app info, then uninstall.
            if (appInfo.isSystemApp == 1 && systemShortcut instanceof SystemShortcutsItem.Uninstall) {
                // 系统应用不提供卸载
                continue;
            }
            // These fields are written on the shared instances, so each call replaces the values
            // left by the previous one.
            systemShortcut.componentName = appInfo.componentName;
            systemShortcut.user = appInfo.user;
            systemShortcut.intent = appInfo.intent;
            systemShortcuts.add(systemShortcut);
        }
        return systemShortcuts;
    }
}
