package com.quanero.android.launcher.model;

import android.appwidget.AppWidgetProviderInfo;
import android.os.UserHandle;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.model.object.PackageItemInfo;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.util.PackageUserKey;
import com.quanero.android.launcher.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * All the widgets and shortcuts available to the launcher.
 */
public class WidgetsModel {

    /**
     * One key per package name; each key holds that package's widgets and shortcuts in the order
     * they were added.
     */
    public final MultiHashMap<PackageItemInfo, WidgetItem> mWidgetsList
            = new MultiHashMap<>();

    /**
     * Initial initialization of the list or an update for a package.
     */
    public final synchronized void setWidgetsAndShortcuts(
            ArrayList<WidgetItem> rawWidgetsShortcuts, LauncherAppState app,
            PackageUserKey updatePackageKey) {
        // Temporary map to hold all the widget packages. This is needed so that we can set
        // labels for all the packages at once.
        HashMap<String, PackageItemInfo> packageMap = new HashMap<>();

        // Bulk update only widget items in the same package and user as updatePackageKey
        if (updatePackageKey != null) {
            // With an update key, only that package's entries are replaced and other packages
            // stay. The first key with a matching package name is reused, whatever its user.
            PackageItemInfo packageToUpdate = null;
            for (PackageItemInfo pInfo : mWidgetsList.keySet()) {
                if (pInfo.packageName.equals(updatePackageKey.mPackageName)) {
                    packageToUpdate = pInfo;
                    break;
                }
            }
            // Reusing the existing key keeps other users' items under the same entry and lets its
            // label be refreshed below.
            if (packageToUpdate != null) {
                packageMap.put(packageToUpdate.packageName, packageToUpdate);
                Iterator<WidgetItem> iterator = mWidgetsList.get(packageToUpdate).iterator();
                while (iterator.hasNext()) {
                    WidgetItem widgetItem = iterator.next();
                    if (widgetItem.componentName.getPackageName().equals(updatePackageKey.mPackageName)
                            && widgetItem.user.equals(updatePackageKey.mUser)) {
                        // Only items of the same package and user are removed; items of other
                        // users stay under the key.
                        iterator.remove();
                    }
                }
            }
        } else {
            // Without an update key, the whole list is rebuilt from rawWidgetsShortcuts.
            mWidgetsList.clear();
        }

        final UserHandle myUser = android.os.Process.myUserHandle();
        for (WidgetItem widget : rawWidgetsShortcuts) {
            // Shortcuts have no widget info and are always kept
            if (widget.widgetInfo != null) {
                // Before Android P, widgetFeatures is not read, so no widget is hidden by this
                // check.
                if (((Utilities.ATLEAST_P ? widget.widgetInfo.widgetFeatures : 0)
                        & AppWidgetProviderInfo.WIDGET_FEATURE_HIDE_FROM_PICKER) != 0) {
                    continue;
                }
                // A widget is skipped only when the smaller of its default and minimum span
                // exceeds 5 in either direction. For example, spanX 6 with minSpanX 4 gives 4, so
                // it is kept.
                if (Math.min(widget.widgetInfo.spanX, widget.widgetInfo.minSpanX) > 5
                        || Math.min(widget.widgetInfo.spanY, widget.widgetInfo.minSpanY) > 5) {
                    continue;
                }
            }
            String pkgName = widget.componentName.getPackageName();
            PackageItemInfo pInfo = packageMap.get(pkgName);
            // The first item of a package sets the entry's user; later items change it only until
            // it is the current user.
            if (pInfo == null) {
                pInfo = new PackageItemInfo(pkgName);
                pInfo.user = widget.user;
                packageMap.put(pkgName, pInfo);
            } else if (!myUser.equals(pInfo.user)) {
                // Once the entry belongs to the current user it is kept
                pInfo.user = widget.user;
            }
            mWidgetsList.addToList(pInfo, widget);
        }

        // Update each package entry
        IconCache iconCache = app.mIconCache;
        for (PackageItemInfo pInfo : packageMap.values()) {
            // Labels and icons are loaded once per package, after all items are grouped.
            iconCache.getTitleAndIconForApp(pInfo, true);
        }
    }
}
