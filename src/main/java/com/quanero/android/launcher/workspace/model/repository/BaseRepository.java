package com.quanero.android.launcher.workspace.model.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quanero.android.launcher.util.SQLiteCacheHelper;

/**
 * 所有桌面数据库基础操作的父类
 */
public abstract class BaseRepository extends SQLiteCacheHelper {
	/**
	 * @param tableName table this repository works on
	 */
	public BaseRepository(Context context, String tableName) {
		// Every repository shares apps.db at schema version 9. Only the table name differs.
		super(context, "apps.db", 9, tableName);
	}

	/**
	 * Creates the home items, the folders' apps and the widgets tables. Tables of an older
	 * version are kept with their rows.
	 */
	@Override
	public void onCreateTable(SQLiteDatabase db) {
		// The id is "<flattened component>_<uid>" for apps and the folder id for folders.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_home_item (\n" +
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
				");");
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_home_app_folder (\n" +
				"id TEXT NOT NULL, \n" +
				"app_id TEXT NOT NULL, \n" +
				"app_folder_id TEXT NOT NULL, \n" +
				"PRIMARY KEY (id) \n" +
				");");
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_app_widget (\n" +
				"app_widget_id INTEGER NOT NULL, \n" +
				"component_name TEXT, \n" +
				"flags INTEGER DEFAULT 0, \n" +
				"height INTEGER DEFAULT 0, \n" +
				"width INTEGER DEFAULT 0, \n" +
				"top_margin INTEGER DEFAULT 0, \n" +
				"PRIMARY KEY (app_widget_id) \n" +
				");");
	}

}
