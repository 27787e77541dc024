/*
 * Records which apps sit in which folder in tb_home_app_folder, one row per app and folder pair.
 * Each method runs its writes in one transaction. An exception is printed and skips the commit,
 * and the finally block still ends the transaction and closes the database.
 */
package com.quanero.android.launcher.workspace.model.repository;

import android.content.ContentValues;
import android.content.Context;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.UUID;

/**
 * 文件夹内部元素数据.
 */
public class HomeAppFolderRepositoryImpl extends BaseRepository {
    private static final String TABLE = "tb_home_app_folder";

    public HomeAppFolderRepositoryImpl(Context context) {
        super(context, TABLE);
    }

    public void add(AppFolderInfo entity) {
        try {
            beginTrans();;
            // 添加到文件夹
            if (UiUtils.isNotEmpty(entity.apps)) {
                ContentValues values;
                for (AppInfo item : entity.apps) {
                    values = new ContentValues();
                    // Each row gets a fresh random id, so adding an app that is already in the
                    // folder writes a second row instead of replacing the first.
                    values.put("id", UUID.randomUUID().toString());
                    // This is the same "<component>_<uid>" key as the app's tb_home_item id, which
                    // links the two tables.
                    values.put("app_id", item.componentName.flattenToString() + "_" + item.uid);
                    values.put("app_folder_id", entity.id);
                    insertOrReplace(values);
                }
            }
            commitTrans();
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTrans();;
            closeDatabase();
        }
    }

    /**
     * 把App从文件中移除(还原)
     */
    public void removeApp(AppInfo... apps) {
        try {
            beginTrans();;
            String tag = "_" ;
            if (!UiUtils.isArrayEmpty(apps)) {
                for (AppInfo item : apps) {
                    // Both the folder id and the app key must match, so an app is removed only
                    // from the folder recorded in its folderId.
                    delete("app_folder_id=? AND app_id=?",
                            new String[] { item.folderId,
                                    item.componentName.flattenToString() + tag + item.uid });
                }
            }
            commitTrans();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTrans();;
            closeDatabase();
        }
    }
}
