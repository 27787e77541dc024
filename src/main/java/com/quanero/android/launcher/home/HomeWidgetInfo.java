/*
 * An ItemInfo of type 8 that stands for the widget container row in the home list.
 */
package com.quanero.android.launcher.home;

import android.widget.LinearLayout;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

/**
 * 可用于指代桌面widget容器的ItemInfo
 */

public class HomeWidgetInfo extends ItemInfo {
    public LinearLayout widgetContainerLayout;

    public HomeWidgetInfo() {
        //桌面widget容器类型
        type = 8;
    }
}
