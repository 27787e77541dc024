/*
 * Describes a widget item by its system widget id and provider; its item type is 6, or 7 when the
 * id is -100 or below.
 */
package com.quanero.android.launcher.model;

import android.content.ComponentName;
import android.os.Process;

import com.quanero.android.launcher.model.object.ItemInfo;

/**
 * Represents widget elements
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /**
     * 在系统中唯一
     */
    public int appWidgetId = -1;

    public ComponentName providerName;

    public LauncherAppWidgetInfo() {
        type = 6;
    }

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName){
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
        // id <= -100 时类型为 7，否则为 6
        type = appWidgetId <= -100 ? 7 : 6;
        spanX = -1;
        spanY = -1;
        // The item belongs to the user running this process.
        user = Process.myUserHandle();
    }

}
