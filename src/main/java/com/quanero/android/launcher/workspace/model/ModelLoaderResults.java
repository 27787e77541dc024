/*
 * Takes a snapshot of each loaded data set and hands it to the UI callbacks on the main thread.
 * bindWorkspace2View clones the all-apps list, home items, folder map and shortcut map, each under
 * its owner's lock. It then posts one binding task per set and finally builds and posts the widget
 * rows. Each task looks up the weakly held callbacks only when it runs, so a UI that has gone away
 * is skipped without error.
 */
package com.quanero.android.launcher.workspace.model;

import android.content.Context;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.compat.AlphabeticIndexCompat;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.MainThreadExecutor;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.object.PackageItemInfo;
import com.quanero.android.launcher.workspace.widgets.WidgetItemComparator;
import com.quanero.android.launcher.workspace.widgets.WidgetListRowEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取加载的数据，通知界面绑定数据
 */
public class ModelLoaderResults {
    public final LauncherAppState mAppState;
    public final AllAppsList mAllAppsList;
    public final BgDataModel mBgDataModel;
    /**
     * The same reference LauncherModel holds; it is dereferenced only when a posted task runs, not
     * when it is queued.
     */
    public final WeakReference<LauncherModel.ModelLoadCallbacks> mCallbacks;
    public MainThreadExecutor mExecutor;

    public ModelLoaderResults(LauncherAppState appState, AllAppsList allAppsList,
                       BgDataModel bgDataModel,
                       WeakReference<LauncherModel.ModelLoadCallbacks> callbacks) {
        mAppState = appState;
        mAllAppsList = allAppsList;
        mBgDataModel = bgDataModel;
        mCallbacks = callbacks;

        mExecutor = new MainThreadExecutor();// 保证一定在主线程执行

    }

    /**
     * 把数据绑定到view上
     */
    void bindWorkspace2View() {
        final ArrayList<AppInfo> allApps;
        // Cloning under the lock hands the main thread a list that later loads cannot change; the
        // AppInfo objects inside are still shared.
        synchronized (mAllAppsList) {// never trust the real data ,clone
            allApps = (ArrayList<AppInfo>) mAllAppsList.data.clone();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                bindAllApplications(allApps);
            }
        });

        final ArrayList<ItemInfo> homeItems;
        synchronized (mBgDataModel) {// never trust the real data ,clone
            // too.
            homeItems = (ArrayList<ItemInfo>) mBgDataModel.homeItems.clone();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                bindHomeApplications(homeItems);
            }
        });

        final HashMap<String, ArrayList<AppInfo>> folderApps;
        synchronized (mBgDataModel) {// never trust the real data ,clone
            // too.
            folderApps = (HashMap<String, ArrayList<AppInfo>>)
                    mBgDataModel.folderAppMap.clone();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                bindHomeFolderApplications(folderApps);
            }
        });

        final MultiHashMap<ComponentKey, String> deepShortcutMap;
        synchronized (mBgDataModel) {
            deepShortcutMap = mBgDataModel.deepShortcutMap.clone();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                bindDeepShortcutMap(deepShortcutMap);
            }
        });

        // widget

        bindAllWidgets();
    }

    /**
     * Holding the widgets model's lock, builds one row per package and sorts each row's widgets
     * with WidgetItemComparator, then posts the finished rows for binding.
     */
    public void bindAllWidgets() {
        WidgetsModel widgetsModel = mBgDataModel.widgetsModel;
        Context context = mAppState.mContext;
        final ArrayList<WidgetListRowEntry> widgets;
        synchronized (widgetsModel) {
            widgets = new ArrayList<>();
            AlphabeticIndexCompat indexer = new AlphabeticIndexCompat(context);
            WidgetItemComparator comparator = new WidgetItemComparator();
            for (Map.Entry<PackageItemInfo, ArrayList<WidgetItem>> entry : widgetsModel.mWidgetsList.entrySet()) {
                WidgetListRowEntry row = new WidgetListRowEntry(entry.getKey(), entry.getValue());
                indexer.computeSectionName(row.pkgItem.title);
                Collections.sort(row.widgets, comparator);
                widgets.add(row);
            }
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Fetched when the task runs, so callbacks collected after posting simply drop the
                // rows.
                LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
                if (callbacks == null) {
                    return;
                }
                callbacks.bindAllWidgets(widgets);
            }
        };
        mExecutor.execute(r);
    }


    /**
     * Each bind method repeats the null check, because the callbacks can be collected between
     * posting and running.
     */
    public void bindDeepShortcutMap(MultiHashMap<ComponentKey, String> deepShortcutMap) {
        LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
        if (callbacks == null) {
            return;
        }
        callbacks.bindDeepShortcutMap(deepShortcutMap);
    }

    public void bindAllApplications(ArrayList<AppInfo> apps) {
        LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
        if (callbacks == null) {
            return;
        }
        callbacks.bindAllApplications(apps);
    }

    public void bindHomeFolderApplications(HashMap<String, ArrayList<AppInfo>> folderApps) {
        LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
        if (callbacks == null) {
            return;
        }
        callbacks.bindHomeFolderApplications(folderApps);
    }

    public void bindHomeApplications(ArrayList<ItemInfo> items) {
        LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
        if (callbacks == null) {
            return;
        }
        callbacks.bindHomeApplications(items);
    }
}
