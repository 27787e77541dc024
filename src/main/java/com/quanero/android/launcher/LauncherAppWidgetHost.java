/*
 * AppWidgetHost whose hosted views are always LauncherAppWidgetHostView. This lets createView
 * return that subclass directly instead of a plain AppWidgetHostView.
 */
package com.quanero.android.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetHostView;
import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetProviderInfo;

public class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context) {
        // 1024 is the host id passed to AppWidgetHost; widget ids allocated through this host
        // belong to that id.
        super(context, 1024);
    }

    @Override
    public AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // Because this override builds the subclass, super.createView below returns it, which is
        // what makes the cast in createView hold.
        final AppWidgetHostView view = new LauncherAppWidgetHostView(context);
        view.setAppWidget(appWidgetId, appWidget);
        return view;
    }

    public LauncherAppWidgetHostView createView(Context context, int appWidgetId, LauncherAppWidgetProviderInfo appWidget) {
        return (LauncherAppWidgetHostView) super.createView(context, appWidgetId, appWidget);
    }
}
