/*
 * Rebuilds the launcher's in-memory data on an AsyncTask and hands snapshots of it to a weakly
 * held UI callback. The data covers installed activities for each user profile, home screen items,
 * folder contents, widgets with shortcut config activities, and deep shortcuts. Every package
 * event triggers the same full reload. loadAllApps must run first: it fills mAllAppsMap, and the
 * home and folder passes look their stored rows up in that map, deleting rows whose app is gone.
 * The home pass also fills mAllFolderId, which the folder pass reads, so those two must stay in
 * that order. mCallbacks must be set before a load finishes, because onAllDataLoaded dereferences
 * it without a check.
 */
package com.quanero.android.launcher.model;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.compat.AppWidgetManagerCompat;
import com.quanero.android.launcher.compat.LauncherAppsCompat;
import com.quanero.android.launcher.compat.ShortcutConfigActivityInfo;
import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.config.LauncherConfig;
import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.persistence.HomeAppFolderRepositoryImpl;
import com.quanero.android.launcher.model.persistence.HomeItemRepositoryImpl;
import com.quanero.android.launcher.shortcuts.DeepShortcutManager;
import com.quanero.android.launcher.shortcuts.ShortcutInfoCompat;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.widgets.LauncherAppWidgetProviderInfo;
import com.quanero.android.launcher.widgets.WidgetListRowEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LauncherModel implements LauncherAppsCompat.OnAppsChangedCallbackCompat {
	private static final String TAG = "LauncherModel";
	public static final boolean DEBUG = LauncherConfig.DEBUG_MODE;

	public final LauncherAppState mAppState;
	public final DeepShortcutManager mShortcutManager;
	public final LauncherAppsCompat mLauncherApps;
	public final UserManagerCompat mUserManager;

	/**
	 * Static, so every LauncherModel instance reads and writes the same home, folder, widget and
	 * shortcut data; the loader clears and refills it on each reload.
	 */
	public static final BgDataModel mBgDataModel = new BgDataModel();

	public final AllAppsList mBgAllAppsList;
	/**
	 * Keyed by flattened component name, "_" and uid, so the same activity installed for two
	 * profiles gets two entries; home rows and folder rows are matched against these keys.
	 */
	public final HashMap<String, AppInfo> mAllAppsMap = new HashMap<>();
	/**
	 * Filled by the home-items pass with the ids of folder rows; the folder pass only runs when
	 * this is non-empty, and it seeds one empty list per id.
	 */
	public final List<String> mAllFolderId = new ArrayList<>();


	/**
	 * Held weakly, so once the UI object is collected, onAllDataLoaded and the bind runnables skip
	 * binding.
	 */
	public WeakReference<ModelLoadCallbacks> mCallbacks;

	public LauncherModel(LauncherAppState app, IconCache iconCache) {
		mAppState = app;
		mBgAllAppsList = new AllAppsList(iconCache);
		mUserManager = UserManagerCompat.getInstance(mAppState.mContext);
		mLauncherApps = LauncherAppsCompat.getInstance(mAppState.mContext);
		mShortcutManager = DeepShortcutManager.getInstance(mAppState.mContext);
	}


	/**
	 * Reloads all model data in a background task
	 */
	public final void forceReload() {
		// Each call creates a new task; execute() uses AsyncTask's serial executor, so several
		// quick package events queue whole reloads one after another rather than overlapping.
		new LauncherModelLoadTask().execute();
	}


	@Override
	public void onPackageAdded(String packageName, UserHandle user) {
		// The package name and user are ignored here and in the other package callbacks; any
		// change reloads all data for all profiles.
		forceReload();
	}

	@Override
	public void onPackageChanged(String packageName, UserHandle user) {
		forceReload();
	}

	@Override
	public void onPackageRemoved(String packageName, UserHandle user) {
		forceReload();
	}

	@Override
	public void onPackagesAvailable(String[] packages, UserHandle user, boolean replacing) {
		forceReload();
	}

	@Override
	public void onPackagesUnavailable(String[] packages, UserHandle user, boolean replacing) {
		forceReload();
	}

	@Override
	public void onPackagesSuspended(String[] packages, UserHandle user) {
		forceReload();
	}

	@Override
	public void onPackagesUnsuspended(String[] packages, UserHandle user) {
		forceReload();
	}

	/**
	 * Synchronized on this model, the same lock readers such as findAllApps take to copy the list.
	 * It clears all four lists first, so a failure partway leaves only the profiles read so far.
	 */
	public final synchronized void loadAllApps() {

		// Timing is only taken in debug builds; otherwise the value is 0 and never logged.
		final long loadApps = DEBUG ? SystemClock.uptimeMillis() : 0;
		final List<UserHandle> profiles = mUserManager.getUserProfiles();

		AllAppsList bgAllAppsList = mBgAllAppsList;
		bgAllAppsList.data.clear();
		bgAllAppsList.added.clear();
		bgAllAppsList.removed.clear();
		bgAllAppsList.modified.clear();

		for (UserHandle user : profiles) {
			final long userManagerTime = DEBUG ? SystemClock.uptimeMillis() : 0;
			final List<LauncherActivityInfo> apps = mLauncherApps.getActivityList(null, user);
			if (DEBUG) {
				Log.d(TAG, "getActivityList took " + (SystemClock.uptimeMillis() - userManagerTime) + "ms for user " + user);
				Log.d(TAG, "getActivityList got " + apps.size() + " apps for user " + user);
			}
			if (apps == null || apps.isEmpty() ) {
				continue;
			}
			for (int i = 0; i < apps.size(); i++) {
				LauncherActivityInfo info = apps.get(i);
				mBgAllAppsList.add(new AppInfo(info, user), info);
			}
		}

		// Replaces the added list with a fresh empty one, discarding whatever add() recorded
		// during this load.
		mBgAllAppsList.added = new ArrayList<>();

		mAllAppsMap.clear();
		// Iterates a clone of data while rebuilding the map; an activity with component "a/.B" and
		// uid 10 gets the key "a/.B_10", and a later duplicate key overwrites the earlier entry.
		for (AppInfo appInfo : (ArrayList<AppInfo>) mBgAllAppsList.data.clone()) {
			mAllAppsMap.put(appInfo.componentName.flattenToString() + "_" + appInfo.uid, appInfo);
		}

		if (DEBUG) {
			Log.d(TAG, "All apps loaded in in " + (SystemClock.uptimeMillis() - loadApps) + "ms");
		}
	}

	/**
	 * Returns the main looper, so anything posted to this looper runs on the UI thread.
	 */
	public static Looper getWorkerLooper() {
		return Looper.getMainLooper();
	}

	/**
	 * Loads lazily when the list is empty, and returns a shallow copy taken under the model lock.
	 * If no profile has any activities, the list stays empty and every call reloads.
	 */
	public ArrayList<AppInfo> findAllApps() {

		if (UiUtils.isEmpty(mBgAllAppsList.data)) {
			loadAllApps();
		}

		synchronized (this) {
			return (ArrayList<AppInfo>) mBgAllAppsList.data.clone();
		}
	}

	public interface ModelLoadCallbacks {
		void bindAllWidgets(ArrayList<WidgetListRowEntry> widgets);
		void bindAllApplications(ArrayList<AppInfo> apps);
		void bindHomeApplications(ArrayList<ItemInfo> items);
		void bindHomeFolderApplications(HashMap<String, ArrayList<AppInfo>> folderApps);
		void bindDeepShortcutMap(MultiHashMap<ComponentKey, String> deepShortcutMap);
	}

	/**
	 * An inner class, so each task holds a reference to its LauncherModel for the whole load.
	 */
	@SuppressLint("StaticFieldLeak")
	public class LauncherModelLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {

			if (LauncherConfig.DEBUG_MODE) {
				Log.d(TAG, "doInBackground: 执行LauncherModelLoadTask");
			}
			// 加载应用列表数据(包含所有程序信息及图标的详细信息)，已在多线程环境通过synchronized实现数据同步
			loadAllApps();

			// Home screen items
			mBgDataModel.homeItems.clear();
			// The home list was cleared just before this, so if the query fails, the home screen
			// binds with no items.
			HomeItemRepositoryImpl homeItemRepository = new HomeItemRepositoryImpl(mAppState.mContext);
			ArrayList<ItemInfo> items = new ArrayList<>();
			Cursor cursor = null;
			try {
				// Rows come back sorted by position, so homeItems keeps the saved screen order.
				cursor = homeItemRepository.query(new String[]{"id", "component_name", "uid", "flags",
						"position", "type", "icon", "title", "is_disabled"}, null, null, "position ASC");
				while (cursor.moveToNext()) {
					items.add(homeItemRepository.createObject(cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				homeItemRepository.closeDatabase();
			}
			if (!UiUtils.isEmpty(items)) {
				if (DEBUG) {
					StringBuilder builder = new StringBuilder();
					for (ItemInfo item : items) {
						builder.append("\n");
						builder.append(item.type);
						builder.append(",");
						builder.append(item.position);
						builder.append(",");
						builder.append(item.title);
					}
					Log.d(TAG, "loadHomeData: items(" + builder.toString() + ")");
				}
				mAllFolderId.clear();
				ArrayList<ItemInfo> removedItems = new ArrayList<>();
				ArrayList<ItemInfo> homeItems = new ArrayList<>();
				for (ItemInfo item : items) {
					// Folders are kept as they are and their ids collected
					if (item.type == 9) {
						homeItems.add(item);
						mAllFolderId.add(((AppFolderInfo) item).id);
						continue;
					}
					AppInfo appItem = (AppInfo) item;
					// The stored row is replaced by the installed AppInfo from mAllAppsMap, so the
					// home screen and the all-apps list share one object per app.
					AppInfo app = mAllAppsMap.get(appItem.componentName.flattenToString() + "_" + appItem.uid);
					if (app == null) {
						// The app is no longer installed
						removedItems.add(appItem);
						continue;
					}
					// For duplicate rows of one app, the first row wins and sets the shared
					// object's position; later rows are dropped without being deleted.
					if (!homeItems.contains(app)) {
						app.position = appItem.position;
						homeItems.add(app);
					}
				}
				// Rows whose app is no longer installed are deleted from the store, so they do not
				// come back on the next load.
				homeItemRepository.remove(removedItems.toArray(new ItemInfo[0]));
				mBgDataModel.homeItems.addAll(homeItems);
			}

			// 加载文件夹列表及包含的应用列表
			mBgDataModel.folderAppMap.clear();
			if (!UiUtils.isEmpty(mAllFolderId)) {
				HomeAppFolderRepositoryImpl folderRepository = new HomeAppFolderRepositoryImpl(mAppState.mContext);
				ArrayList<AppInfo> folderApps = new ArrayList<>();
				Cursor folderCursor = null;
				try {
					// Reads every folder membership row with no filter; app_id is looked up
					// directly in mAllAppsMap, so it must use the same component_uid key format.
					folderCursor = folderRepository.query(new String[]{"id", "app_folder_id", "app_id"}, null,
							null, null);
					while (folderCursor.moveToNext()) {
						AppInfo info = new AppInfo();
						info.folderId = folderCursor.getString(folderCursor.getColumnIndex("app_folder_id"));
						info.id = folderCursor.getString(folderCursor.getColumnIndex("app_id"));
						folderApps.add(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (folderCursor != null && !folderCursor.isClosed()) {
						folderCursor.close();
					}
					folderRepository.closeDatabase();
				}
				ArrayList<AppInfo> removedApps = new ArrayList<>();
				HashMap<String, ArrayList<AppInfo>> folderAppMap = new HashMap<>();
				// Seeding an empty list for each folder means folders with no installed apps are
				// still bound, with an empty list.
				for (String folderId : mAllFolderId) {
					folderAppMap.put(folderId, new ArrayList<>());
				}
				if (UiUtils.isNotEmpty(folderApps)) {
					for (AppInfo folderApp : folderApps) {
						AppInfo app = mAllAppsMap.get(folderApp.id);
						if (app == null) {
							removedApps.add(folderApp);
							continue;
						}
						String folderId = folderApp.folderId;
						app.folderId = folderId;
						ArrayList<AppInfo> apps = folderAppMap.get(folderId);
						// A null list means the row names a folder that is not among the current
						// folders: containsKey is then false and the app is not added, though its
						// folderId was already overwritten above.
						if (apps == null) {
							ArrayList<AppInfo> newApps = new ArrayList<>();
							newApps.add(app);
							if (folderAppMap.containsKey(folderId)) {
								folderAppMap.get(folderId).addAll(newApps);
							}
							continue;
						}
						apps.add(app);
					}
				}
				// Membership rows whose app is uninstalled are deleted; rows pointing at unknown
				// folders are kept.
				folderRepository.removeApp(removedApps.toArray(new AppInfo[0]));
				mBgDataModel.folderAppMap.putAll(folderAppMap);
				// putAll already copied the entries, so clearing the local map leaves the lists
				// held by mBgDataModel intact.
				folderAppMap.clear();
				folderApps.clear();
			}

			// Widgets and shortcut config activities
			WidgetsModel widgetsModel = mBgDataModel.widgetsModel;
			Context context = mAppState.mContext;
			ArrayList<WidgetItem> widgetItems = new ArrayList<>();
			try {
				PackageManager packageManager = context.getPackageManager();
				for (AppWidgetProviderInfo info : AppWidgetManagerCompat.getInstance(context).getAllProviders(null)) {
					widgetItems.add(new WidgetItem(LauncherAppWidgetProviderInfo.fromProviderInfo(context, info),
							packageManager));
				}
				for (ShortcutConfigActivityInfo info : LauncherAppsCompat.getInstance(context)
						.getCustomShortcutActivityList(null)) {
					widgetItems.add(new WidgetItem(info));
				}
				widgetsModel.setWidgetsAndShortcuts(widgetItems, mAppState, null);
			} catch (Exception e) {
				// A binder size error is swallowed and the widget model keeps its previous
				// contents; any other exception propagates and ends the task before the deep
				// shortcut and binding steps.
				if (!Utilities.isBinderSizeError(e)) {
					throw e;
				}
			}

			// Deep shortcuts
			mBgDataModel.deepShortcutMap.clear();
			boolean hasShortcutHostPermission;
			// Before Android 7.1 the permission is assumed; on newer versions a failed check
			// counts as no permission, and the map stays empty.
			if (Utilities.ATLEAST_NOUGAT_MR1) {
				try {
					hasShortcutHostPermission = mShortcutManager.mLauncherApps.hasShortcutHostPermission();
				} catch (SecurityException | IllegalStateException e) {
					Log.e("DeepShortcutManager", "Failed to make shortcut manager call", e);
					hasShortcutHostPermission = false;
				}
			} else {
				hasShortcutHostPermission = true;
			}
			mBgDataModel.hasShortcutHostPermission = hasShortcutHostPermission;
			if (mBgDataModel.hasShortcutHostPermission) {
				for (UserHandle user : mUserManager.getUserProfiles()) {
					// Locked profiles are skipped, so their shortcuts only appear after a later
					// reload.
					if (mUserManager.isUserUnlocked(user)) {
						List<ShortcutInfoCompat> shortcuts = mShortcutManager.query(11, null, null, null, user);
						synchronized (mBgDataModel) {
							for (ShortcutInfoCompat shortcut : shortcuts) {
								// Only enabled shortcuts that are declared in the manifest or
								// dynamic are kept, grouped as id lists per activity and user.
								if (shortcut.isEnabled() && (shortcut.isDeclaredInManifest() || shortcut.isDynamic())) {
									ComponentKey key = new ComponentKey(shortcut.getActivity(), shortcut.getUserHandle());
									mBgDataModel.deepShortcutMap.addToList(key, shortcut.getId());
								}
							}
						}
					}
				}
			}

			// Runs on this background thread; only the posted runnables reach the UI thread.
			onAllDataLoaded();

			return null;
		}

		public final void onAllDataLoaded() {
			ModelLoadCallbacks cb = mCallbacks.get();
			if (cb != null) {
				// Each load builds its own results object and executor.
				final ModelLoaderResults tmpResults = new ModelLoaderResults(mAppState, mBgAllAppsList, mBgDataModel, mCallbacks);
				ArrayList<AppInfo> allAppsList;
				synchronized (LauncherModel.this) {
					// Each snapshot is copied under the same lock its writers use; the copies are
					// shallow, so the UI receives the same AppInfo objects the model holds.
					allAppsList = (ArrayList<AppInfo>) mBgAllAppsList.data.clone();
				}
				tmpResults.mExecutor.execute(() -> tmpResults.bindAllApplications(allAppsList));

				ArrayList<ItemInfo> homeItems;
				synchronized (mBgDataModel){
					homeItems = (ArrayList<ItemInfo>) mBgDataModel.homeItems.clone();
				}
				tmpResults.mExecutor.execute(() -> tmpResults.bindHomeApplications(homeItems));

				HashMap<String, ArrayList<AppInfo>> folderApps;
				synchronized (mBgDataModel){
					folderApps = (HashMap<String, ArrayList<AppInfo>>) mBgDataModel.folderAppMap.clone();
				}
				tmpResults.mExecutor.execute(() -> tmpResults.bindHomeFolderApplications(folderApps));

				MultiHashMap<ComponentKey, String> deepShortcutMap;
				synchronized (mBgDataModel){
					deepShortcutMap = mBgDataModel.deepShortcutMap.clone();
				}
				tmpResults.mExecutor.execute(() -> tmpResults.bindDeepShortcutMap(deepShortcutMap));

				// Called directly rather than posted: the widget rows are built on this thread,
				// and only the final callback is posted.
				tmpResults.bindAllWidgets();
			}
		}
	}
}
