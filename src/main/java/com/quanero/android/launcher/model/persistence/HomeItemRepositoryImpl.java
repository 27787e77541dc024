/*
 * Maps launcher items to and from rows of tb_home_item. add, update and remove derive each row id
 * the same way: component plus uid for an AppInfo, and the folder id for an AppFolderInfo.
 * createObject rebuilds an AppInfo or AppFolderInfo from a cursor row according to its type
 * column. Every write method wraps its loop in one transaction, prints and swallows exceptions,
 * and in all cases ends the transaction and closes the database.
 */
package com.quanero.android.launcher.model.persistence;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ObjectUtils;

import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.io.ByteArrayOutputStream;

public class HomeItemRepositoryImpl extends BaseRepository {
    /**
     * Each item needs a non-null title, because its string form fills the NOT NULL title column.
     */
    public void add(ItemInfo... itemInfos) {
        try {
            beginTrans();

            if (!ObjectUtils.isEmpty(itemInfos)) {
                for (ItemInfo itemInfo : itemInfos) {
                    ContentValues values = new ContentValues();
                    String id = "";
                    // Items that are neither apps nor folders keep type -1 and get no component,
                    // uid, flags or icon columns.
                    int type = -1;
                    if (itemInfo instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) itemInfo;
                        // For component com.example.notes/com.example.notes.Main and uid 10123,
                        // the id is com.example.notes/com.example.notes.Main_10123, the same key
                        // HomeAppFolderRepositoryImpl writes as app_id.
                        id = appInfo.componentName.flattenToString() + "_" + appInfo.uid;
                        values.put("component_name", appInfo.componentName.flattenToString());
                        values.put("uid", appInfo.uid);
                        values.put("flags", appInfo.isSystemApp);
                        values.put("is_disabled", false);
                        type = 0;
                    } else if (itemInfo instanceof AppFolderInfo) {
                        AppFolderInfo folderInfo = (AppFolderInfo) itemInfo;
                        id = folderInfo.id;
                        type = 9;
                        Bitmap bmp = itemInfo.iconBitmap;
                        byte[] bytes = null;
                        if (bmp != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Only folders store an icon. It is encoded as PNG, for which the
                            // quality argument is ignored, and a missing bitmap writes null into
                            // the icon column.
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            bytes = stream.toByteArray();
                        }
                        values.put("icon", bytes);
                    }

                    values.put("id", id);
                    values.put("position", itemInfo.position);
                    values.put("title", itemInfo.title.toString());
                    values.put("type", type);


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

    /**
     * Builds an item from the cursor's current row. Columns are looked up by name, so the cursor
     * must include type, title and position as well as the app or folder columns. Apps come back
     * without intent, pinyin or first letter, and folders come back with their apps list still
     * null.
     */
    public final ItemInfo createObject(Cursor cursor) {
        ItemInfo itemInfo = null;

        int type = cursor.getInt(cursor.getColumnIndex("type"));

        if (type == 0) {
            AppInfo appInfo = new AppInfo();
            itemInfo = appInfo;
            String componentNameString = cursor.getString(cursor.getColumnIndex("component_name"));
            appInfo.componentName = ComponentName.unflattenFromString(componentNameString);
            appInfo.uid = cursor.getInt(cursor.getColumnIndex("uid"));
            appInfo.isSystemApp = cursor.getInt(cursor.getColumnIndex("flags"));

        } else if (type == 9) {
            AppFolderInfo folderInfo = new AppFolderInfo();
            itemInfo = folderInfo;
            folderInfo.id = cursor.getString(cursor.getColumnIndex("id"));
            byte[] bytes = cursor.getBlob(cursor.getColumnIndex("icon"));
            // A null or empty blob gives a null bitmap without any decode attempt.
            folderInfo.iconBitmap = (bytes == null || bytes.length == 0) ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        itemInfo.type = type;
        itemInfo.title = cursor.getString(cursor.getColumnIndex("title"));
        itemInfo.position = cursor.getInt(cursor.getColumnIndex("position"));

        cursor.getInt(cursor.getColumnIndex("is_disabled"));

        return itemInfo;
    }

    public void remove(ItemInfo... itemInfos) {

        try {
            beginTrans();

            if (!ObjectUtils.isEmpty(itemInfos)) {
                for (ItemInfo item : itemInfos) {
                    String id = "";
                    if (item instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) item;
                        id = appInfo.componentName.flattenToString() + "_" + appInfo.uid;
                    } else if (item instanceof AppFolderInfo) {
                        AppFolderInfo folderInfo = (AppFolderInfo) item;
                        id = folderInfo.id;
                    }

                    // The id is the primary key, so each call deletes at most one row.
                    delete("id=?", new String[]{id});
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

    /**
     * Unlike add, the stored type comes from itemInfo.type rather than from the item's class. The
     * derived id is the only match condition for the update.
     */
    public void update(ItemInfo... itemInfos) {

        try {
            beginTrans();

            if (!ObjectUtils.isEmpty(itemInfos)) {

                for (ItemInfo itemInfo : itemInfos) {
                    ContentValues values = new ContentValues();
                    String id = "";
                    if (itemInfo instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) itemInfo;
                        id = appInfo.componentName.flattenToString() + "_" + appInfo.uid;
                        values.put("component_name", appInfo.componentName.flattenToString());
                        values.put("uid", appInfo.uid);
                        values.put("flags", appInfo.isSystemApp);
                        values.put("is_disabled", false);
                    } else if (itemInfo instanceof AppFolderInfo) {
                        AppFolderInfo folderInfo = (AppFolderInfo) itemInfo;
                        id = folderInfo.id;

                        Bitmap bmp = itemInfo.iconBitmap;
                        byte[] bytes = null;
                        if (bmp != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            bytes = stream.toByteArray();
                        }
                        values.put("icon", bytes);
                    }
                    values.put("position", itemInfo.position);
                    values.put("title", itemInfo.title.toString());
                    values.put("type", itemInfo.type);
                    updateOrReplace(values, "id=?", new String[]{id});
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

    public HomeItemRepositoryImpl(Context context) {
        super(context, "tb_home_item");
    }
}
