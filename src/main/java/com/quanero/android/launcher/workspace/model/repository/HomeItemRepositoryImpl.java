/*
 * Saves home screen apps and folders in tb_home_item and rebuilds them from cursor rows. All
 * writes share one key scheme: an app row's id is its flattened component, "_" and its uid, and a
 * folder row uses the folder's own id, so add, update and remove for the same item reach the same
 * row. Each write method runs its loop in a transaction, prints any Exception without committing,
 * and ends the transaction and closes the database in finally. The flags column has two meanings:
 * the system marker for apps and the icon colour for folders.
 */
package com.quanero.android.launcher.workspace.model.repository;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.io.ByteArrayOutputStream;

/**
 * 桌面元素与基础元素的父类对应的数据.
 */
public class HomeItemRepositoryImpl extends BaseRepository {
    private static final String TABLE = "tb_home_item";

    public HomeItemRepositoryImpl(Context context) {
        super(context, TABLE);
    }

    /**
     * Inserts or replaces one tb_home_item row per item in a single transaction. Apps are keyed by
     * flattened component, "_" and uid with type 0. Folders use their own id with type 9, a PNG
     * icon and their colour in flags.
     */
    public void add(ItemInfo... infos) {
        ContentValues values;
        try {
            beginTrans();;
            if (!UiUtils.isArrayEmpty(infos)) {
                for (ItemInfo item : infos) {
                    values = new ContentValues();
                    // An item that is neither an app nor a folder keeps these defaults and is
                    // still written with type -1 and no app or folder columns.
                    String id = "";
                    int type = -1;
                    if (item instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) item;
                        // Example: component "com.example/.Main" with uid 10001 gives the id
                        // "com.example/.Main_10001".
                        id = appInfo.componentName.flattenToString() + "_" + appInfo.uid;
                        values.put("component_name", appInfo.componentName.flattenToString());
                        values.put("uid", appInfo.uid);
                        values.put("flags", appInfo.isSystemApp);
                        // Rows written here always start enabled, with false stored as 0.
                        values.put("is_disabled", false);
                        type = 0;
                    } else if (item instanceof AppFolderInfo) {
                        type = 9;
                        AppFolderInfo folderInfo = (AppFolderInfo) item;
                        id = folderInfo.id;
                        byte[] iconBytes = null;
                        if (item.iconBitmap != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument 100 has no effect; a folder
                            // without a bitmap stores a null icon.
                            item.iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            iconBytes = stream.toByteArray();
                        }
                        values.put("icon", iconBytes);
                        // A colour of 0 leaves the folder on the default colour described in
                        // AppFolderInfo.
                        values.put("flags", folderInfo.color);
                    }
                    values.put("id", id);
                    values.put("position", item.position);
                    // A null title throws inside the try, which aborts the whole batch without a
                    // commit.
                    values.put("title", item.title.toString());
                    values.put("type", type);
                    insertOrReplace(values);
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

    /**
     * Should be in thread.
     */
    public void remove(ItemInfo... infos) {
        try {
            beginTrans();;
            String tag = "_" ;
            if (!UiUtils.isArrayEmpty(infos)) {
                for (ItemInfo item : infos) {
                    String id = "" ;
                    if (item instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) item;
                        // The key must be built exactly as add builds it, or the delete matches no
                        // row.
                        id = appInfo.componentName.flattenToString() + tag + appInfo.uid;
                    } else if (item instanceof AppFolderInfo) {
                        AppFolderInfo folderInfo = (AppFolderInfo) item;
                        id = folderInfo.id;
                    }
                    delete("id=?", new String[] { id });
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

    /**
     * Rewrites the stored columns of existing rows by id. Unlike add, the type column takes
     * item.type, so each row keeps whatever type its object holds.
     */
    public void update(ItemInfo... appItems) {
        try {
            beginTrans();;
            if (!UiUtils.isArrayEmpty(appItems)) {
                ContentValues values;
                for (ItemInfo item : appItems) {
                    values = new ContentValues();
                    String id = "" ;
                    if (item instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) item;
                        id = appInfo.componentName.flattenToString() + "_" + appInfo.uid;
                        values.put("component_name", appInfo.componentName.flattenToString());
                        values.put("uid", appInfo.uid);
                        values.put("flags", appInfo.isSystemApp);
                        values.put("is_disabled", false);
                    } else if (item instanceof AppFolderInfo) {
                        AppFolderInfo folderInfo = (AppFolderInfo) item;
                        id = folderInfo.id;
                        byte[] iconBytes = null;
                        if (item.iconBitmap != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            item.iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            iconBytes = stream.toByteArray();
                        }
                        values.put("icon", iconBytes);
                        values.put("flags", folderInfo.color);
                    }
                    values.put("position", item.position);
                    values.put("title", item.title.toString());
                    values.put("type", item.type);
                    updateOrReplace(values, "id=?", new String[] { id } );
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

    /**
     * Rebuilds an item from the current cursor row. Type 0 yields an AppInfo with component, uid
     * and system marker, and type 9 yields an AppFolderInfo with id, decoded icon and colour.
     * Title and position are read for both.
     */
    public final ItemInfo createObject(Cursor cursor) {
        ItemInfo info = null;
        Bitmap bitmap = null;
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        if (type == 0) {
            AppInfo appInfo = new AppInfo();
            appInfo.componentName = ComponentName.unflattenFromString(cursor.getString(cursor.getColumnIndex("component_name")));
            appInfo.uid = cursor.getInt(cursor.getColumnIndex("uid"));
            // flags holds the 1 or 2 system marker that add wrote.
            appInfo.isSystemApp = cursor.getInt(cursor.getColumnIndex("flags"));
            info = appInfo;
        } else if (type == 9) {
            AppFolderInfo folderInfo = new AppFolderInfo();
            folderInfo.id = cursor.getString(cursor.getColumnIndex("id"));
            byte[] buffer = cursor.getBlob(cursor.getColumnIndex("icon"));
            // A null or zero-length blob leaves the folder without a bitmap and is never passed to
            // the decoder.
            if (buffer != null && buffer.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            }
            folderInfo.iconBitmap = bitmap;
            folderInfo.color = cursor.getInt(cursor.getColumnIndex("flags"));
            info = folderInfo;
        }
        info.type = type;
        info.title = cursor.getString(cursor.getColumnIndex("title"));
        info.position = cursor.getInt(cursor.getColumnIndex("position"));
        cursor.getInt(cursor.getColumnIndex("is_disabled"));
        return info;
    }
}
