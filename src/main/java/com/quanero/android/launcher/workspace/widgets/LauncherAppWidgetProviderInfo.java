package com.quanero.android.launcher.workspace.widgets;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Parcel;

/**
 * A copy of an {@link AppWidgetProviderInfo} with the size the launcher gives the widget, in
 * pixels.
 */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {

    public int width;
    public int height;

    /**
     * Copies the info through a parcel; the size is the provider's minimum size.
     */
    public static LauncherAppWidgetProviderInfo fromProviderInfo(Context context,
                                                                 AppWidgetProviderInfo info) {
        if (info instanceof LauncherAppWidgetProviderInfo) {
            return (LauncherAppWidgetProviderInfo) info;
        }
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LauncherAppWidgetProviderInfo launcherInfo = new LauncherAppWidgetProviderInfo(parcel);
        parcel.recycle();
        return launcherInfo;
    }

    public LauncherAppWidgetProviderInfo(Parcel in) {
        super(in);
        width = minWidth;
        height = minHeight;
    }
}
