/*
 * Shared base for the launcher's SQLite repositories; both subclasses open apps.db at version 6
 * and differ only in the table name they pass to SQLiteCacheHelper. Its table-creation hook drops
 * and then recreates both tb_home_item and tb_home_app_folder, so every row in either table is
 * lost whenever it runs.
 */
package com.quanero.android.launcher.model.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quanero.android.launcher.util.SQLiteCacheHelper;

public abstract class BaseRepository extends SQLiteCacheHelper {
    @Override
    public void onCreateTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS tb_home_item";
        db.execSQL(sql);

        // Home items are keyed by a text id: component plus uid for apps and the folder's own id
        // for folders. The type column holds 0 for apps and 9 for folders.
        sql = "CREATE TABLE IF NOT EXISTS tb_home_item (\n" +
                "id TEXT NOT NULL, \n" +
                "component_name TEXT, \n" +
                "uid INTEGER DEFAULT 0, \n" +
                "flags INTEGER DEFAULT 0, \n" +
                "position INTEGER NOT NULL DEFAULT 0, \n" +
                "type INTEGER NOT NULL DEFAULT 0, \n" +
                "icon BLOB, \n" +
                "title TEXT NOT NULL, \n" +
                "is_disabled INTEGER DEFAULT 0, \n" +
                "PRIMARY KEY (id) \n" +
                ");";

        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS tb_home_app_folder";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS tb_home_app_folder (\n" +
                "id TEXT NOT NULL, \n" +
                "app_id TEXT NOT NULL, \n" +
                "app_folder_id TEXT NOT NULL, \n" +
                "PRIMARY KEY (id) \n" +
                ");";

        db.execSQL(sql);

    }

    public BaseRepository(Context context, String tableName) {
        super(context, "apps.db", 6, tableName);
    }
}
