/*
 * Reads saved widget placements from tb_app_widget in apps.db and turns each cursor row into an
 * AppWidgetInfo.
 */
package com.quanero.android.launcher.workspace.model.repository;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;

import com.quanero.android.launcher.workspace.model.object.AppWidgetInfo;

/**
 * 卡片相关.
 */
public class AppWidgetRepositoryImpl extends BaseRepository {
    private static final String TABLE = "tb_app_widget";

    public AppWidgetRepositoryImpl(Context context) {
        super(context, TABLE);
    }

    /**
     * Only the stored columns are filled in; widgetProviderInfo and widgetHostView stay null and
     * are left for the caller to set.
     */
    public final AppWidgetInfo createObject(Cursor cursor) {
        AppWidgetInfo info = new AppWidgetInfo();
        info.appWidgetId = cursor.getInt(cursor.getColumnIndex("app_widget_id"));
        info.flags = cursor.getInt(cursor.getColumnIndex("flags"));
        info.height = cursor.getInt(cursor.getColumnIndex("height"));
        info.width = cursor.getInt(cursor.getColumnIndex("width"));
        info.topMargin = cursor.getInt(cursor.getColumnIndex("top_margin"));
        // The column holds the string form produced by ComponentName.flattenToString.
        info.componentName = ComponentName.unflattenFromString(cursor.getString(cursor.getColumnIndex("component_name")));
        return info;
    }
}
