package com.quanero.android.launcher.workspace.widgets;

import com.quanero.android.launcher.workspace.model.WidgetItem;
import com.quanero.android.launcher.workspace.model.object.PackageItemInfo;

import java.util.ArrayList;

/**
 * One package and its widgets, a row of the widget list.
 */
public class WidgetListRowEntry {

    public final PackageItemInfo pkgItem;
    public final ArrayList<WidgetItem> widgets;

    public WidgetListRowEntry(PackageItemInfo pkgItem, ArrayList<WidgetItem> widgets) {
        this.pkgItem = pkgItem;
        this.widgets = widgets;
    }
}
