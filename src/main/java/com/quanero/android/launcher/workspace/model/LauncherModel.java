/*
 * Keeps the launcher's background copy of installed apps, home-screen items, folder contents,
 * widgets and deep shortcuts, and rebuilds all of it on every package event. Each event starts a
 * LauncherModelLoadTask. Its background step runs the loaders in a fixed order: apps first,
 * because the home and folder loaders look items up in mAllAppsCache, then home items, which fill
 * mAllFolderId for the folder loader, then widgets and shortcuts. Results land in mBgAllAppsList
 * and the static mBgDataModel, and ModelLoaderResults hands copies of them to the UI through the
 * weakly held ModelLoadCallbacks.
 */
package com.quanero.android.launcher.workspace.model;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps.ShortcutQuery;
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
import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.repository.HomeAppFolderRepositoryImpl;
import com.quanero.android.launcher.workspace.model.repository.HomeItemRepositoryImpl;
import com.quanero.android.launcher.workspace.shortcuts.DeepShortcutManager;
import com.quanero.android.launcher.workspace.shortcuts.ShortcutInfoCompat;
import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetProviderInfo;
import com.quanero.android.launcher.workspace.widgets.WidgetListRowEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LauncherModel implements LauncherAppsCompat.OnAppsChangedCallbackCompat {

    public static final boolean DEBUG = LauncherProfile.DEBUG_MODE;

    public final LauncherAppState mAppState;
    public final AllAppsList mBgAllAppsList;
    public final UserManagerCompat mUserManager;
    public final LauncherAppsCompat mLauncherApps;
    /**
     * Every loaded app, keyed by its flattened component name, an underscore and its uid. For
     * component com.example/com.example.Main with uid 10123 the key is
     * "com.example/com.example.Main_10123". Rebuilt by loadAllApps and read by both home loaders.
     */
    public final HashMap<String, AppInfo> mAllAppsCache = new HashMap<>();

    /**
     * Ids of the folders found on the home screen. Filled by loadHomeData and read by
     * loadHomeFolderData, so the home load must run first.
     */
    public final List<String> mAllFolderId = new ArrayList<>();
    public final DeepShortcutManager mShortcutManager;

    /**
     * Held weakly so the model does not keep the UI alive. It must be assigned before a load
     * finishes, because onAllDataLoaded dereferences it.
     */
    public WeakReference<ModelLoadCallbacks> mCallbacks;

    public LauncherModel(LauncherAppState appState, IconCache iconCache) {
        mAppState = appState;
        mBgAllAppsList = new AllAppsList(iconCache);
        mUserManager = UserManagerCompat.getInstance(mAppState.mContext);
        mLauncherApps = LauncherAppsCompat.getInstance(mAppState.mContext);
        mShortcutManager = DeepShortcutManager.getInstance(mAppState.mContext);
    }

    /**
     * Every package event lands here and rebuilds the whole model on a new background task, rather
     * than updating only the affected package.
     */
    public final void forceReload() {
        (new LauncherModelLoadTask()).execute();
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
        // Drops the package's cached icons before reloading, so the new task fetches current ones.
        mBgAllAppsList.mIconCache.removeIconsForPkg(packageName, user);
        forceReload();
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {
        mBgAllAppsList.mIconCache.removeIconsForPkg(packageName, user);
        forceReload();
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
        // No icon eviction is needed here: the reload no longer finds the package's activities, so
        // loadHomeData deletes their stored home rows.
        forceReload();
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, UserHandle user,
                                    boolean replacing) {
        forceReload();
    }

    @Override
    public void onPackagesSuspended(String[] packageNames, UserHandle user) {
        forceReload();
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, UserHandle user,
                                      boolean replacing) {
        forceReload();
    }

    @Override
    public void onPackagesUnsuspended(String[] packageNames, UserHandle user) {
        forceReload();
    }

    @SuppressLint("StaticFieldLeak")
    public class LauncherModelLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            // Order matters: loadAllApps refreshes mAllAppsCache, which both home loaders look up,
            // and loadHomeData fills mAllFolderId before loadHomeFolderData reads it. The UI is
            // notified only after every loader returns.
            try {
                if (LauncherProfile.DEBUG_MODE) {
                    Log.d("LauncherModel", "doInBackground: 执行LauncherModelLoadTask");
                }
                // app
                loadAllApps();
                // home item
                loadHomeData();
                // home folder
                loadHomeFolderData();
                // widgets
                loadWidgets();
                loadDeepShortcutMap();
                onAllDataLoaded();
            } catch (Throwable throwable) {
                throw throwable;
            }
            return null;
        }

        public final void onAllDataLoaded() {
            // Runs on the background thread; ModelLoaderResults snapshots the data and posts the
            // binding. If the UI has already been collected, nothing is bound.
            ModelLoadCallbacks callbacks = mCallbacks.get();
            if (callbacks != null) {
                // 获取callbacks的状态,比如是活是死,是否存在

                new ModelLoaderResults(mAppState, mBgAllAppsList, mBgDataModel, mCallbacks)
                        .bindWorkspace2View();
            }

        }
    }

    /**
     * Clears all four lists of mBgAllAppsList, then adds one AppInfo per launchable activity of
     * each user profile, skipping profiles with none, and finally rebuilds mAllAppsCache from the
     * result.
     */
    public final synchronized void loadAllApps() {
        long uptimeMillis = DEBUG ? SystemClock.uptimeMillis() : 0;
        final List<UserHandle> profiles = mUserManager.getUserProfiles();
        AllAppsList appsList = mBgAllAppsList;
        appsList.data.clear();
        appsList.added.clear();
        appsList.removed.clear();
        appsList.modified.clear();
        for (UserHandle user : profiles) {
            final long queryTime = DEBUG ? SystemClock.uptimeMillis() : 0;
            // A null package asks for the activities of every package in this profile.
            final List<LauncherActivityInfo> apps = mLauncherApps.getActivityList(null,
                    user);
            if (DEBUG) {
                Log.d("LauncherModel", "getActivityList took "
                        + (SystemClock.uptimeMillis()-queryTime) + "ms for user " + user);
                Log.d("LauncherModel", "getActivityList got " + apps.size() + " apps for user " + user);
            }

            if (apps == null || apps.isEmpty()) {
                continue;
            }

            for (int j = 0; j < apps.size(); j++) {
                LauncherActivityInfo info = apps.get(j);
                mBgAllAppsList.add(new AppInfo(info, user), info);
            }
        }
        // Replaces the added list with a fresh one, discarding whatever the add calls above placed
        // in it.
        mBgAllAppsList.added = new ArrayList<>();
        // 缓存所有app
        mAllAppsCache.clear();
        // The clone is shallow, so cache values are the same AppInfo objects as in data. Positions
        // and folder ids that the home loaders later set through the cache therefore show in the
        // all-apps list too.
        for (AppInfo appInfo : (ArrayList<AppInfo>) mBgAllAppsList.data.clone()) {
            mAllAppsCache.put(appInfo.componentName.flattenToString()
                    + "_" + appInfo.uid, appInfo);
        }
        if (DEBUG) {
            Log.d("LauncherModel", "All apps loaded in in "
                    + (SystemClock.uptimeMillis() - uptimeMillis) + "ms");
        }

    }

    /**
     * 加载主页item项，判断在不在mAllAppsCache缓存来去除判断item项
     */
    private void loadHomeData() {
        // Cleared first, so a query that fails before reading any row leaves the home screen empty
        // rather than stale.
        mBgDataModel.homeItems.clear();// 清除原数据
        mAllFolderId.clear();
        HomeItemRepositoryImpl repository = new HomeItemRepositoryImpl(mAppState.mContext);
        Cursor cursor = null;
        List<ItemInfo> apps = new ArrayList<>();
        try {
            // Rows come back in ascending position order, which the duplicate check below relies
            // on.
            cursor = repository.query(new String[]{"id", "component_name", "uid", "flags",
                            "position", "type", "icon", "title", "is_disabled"}, null, null
                    , "position ASC");
            while (cursor.moveToNext()) {
                apps.add(repository.createObject(cursor));
            }
        } catch (Exception e) {
            // Rows read before the error are still processed below.
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            repository.closeDatabase();
        }
        if (!UiUtils.isNullOrEmpty(apps)) {
            if (DEBUG) {
                StringBuilder stringBuilder = new StringBuilder();
                for (ItemInfo item : apps) {
                    stringBuilder.append("\n");
                    stringBuilder.append(item.type);
                    stringBuilder.append(",");

                    stringBuilder.append(item.position);
                    stringBuilder.append(",");

                    stringBuilder.append(item.title);
                }
                Log.d("LauncherModel", "loadHomeData: items(" + stringBuilder.toString() + ")");
            }
            List<ItemInfo> deleteItems = new ArrayList<>();
            List<ItemInfo> newItems = new ArrayList<>();
            for (ItemInfo item : apps) {
                // 类型9为文件夹
                if (item.type == 9) {
                    // Folders are kept without a cache check; their ids feed loadHomeFolderData.
                    newItems.add(item);
                    mAllFolderId.add(((AppFolderInfo) item).id);
                    continue;
                }
                AppInfo appInfo = (AppInfo) item;
                String key = appInfo.componentName.flattenToString()
                        + "_" + appInfo.uid;
                // The stored row is swapped for the cached AppInfo, so the home item is the same
                // object the all-apps list holds, with the saved position copied onto it.
                AppInfo appInfoTmp = mAllAppsCache.get(key);
                if (appInfoTmp == null) {
                    // 不在缓存中就删除
                    deleteItems.add(appInfo);
                    continue;
                }
                // Two rows for one app resolve to the same cached object, so only the first is
                // kept. Because rows are sorted, that is the lowest position: rows at positions 2
                // and 5 give a single item at position 2.
                if (!newItems.contains(appInfoTmp)) {
                    appInfoTmp.position = appInfo.position;
                    newItems.add(appInfoTmp);
                }
            }

            // Deletes stored rows whose app is no longer found for that user; the array may be
            // empty.
            repository.remove(deleteItems.toArray(new ItemInfo[]{}));// 删除缓存之外的app

            mBgDataModel.homeItems.addAll(newItems);
        }

    }


    /**
     * 加载主页文件夹
     */
    private void loadHomeFolderData() {
        // 加载桌面上的文件夹，和文件夹里面的app
        mBgDataModel.folderAppMap.clear();
        // With no home folders, folderAppMap stays empty and the folder table is neither read nor
        // pruned.
        if (UiUtils.isNullOrEmpty(mAllFolderId)) {
            return;
        }
        HomeAppFolderRepositoryImpl repository =
                new HomeAppFolderRepositoryImpl(mAppState.mContext);
        Cursor cursor = null;
        List<AppInfo> folderApps = new ArrayList<>();
        try {
            cursor = repository.query(new String[]{"id", "app_folder_id", "app_id"}, null, null, null);
            while (cursor.moveToNext()) {
                AppInfo appInfo = new AppInfo();
                // Only the folder id and app id are read; each AppInfo here just carries them to
                // the lookup below.
                appInfo.folderId = cursor.getString(cursor.getColumnIndex("app_folder_id"));
                appInfo.id = cursor.getString(cursor.getColumnIndex("app_id"));
                folderApps.add(appInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            repository.closeDatabase();
        }
        List<AppInfo> deleteApps = new ArrayList<>();
        HashMap<String, ArrayList<AppInfo>> appFolderMap = new HashMap<>();
        // Seeding each folder with an empty list keeps folders whose apps are all gone in the
        // result.
        for (String id : mAllFolderId) {
            // 插入对应的键，值
            appFolderMap.put(id, new ArrayList<AppInfo>());
        }

        if (UiUtils.isNotEmpty(folderApps)) {
            for (AppInfo folderApp : folderApps) {
                // 根据id查找缓存中的appInfo
                AppInfo appInfo = mAllAppsCache.get(folderApp.id);
                if (appInfo == null) {
                    deleteApps.add(folderApp);
                    continue;
                }
                // Writes onto the shared cached AppInfo. An app listed in two folders is added to
                // both lists but keeps the folder id of the last row read.
                appInfo.folderId = folderApp.folderId;
                ArrayList<AppInfo> list = appFolderMap.get(appInfo.folderId);
                // A folder id outside mAllFolderId has no list, so that app ends up in no folder
                // and is not deleted either.
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(appInfo);
                    if (appFolderMap.containsKey(appInfo.folderId)) {
                        appFolderMap.get(appInfo.folderId).addAll(list);
                    }
                } else {
                    list.add(appInfo);
                }
            }
        }
        repository.removeApp(deleteApps.toArray(new AppInfo[]{}));// 删除缓存之外的app

        mBgDataModel.folderAppMap.putAll(appFolderMap);

        // putAll copied the list references, so clearing the local map leaves folderAppMap's lists
        // intact.
        appFolderMap.clear();
        folderApps.clear();

    }

    /**
     * 加载小部件
     */
    private void loadWidgets() {
        WidgetsModel widgetsModel = mBgDataModel.widgetsModel;
        Context context = mAppState.mContext;
        ArrayList<WidgetItem> widgetItems = new ArrayList<>();
        // Builds one WidgetItem per provider that the widget manager reports, then hands the whole
        // list to the widgets model.
        try {
            PackageManager packageManager = context.getPackageManager();
            for (AppWidgetProviderInfo info : AppWidgetManagerCompat.getInstance(context).getAllProviders(null)) {
                widgetItems.add(new WidgetItem(LauncherAppWidgetProviderInfo.fromProviderInfo(context, info),
                        packageManager));
            }
            // Reached only if every provider converted. After an ignored binder-size error the
            // model keeps its previous widgets.
            widgetsModel.setWidgets(widgetItems, mAppState, null);
        } catch (Exception e) {
            // 只忽略binder传输数据过大的错误
            if (!Utilities.isBinderSizeError(e)) {
                // Any other failure propagates out of doInBackground, so the shortcut loader and
                // the UI binding do not run.
                throw e;
            }
        }
    }

    private void loadDeepShortcutMap() {
        mBgDataModel.deepShortcutMap.clear();
        boolean hasShortcutHostPermission;
        // Before Android 7.1 the permission check is skipped and the permission treated as
        // granted.
        if (Utilities.ATLEAST_NOUGAT_MR1) {
            try {
                hasShortcutHostPermission = mShortcutManager.mLauncherApps.hasShortcutHostPermission();
            } catch (SecurityException | IllegalStateException e) {
                Log.e("DeepShortcutManager", "Failed to make shortcut manager call", e);
                // A failed check counts as no permission, which leaves deepShortcutMap empty.
                hasShortcutHostPermission = false;
            }
        } else {
            hasShortcutHostPermission = true;
        }
        mBgDataModel.hasShortcutHostPermission = hasShortcutHostPermission;
        if (mBgDataModel.hasShortcutHostPermission) {
            for (UserHandle user : mUserManager.getUserProfiles()) {
                // Locked profiles are skipped; their shortcuts stay absent until a later reload.
                if (mUserManager.isUserUnlocked(user)) {
                    // 匹配动态、固定和清单中声明的快捷方式
                    List<ShortcutInfoCompat> shortcuts = mShortcutManager
                            .query(ShortcutQuery.FLAG_MATCH_DYNAMIC | ShortcutQuery.FLAG_MATCH_PINNED
                                    | ShortcutQuery.FLAG_MATCH_MANIFEST, null, null, null, user);
                    // Takes the lock ModelLoaderResults holds while cloning this map, so a
                    // snapshot taken there does not see the loop half done.
                    synchronized (mBgDataModel) {
                        for (ShortcutInfoCompat si : shortcuts) {
                            // The query also matches pinned shortcuts, but only enabled ones that
                            // come from the manifest or are dynamic get mapped, keyed by activity
                            // and user.
                            boolean clickable = si.isEnabled()
                                    && (si.isDeclaredInManifest() || si.isDynamic());
                            if (clickable) {
                                ComponentKey componentKey = new ComponentKey(si.getActivity(),
                                        si.getUserHandle());
                                mBgDataModel.deepShortcutMap.addToList(componentKey, si.getId());
                            }
                        }
                    }
                }
            }
        }
    }

    public static Looper getWorkerLooper() {
        return Looper.getMainLooper();
    }

    /**
     * Implemented by the UI; ModelLoaderResults calls each method through its main-thread executor
     * with a copy of the matching data.
     */
    public interface ModelLoadCallbacks {

        void bindAllApplications(ArrayList<AppInfo> apps);

        void bindAllWidgets(ArrayList<WidgetListRowEntry> widgets);

        void bindHomeApplications(ArrayList<ItemInfo> items);

        void bindHomeFolderApplications(HashMap<String, ArrayList<AppInfo>> folderApps);

        void bindDeepShortcutMap(MultiHashMap<ComponentKey, String> deepShortcutMap);

    }

    /**
     * Static, so every LauncherModel instance loads into and binds from this one shared model.
     */
    public static final BgDataModel mBgDataModel = new BgDataModel();// bg数据

    /**
     * Loads apps synchronously on the calling thread when none are loaded yet. Callers get a
     * shallow copy: they may change the list, but the AppInfo objects are shared with the model.
     */
    public ArrayList<AppInfo> findAllApps() {
        // 所有的app信息先加载,以供使用
        if (UiUtils.isNullOrEmpty(mBgAllAppsList.data)) {
            loadAllApps();
        }
        synchronized (mBgAllAppsList) {// never trust the real data ,clone
            return (ArrayList<AppInfo>) mBgAllAppsList.data.clone();
        }
    }
}
