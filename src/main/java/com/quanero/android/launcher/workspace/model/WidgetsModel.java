package com.quanero.android.launcher.workspace.model;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Process;
import android.os.UserHandle;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.util.PackageUserKey;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.model.object.PackageItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * All the widgets and shortcuts available to the container. Widgets marked as hidden from the
 * picker are not included.
 */
public class WidgetsModel {

    /**
     * Each key is one PackageItemInfo per package. A partial update reuses the existing key
     * object, so new widgets join that package's list.
     */
    public final MultiHashMap<PackageItemInfo, WidgetItem> mWidgetsList = new MultiHashMap<>();

    /**
     * Updates the widget model, only modifying entries for {@code packageUser} when it is
     * non-null; otherwise all entries are rebuilt.
     */
    public synchronized final void setWidgets(ArrayList<WidgetItem> widgets,
                                              LauncherAppState appState,
                                              PackageUserKey packageUser) {
        // Package entries keyed by package name.
        HashMap<String, PackageItemInfo> packageMap = new HashMap<>();
        // reset package, user key
        if (packageUser != null) {
            PackageItemInfo pkgItem = null;
            // The existing key is found by package name only. The user is not compared here.
            for (PackageItemInfo tmp : mWidgetsList.keySet()) {
                if (tmp.packageName.equals(packageUser.mPackageName)) {
                    pkgItem = tmp;
                    break;
                }
            }
            if (pkgItem != null) {
                packageMap.put(pkgItem.packageName, pkgItem);
                // Clean up widgets from the given package
                final Iterator<WidgetItem> iterator = mWidgetsList.get(pkgItem).iterator();
                while (iterator.hasNext()) {
                    WidgetItem item = iterator.next();
                    // A widget is removed only when both package and user match, so the same
                    // package's widgets for other users stay in the list.
                    if (item.componentName.getPackageName().equals(packageUser.mPackageName)
                            && item.user.equals(packageUser.mUser)) {
                        iterator.remove();
                    }
                }
            }
        } else {
            // Full rebuild: with no packageUser, every entry is dropped before re-adding.
            mWidgetsList.clear();
        }

        // Widget entries for each package
        UserHandle myUserHandle = Process.myUserHandle();
        for (WidgetItem widget : widgets) {
            // Widgets flagged as hidden from the picker are skipped. Before P the features count
            // as 0, so nothing is hidden. A widget with null widgetInfo is always kept.
            if (widget.widgetInfo != null && ((Utilities.ATLEAST_P ? widget.widgetInfo.widgetFeatures : 0)
                    & AppWidgetProviderInfo.WIDGET_FEATURE_HIDE_FROM_PICKER) != 0) {
                continue;
            }

            String pkgName = widget.componentName.getPackageName();
            PackageItemInfo pkgItem = packageMap.get(pkgName);
            if (pkgItem == null) {
                pkgItem = new PackageItemInfo(pkgName);
                pkgItem.user = widget.user;
                packageMap.put(pkgName, pkgItem);
            } else if (!myUserHandle.equals(pkgItem.user)) {
                pkgItem.user = widget.user;
            }

            mWidgetsList.addToList(pkgItem, widget);
        }

        // Retrieve labels for every PackageItemInfo
        IconCache iconCache = appState.mIconCache;
        // packageMap holds only packages touched in this call, so titles and icons are reloaded
        // only for those.
        for (PackageItemInfo pkgItem : packageMap.values()) {
            iconCache.getTitleAndIconForApp(pkgItem);
        }

    }
}
