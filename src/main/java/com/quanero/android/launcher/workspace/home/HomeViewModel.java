/*
 * Holds the home screen's items and each folder's apps in memory and mirrors changes into the
 * database. The add and remove methods first change mAllItems or mFolderAppMap. They then hand
 * that collection to the matching MutableLiveData through b, and write the change through
 * HomeItemRepositoryImpl or HomeAppFolderRepositoryImpl. Each live data receives the same list or
 * map instance that the model keeps mutating, not a copy. getAllUnGroupedApps compares the
 * launcher model's app list against mFolderAppMap to find apps that sit in no folder.
 */
package com.quanero.android.launcher.workspace.home;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.model.BaseLauncherModel;
import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.persistence.HomeAppFolderRepositoryImpl;
import com.quanero.android.launcher.model.persistence.HomeItemRepositoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HomeViewModel extends BaseLauncherModel {

    // 首屏的全部数据
    public MutableLiveData<ArrayList<ItemInfo>> mAllItemsLiveData = new MutableLiveData<>();

    // 首屏的全部数据
    public ArrayList<ItemInfo> mAllItems = new ArrayList<>();

    public MutableLiveData<HashMap<String, ArrayList<AppInfo>>> mFolderAppMapLiveData = new MutableLiveData<>();

    /**
     * Keyed by folder id; each value lists the apps inside that folder.
     */
    public HashMap<String, ArrayList<AppInfo>> mFolderAppMap = new HashMap<>();

    public HomeViewModel(Application application) {
        super(application);
    }


    public final void addItems(ArrayList<ItemInfo> items) {
        if (UiUtils.isEmpty(items)) {
            return;
        }

        ArrayList<ItemInfo> addInfos = new ArrayList<>();
        // New positions continue after the current size. For example, with 4 existing items the
        // first new item gets 5 and the second gets 6.
        final int totalCount = mAllItems.size();
        for (ItemInfo item : items) {
            // Items already in mAllItems, judged by equals, are skipped and keep their position.
            if (!mAllItems.contains(item)) {
                item.setPosition(totalCount + addInfos.size() + 1);
                addInfos.add(item);
            }
        }
        if (UiUtils.isEmpty(addInfos)) {
            return;
        }
        // 追加新数据
        mAllItems.addAll(addInfos);
        // 更新数据
        mAllItemsLiveData.b(mAllItems);
        // 更新数据库
        final HomeItemRepositoryImpl itemRepository = new HomeItemRepositoryImpl(mApplication);
        // Only the newly appended items are inserted into the database.
        itemRepository.add(addInfos.toArray(new ItemInfo[0]));
    }

    /**
     * 移除首屏的 ItemInfo
     *
     * @param items 首屏的 ItemInfo
     */
    public void removeItems(ItemInfo... items) {
        if (!UiUtils.isArrayEmpty(items)) {
            // removeAll matches by equals.
            ArrayList<ItemInfo> removeInfos = new ArrayList<>(Arrays.asList(items));
            mAllItems.removeAll(removeInfos);
            if (UiUtils.isNotEmpty(mAllItems)) {
                // 根据position排序
                Collections.sort(mAllItems, (o1, o2) -> {
                    if (o1.getPosition() > o2.getPosition()) {
                        return 1;
                    }
                    if (o1.getPosition() < o2.getPosition()) {
                        return -1;
                    }
                    return 0;
                });
                // 位置
                for (int i = 0; i < mAllItems.size(); i++) {
                    // Renumbers from 0 with no gaps. For example, remaining positions 2, 5 and 9
                    // become 0, 1 and 2.
                    mAllItems.get(i).setPosition(i);
                }
            }

            // 更新数据
            mAllItemsLiveData.b(mAllItems);

            // Removed rows are deleted first, then every remaining row is rewritten with its new
            // position.
            final HomeItemRepositoryImpl itemRepository = new HomeItemRepositoryImpl(mApplication);
            // 移除要删除的
            itemRepository.remove(items);

            // 更新数据库
            itemRepository.update(mAllItems.toArray(new ItemInfo[0]));

            // The array has the same length as removeInfos. Slot i is filled only when
            // removeInfos[i] has type 9, a folder.
            final String[] folderIds = new String[removeInfos.size()];
            // 查询要删除的 文件夹 item
            for (int i = 0; i < removeInfos.size(); i++) {
                final ItemInfo info = removeInfos.get(i);
                if (info.type == 9) {
                    // 文件夹，执行删除文件夹操作
                    folderIds[i] = ((AppFolderInfo) removeInfos.get(i)).id;
                }
            }

            if (!UiUtils.isArrayEmpty(folderIds)) {
                final HomeAppFolderRepositoryImpl appFolderDao = new HomeAppFolderRepositoryImpl(mApplication);
                // 删除 文件夹下的 app
                try {
                    // All folder-member deletions run in one transaction. An exception is printed
                    // and not rethrown, and the finally block ends the transaction and closes the
                    // database either way.
                    appFolderDao.beginTrans();
                    // folder
                    if (!UiUtils.isArrayEmpty(folderIds)) {
                        String[] params;
                        for (int i = 0; i < removeInfos.size(); i++) {
                            params = new String[1];
                            params[0] = folderIds[i];
                            // Deletes the rows whose app_folder_id equals this folder id, that is,
                            // the apps stored in the removed folder.
                            appFolderDao.delete("app_folder_id=?", params);
                        }
                    }
                    appFolderDao.commitTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    appFolderDao.endTrans();
                    appFolderDao.closeDatabase();
                }
            }
        }
    }


    /**
     * 移除 文件夹下的 {@link AppInfo}
     *
     * @param folderId 文件夹的 id
     * @param apps     移除的 {@link AppInfo}
     */
    public void removeAppFromFolder(String folderId, ArrayList<AppInfo> apps) {
        if (UiUtils.isEmpty(apps)) {
            return;
        }
        // An unknown folder id changes neither memory nor the database.
        if (mFolderAppMap.get(folderId) == null) {
            return;
        }

        // 遍历
        mFolderAppMap.get(folderId).removeAll(apps);
        // 更新数据
        mFolderAppMapLiveData.b(mFolderAppMap);

        // 更新数据库
        final HomeAppFolderRepositoryImpl appFolderDao = new HomeAppFolderRepositoryImpl(mApplication);
        // The database call receives only the apps, not folderId.
        appFolderDao.removeApp(apps.toArray(new AppInfo[0]));

    }

    /**
     * Hands the unchanged mAllItems list to the live data again and writes only the given folder's
     * row.
     */
    public void updateAppFolder(AppFolderInfo appFolder) {
        if (appFolder == null) {
            return;
        }
        // 更新数据
        mAllItemsLiveData.b(mAllItems);

        // 更新数据库
        final HomeItemRepositoryImpl itemRepository = new HomeItemRepositoryImpl(mApplication);
        itemRepository.update(appFolder);
    }

    public ArrayList<AppInfo> getAllUnGroupedApps() {
        // Apps found in any folder's list, matched by equals, are removed, leaving only apps that
        // are in no folder. If no folders are known, the list is returned as found.
        ArrayList<AppInfo> allApps = mLauncherModel.findAllApps();
        // 解析  已经加入到文件夹中的 应用
        if (mFolderAppMap != null && mFolderAppMap.size() > 0) {
            ArrayList<AppInfo> groupedApps = new ArrayList<>();
            for (Map.Entry<String, ArrayList<AppInfo>> entry : mFolderAppMap.entrySet()) {
                groupedApps.addAll(entry.getValue());
            }
            allApps.removeAll(groupedApps);
        }
        return allApps;
    }
}
