/*
 * Holds the home page's items and each folder's apps in memory, publishes those same mutable
 * collections through LiveData, and mirrors every change to the item and app-folder repositories.
 * addItems gives new items positions after the existing count, and removeItems renumbers the
 * remaining items from zero. Removing a folder item also drops its apps from the folder map and
 * deletes their stored rows. getAllUnGroupedApps checks the launcher model's app list against the
 * folder map to find apps that belong to no folder.
 */
package com.quanero.android.launcher.workspace.homepage;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.util.SQLiteCacheHelper;
import com.quanero.android.launcher.workspace.model.BaseLauncherModel;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.repository.HomeAppFolderRepositoryImpl;
import com.quanero.android.launcher.workspace.model.repository.HomeItemRepositoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps home items and folder contents in memory. Each change updates memory first, then hands the
 * list to the matching LiveData, then writes the repository.
 */
public class HomeViewModel extends BaseLauncherModel {

    /**
     * Observers receive the mAllItems list itself, not a copy, so each setValue republishes the
     * same object.
     */
    public MutableLiveData<ArrayList<ItemInfo>> mAllItemsLiveData = new MutableLiveData<>();
    public ArrayList<ItemInfo> mAllItems = new ArrayList<>();

    public MutableLiveData<HashMap<String, ArrayList<AppInfo>>> mFolderAppMapLiveData = new MutableLiveData<>();
    /**
     * Maps a folder id to that folder's apps. The lists stored here are the folders' own apps
     * lists, put in by addFolder.
     */
    public HashMap<String, ArrayList<AppInfo>> mFolderAppMap = new HashMap<>();

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Removes from the launcher model's app list every app held by any folder, matched by equals.
     * With no folders, the list comes back exactly as findAllApps returned it.
     */
    public ArrayList<AppInfo> getAllUnGroupedApps() {
        ArrayList<AppInfo> allApps = mLauncherModel.findAllApps();

        if (mFolderAppMap != null && mFolderAppMap.size() > 0) {
            ArrayList<AppInfo> groupedApps = new ArrayList<>();
            for (Map.Entry<String, ArrayList<AppInfo>> entry : mFolderAppMap.entrySet()) {
                groupedApps.addAll(entry.getValue());
            }
            allApps.removeAll(groupedApps);
        }

        return allApps;
    }

    public final void addItems(ArrayList<ItemInfo> items) {
        if (UiUtils.isNullOrEmpty(items)) {
            return;
        }

        ArrayList<ItemInfo> validItems = new ArrayList<>();
        // Example: with four items already present and two new ones, the new ones get positions 5
        // and 6. Items already in mAllItems, by equals, are skipped and keep their positions.
        int startPos = mAllItems.size();
        for (ItemInfo item : items) {
            if (!mAllItems.contains(item)) {
                item.position = startPos + validItems.size() + 1;

                validItems.add(item);
            }
        }
        if (UiUtils.isNullOrEmpty(validItems)) {
            return;
        }
        mAllItems.addAll(validItems);

        // 通知UI刷新
        mAllItemsLiveData.setValue(mAllItems);

        // 更新数据库
        new HomeItemRepositoryImpl(mApplication).add(validItems.toArray(new ItemInfo[]{}));
    }

