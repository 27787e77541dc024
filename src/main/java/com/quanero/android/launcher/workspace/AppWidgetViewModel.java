/*
 * Loads the saved app widget records once, in the constructor. It splits them into the single
 * widget whose flags are 0 and a list of all the others, and publishes both through LiveData
 * fields. The repository is queried for six columns in ascending order of flags, and each row
 * becomes an AppWidgetInfo.
 */
package com.quanero.android.launcher.workspace;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.workspace.model.BaseLauncherModel;
import com.quanero.android.launcher.workspace.model.object.AppWidgetInfo;
import com.quanero.android.launcher.workspace.model.repository.AppWidgetRepositoryImpl;

import java.util.ArrayList;

public class AppWidgetViewModel extends BaseLauncherModel {

    public MutableLiveData<ArrayList<AppWidgetInfo>> mAppWidgetListLiveData = new MutableLiveData<>();
    public ArrayList<AppWidgetInfo> mAppWidgetList = new ArrayList<>();
    public MutableLiveData<AppWidgetInfo> mAppWidgetLiveData = new MutableLiveData<>();
    public AppWidgetInfo mAppWidget;
    public OnAppWidgetRemovedCallback mCallback;

    public AppWidgetViewModel(Application application) {
        super(application);
        mAppWidgetList.clear();
        mAppWidget = null;
        AppWidgetRepositoryImpl widgetRepository = new AppWidgetRepositoryImpl(mApplication);
        ArrayList<Object> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // If the query itself throws, cursor stays null and the finally block only closes the
            // database.
            cursor = widgetRepository.query(new String[]{
                            "app_widget_id",
                            "component_name",
                            "flags",
                            "height",
                            "width",
                            "top_margin"
                    },
                    null, null,
                    "flags ASC");
            while (cursor.moveToNext()) {
                list.add(widgetRepository.createObject(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The database is closed on every path, including after an exception.
            widgetRepository.closeDatabase();
        }

        // With no rows, neither LiveData is set, so observers see their initial null values.
        // setValue must run on the main thread, so a constructor that finds rows has to be called
        // there.
        if (UiUtils.isNotEmpty(list)) {
            for (Object obj : list) {
                AppWidgetInfo info = (AppWidgetInfo) obj;
                // If several rows have flags 0, the last one read replaces the earlier ones in
                // both mAppWidget and mAppWidgetLiveData.
                if (info.flags == 0) {
                    mAppWidget = info;
                    mAppWidgetLiveData.setValue(info);
                } else {
                    mAppWidgetList.add(info);
                }
            }
            // The LiveData holds the same list object as mAppWidgetList, so later changes to that
            // field show through to it.
            mAppWidgetListLiveData.setValue(mAppWidgetList);
        }
    }

    public interface OnAppWidgetRemovedCallback {
        void onAppWidgetRemoved(int id);
    }
}
