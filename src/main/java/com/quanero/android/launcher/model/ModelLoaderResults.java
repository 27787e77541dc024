/*
 * Delivers one load's results to the UI callbacks. Each bind method reads the weak callback
 * reference at the moment it runs and forwards the data only if the callback still exists.
 * LauncherModel posts the app, home, folder and shortcut binds through mExecutor itself.
 * bindAllWidgets is instead called on the loader thread: it builds the widget rows under the
 * widgets model lock and posts only the final callback.
 */
package com.quanero.android.launcher.model;

import android.content.Context;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.compat.AlphabeticIndexCompat;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.object.PackageItemInfo;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.MainThreadExecutor;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.widgets.WidgetItemComparator;
import com.quanero.android.launcher.widgets.WidgetListRowEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ModelLoaderResults {

	public final LauncherAppState mAppState;
	public final AllAppsList mAllAppsList;
	public final BgDataModel mBgDataModel;
	public final WeakReference<LauncherModel.ModelLoadCallbacks> mCallbacks;
	/**
	 * Created in the constructor, so each results object posts through its own executor instance.
	 */
	public MainThreadExecutor mExecutor;

	public void bindAllWidgets() {

		final WidgetsModel widgetsModel = mBgDataModel.widgetsModel;

		final Context context = mAppState.mContext;

		ArrayList<WidgetListRowEntry> allWidgetsList;
		// The lock on widgetsModel keeps mWidgetsList from changing while it is iterated; the
		// result is one row per package entry.
		synchronized (widgetsModel) {
			allWidgetsList = new ArrayList<>();
			AlphabeticIndexCompat abc = new AlphabeticIndexCompat(context);
			Comparator<WidgetItem> widgetComparator = new WidgetItemComparator();
			for (Map.Entry<PackageItemInfo, ArrayList<WidgetItem>> entry :
					widgetsModel.mWidgetsList.entrySet()) {
				WidgetListRowEntry pkgItemRow = new WidgetListRowEntry(entry.getKey(), entry.getValue());
				abc.computeSectionName(pkgItemRow.pkgItem.title);
				// Each package's widgets are sorted with WidgetItemComparator before the row is
				// added.
				Collections.sort(pkgItemRow.widgets, widgetComparator);
				allWidgetsList.add(pkgItemRow);
			}
		}
		final ArrayList<WidgetListRowEntry> widgets = allWidgetsList;
		Runnable r = () -> {
			// The callback is read when the runnable runs, not when it is posted, so a UI
			// collected in between gets nothing.
			LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
			if (callbacks != null) {
				callbacks.bindAllWidgets(widgets);
			}
		};
		mExecutor.execute(r);
	}

	public ModelLoaderResults(LauncherAppState appState, AllAppsList allAppsList, BgDataModel bgDataModel, WeakReference<LauncherModel.ModelLoadCallbacks> callbacks) {
		mAppState = appState;
		mAllAppsList = allAppsList;
		mBgDataModel = bgDataModel;
		mCallbacks = callbacks;
		mExecutor = new MainThreadExecutor();
	}

	/**
	 * LauncherModel passes a clone of the shortcut map, so the callback receives data the next
	 * reload will not clear.
	 */
	public void bindDeepShortcutMap(MultiHashMap<ComponentKey, String> deepShortcutMap) {
		// Call the shortcut handler
		LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
		if (callbacks != null) {
			callbacks.bindDeepShortcutMap(deepShortcutMap);
		}
	}

	public void bindAllApplications(ArrayList<AppInfo> allAppsList) {
		// Call the all apps handler
		LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
		if (callbacks != null) {
			callbacks.bindAllApplications(allAppsList);
		}
	}

	/**
	 * Receives a shallow clone of the folder map; the AppInfo lists inside are the same objects
	 * mBgDataModel holds.
	 */
	public void bindHomeFolderApplications(HashMap<String, ArrayList<AppInfo>> folderApps) {
		LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
		if (callbacks != null) {
			callbacks.bindHomeFolderApplications(folderApps);
		}
	}

	public void bindHomeApplications(ArrayList<ItemInfo> items) {
		LauncherModel.ModelLoadCallbacks callbacks = mCallbacks.get();
		if (callbacks != null) {
			callbacks.bindHomeApplications(items);
		}
	}
}
