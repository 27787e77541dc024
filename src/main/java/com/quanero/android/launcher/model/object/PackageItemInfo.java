/*
 * Item keyed by a package name, which WidgetsModel uses to group one package's widgets and
 * shortcuts.
 */
package com.quanero.android.launcher.model.object;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public class PackageItemInfo extends ItemInfo {

    public String packageName;

    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }

}
