/*
 * Package entry that WidgetsModel uses as the key for grouping widgets.
 */
package com.quanero.android.launcher.workspace.model.object;

public class PackageItemInfo extends ItemInfo {

    public String packageName;

    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }
    
}
