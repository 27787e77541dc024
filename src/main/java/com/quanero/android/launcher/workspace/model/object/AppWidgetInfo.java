package com.quanero.android.launcher.workspace.model.object;

import android.content.ComponentName;

import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetHostView;
import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetProviderInfo;

/**
 * A hosted widget. Width, height, flags, top margin and component name are the fields
 * AppWidgetRepositoryImpl restores from its table.
 */
public class AppWidgetInfo extends ItemInfo {

    /**
     * Identifier for this widget when talking with instance of {@link AppWidgetHost}.
     */
    public int appWidgetId;

    /**
     * 小部件标志
     */
    public int flags;

    public int width;
    public int height;

    /**
     * Top margin of the widget.
     */
    public int topMargin;


    /**
     * Indicates the widget provider info used for the widget.
     */
    public LauncherAppWidgetProviderInfo widgetProviderInfo;
    
    /**
     * Indicates the widget hosted by the launcher.
     */
    public LauncherAppWidgetHostView widgetHostView;

    /**
     * Indicates the target component for the widget.
     */
    public ComponentName componentName;


    /**
     * Empty instance for rows read from the database. Provider info and host view stay null.
     */
    public AppWidgetInfo(){}
    
    /**
     * widgetProviderInfo must be non-null. The component, width and height are taken from it.
     */
    public AppWidgetInfo(int appWidgetId, int flags, LauncherAppWidgetProviderInfo widgetProviderInfo, LauncherAppWidgetHostView widgetHostView) {
        super();
        this.appWidgetId = appWidgetId;
        this.flags = flags;
        this.widgetProviderInfo = widgetProviderInfo;
        this.widgetHostView = widgetHostView;
        this.componentName = widgetProviderInfo.provider;
        width = widgetProviderInfo.width;
        height = widgetProviderInfo.height;
    }
}
