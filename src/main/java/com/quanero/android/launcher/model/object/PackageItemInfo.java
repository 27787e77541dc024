package com.quanero.android.launcher.model.object;

/**
 * Widget-list key for one package; WidgetsModel sets its user.
 */
public class PackageItemInfo extends ItemInfo {

    public String packageName;

    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }

}