    public void removeItems(ItemInfo... items) {
        if (UiUtils.isArrayEmpty(items)) {
            return;
        }

        ArrayList<ItemInfo> validItems = new ArrayList<>(Arrays.asList(items));
        // Removal matches by equals, so items that are not on home are ignored.
        mAllItems.removeAll(validItems);

        // 重排 position
        if (UiUtils.isNotEmpty(mAllItems)) {
            // Sorting first keeps the old order, and the renumbering then closes the gaps: for
            // example, remaining positions 2, 5 and 7 become 0, 1 and 2.
            Collections.sort(mAllItems, (o1, o2) -> Integer.compare(o1.position, o2.position));
            for (int i = 0; i < mAllItems.size(); i++) {
                mAllItems.get(i).position = i;
            }
        }

        // 通知UI刷新
        mAllItemsLiveData.setValue(mAllItems);

        // 更新数据库
        HomeItemRepositoryImpl itemRepository = new HomeItemRepositoryImpl(mApplication);
        itemRepository.remove(items);
        // Every remaining item is written back so the stored positions match the renumbered ones.
        itemRepository.update(mAllItems.toArray(new ItemInfo[]{}));

        // 删除文件夹下的 apps
        String[] folderIds = new String[validItems.size()];
        for (int i = 0; i < validItems.size(); i++) {
            ItemInfo folder = validItems.get(i);
            // Type 9 marks a folder item. Its id is the key into mFolderAppMap and the
            // app_folder_id of its stored apps.
            if (folder.type == 9) {
                folderIds[i] = ((AppFolderInfo) validItems.get(i)).id;
                // Its apps belong to no folder any more, here as in storage.
                mFolderAppMap.remove(folderIds[i]);
                mFolderAppMapLiveData.setValue(mFolderAppMap);
            }
        }
        if (!UiUtils.isArrayEmpty(folderIds)) {
            SQLiteCacheHelper helper = new HomeAppFolderRepositoryImpl(mApplication);
            try {
                // All folder deletions run in one transaction. A failure is only printed, and the
                // finally block ends the transaction and closes the database either way.
                helper.beginTrans();
                if (!UiUtils.isArrayEmpty(folderIds)) {
                    for (int i = 0; i < validItems.size(); i++) {
                        final String folderId = folderIds[i];
                        helper.delete("app_folder_id=?", new String[]{folderId});
                    }
                }
                helper.commitTrans();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                helper.endTrans();
                helper.closeDatabase();
            }
        }
    }

    /**
     * Adds a new folder to home: it gets a new id, its apps are tagged with it and stored as the
     * folder's apps.
     */
    public void addFolder(AppFolderInfo folder) {
        if (folder == null || UiUtils.isNullOrEmpty(folder.apps)) {
            return;
        }

        // The id is set before addItems so the stored item row already carries it.
        folder.id = UUID.randomUUID().toString();
        ArrayList<ItemInfo> items = new ArrayList<>();
        items.add(folder);
        addItems(items);
        for (AppInfo app : folder.apps) {
            app.folderId = folder.id;
        }
        // The map holds folder.apps itself, so later changes to that list also show in the map.
        mFolderAppMap.put(folder.id, folder.apps);

        // 通知UI刷新
        mFolderAppMapLiveData.setValue(mFolderAppMap);

        // 更新数据库
        new HomeAppFolderRepositoryImpl(mApplication).add(folder);
    }

    /**
     * mAllItems is not changed here. The same list is published again so observers rebind, and the
     * folder is written to the item repository.
     */
    public void updateAppFolder(AppFolderInfo folder) {
        if (folder == null) {
            return;
        }

        // 通知UI刷新
        mAllItemsLiveData.setValue(mAllItems);

        // 更新数据库
        new HomeItemRepositoryImpl(mApplication).update(folder);
    }

    public void removeAppFromFolder(String folderId, ArrayList<AppInfo> appInfos) {
        if (UiUtils.isNullOrEmpty(appInfos)) {
            return;
        }

        ArrayList<AppInfo> apps = mFolderAppMap.get(folderId);
        // An unknown folder id changes nothing, neither in memory nor in storage. Otherwise the
        // apps are removed in place from the list the map holds.
        if (mFolderAppMap.get(folderId) != null) {
            apps.removeAll(appInfos);

            // 通知UI刷新
            mFolderAppMapLiveData.setValue(mFolderAppMap);

            // 更新数据库
            new HomeAppFolderRepositoryImpl(mApplication).removeApp(appInfos.toArray(new AppInfo[]{}));
        }
    }

}
