package com.quanero.android.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RemoteViews;

import java.util.Map;
import java.util.TreeMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's widget service as a widget host sees it (registered in robolectric.properties):
 * each allocated id is a new one, deleting an id gives it back and unbinds it, and a host's view
 * shows what the widget's provider draws (its label on a ground of its own colour). Robolectric's
 * own shadow gives every allocation the same id and keeps no ids, and its views stay empty.
 */
@Implements(AppWidgetHost.class)
public class HostAppWidgetHost extends ShadowAppWidgetHost {

    /** The ids given out and not deleted, with their host's id; the phone's, so a restart keeps them. */
    private static final Map<Integer, Integer> sIds = new TreeMap<>();
    private static int sLastId;
    private static Application sPhone;

    private static Map<Integer, Integer> ids() {
        if (sPhone != RuntimeEnvironment.getApplication()) {
            sPhone = RuntimeEnvironment.getApplication();
            sIds.clear();
            sLastId = 0;
        }
        return sIds;
    }

    @Implementation
    @Override
    protected int allocateAppWidgetId() {
        ids().put(++sLastId, getHostId());
        return sLastId;
    }

    @Implementation
    protected void deleteAppWidgetId(int appWidgetId) {
        ids().remove(appWidgetId);
        Map<Integer, ?> bound = ReflectionHelpers.getField(
                shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())), "widgetInfos");
        bound.remove(appWidgetId);
    }

    @Implementation
    protected int[] getAppWidgetIds() {
        return ids().entrySet().stream().filter(id -> id.getValue() == getHostId())
                .mapToInt(Map.Entry::getKey).toArray();
    }

    @Implementation
    @Override
    protected AppWidgetHostView createView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        AppWidgetHostView view = super.createView(context, appWidgetId, appWidget);
        RemoteViews views = new RemoteViews(appWidget.provider.getPackageName(), android.R.layout.simple_list_item_1);
        views.setTextViewText(android.R.id.text1, appWidget.label);
        views.setTextColor(android.R.id.text1, Color.WHITE);
        views.setInt(android.R.id.text1, "setGravity", Gravity.CENTER);
        views.setInt(android.R.id.text1, "setBackgroundColor",
                Color.HSVToColor(new float[] {Math.floorMod(appWidget.label.hashCode(), 360), 0.6f, 0.6f}));
        view.updateAppWidget(views);
        return view;
    }
}
