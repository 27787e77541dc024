/*
 * Records which apps sit in which folder, as rows of tb_home_app_folder with one row per app and
 * folder pair. Each write method runs in a single transaction and prints and swallows any
 * exception. In every case it then ends the transaction and closes the database, so callers get no
 * failure signal.
 */
package com.quanero.android.launcher.model.persistence;

import android.content.ContentValues;
import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;

import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.object.AppInfo;

import java.util.UUID;

public class HomeAppFolderRepositoryImpl extends BaseRepository {
    public void add(AppFolderInfo folderInfo) {

        try {
            beginTrans();

            if (ObjectUtils.isNotEmpty(folderInfo.apps)) {
                for (AppInfo app : folderInfo.apps) {
                    ContentValues values = new ContentValues();
                    // A fresh UUID is the primary key, so adding the same app to the same folder
                    // twice creates two rows rather than replacing the first.
                    values.put("id", UUID.randomUUID().toString());
                    // The app key matches the id used in tb_home_item. Component
                    // com.example.notes/com.example.notes.Main with uid 10123 gives
                    // com.example.notes/com.example.notes.Main_10123.
                    values.put("app_id", app.componentName.flattenToString()
                            + "_" + app.uid);
                    values.put("app_folder_id", folderInfo.id);
                    insertOrReplace(values);
                }
            }

            commitTrans();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTrans();
            closeDatabase();
        }

    }

    public void removeApp(AppInfo... appInfo) {
        try {
            beginTrans();

            if (!ObjectUtils.isEmpty(appInfo)) {
                for (AppInfo app : appInfo) {
                    // Matching on both columns removes the app only from the folder named by its
                    // folderId, including any duplicate rows for that pair.
                    delete("app_folder_id=? AND app_id=?", new String[]{
                            app.folderId, app.componentName.flattenToString() + "_" + app.uid
                    });
                }
            }

            commitTrans();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTrans();
            closeDatabase();
        }

    }

    public HomeAppFolderRepositoryImpl(Context context) {
        super(context, "tb_home_app_folder");
    }

}
