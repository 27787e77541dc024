package com.quanero.android.launcher.workspace.widgets;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view that hosts one widget on the launcher.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {

    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }
}
