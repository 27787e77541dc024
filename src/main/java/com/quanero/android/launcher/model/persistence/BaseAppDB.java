/*
 * Shared base for the app tables, all kept in the database file apps.db at schema version 2 and
 * told apart by the table name each subclass passes up. onCreateTable defines all three tables,
 * home_app, group_info and app_group, each keyed by a text id.
 */
package com.quanero.android.launcher.model.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quanero.android.launcher.common.util.SQLiteCacheHelper;

public class BaseAppDB extends SQLiteCacheHelper {

	/**
	 * Passes no table name, unlike the per-table subclasses that use the other constructor.
	 */
	public BaseAppDB(Context context) {
		super(context, "apps.db", 2);
	}

	public BaseAppDB(Context context, String tableName) {
		super(context, "apps.db", 2, tableName);
	}

	/**
	 * Each table is dropped right before it is created, so any rows already in it are lost
	 * whenever this runs, and IF NOT EXISTS never finds a table to skip.
	 */
	@Override
	public void onCreateTable(SQLiteDatabase sqLiteDatabase) {
		String sql = "DROP TABLE IF EXISTS home_app";
		sqLiteDatabase.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS home_app (\n"
				+ "id TEXT NOT NULL, \n"
				+ "component_name TEXT NOT NULL, \n"
				+ "uid INTEGER NOT NULL DEFAULT 0, \n"
				+ "label TEXT NOT NULL, \n"
				+ "position INTEGER NOT NULL DEFAULT 0, \n"
				+ "flags INTEGER NOT NULL DEFAULT 0, \n"
				+ "PRIMARY KEY (id) \n" + ");";
		sqLiteDatabase.execSQL(sql);

		sql = "DROP TABLE IF EXISTS group_info";
		sqLiteDatabase.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS group_info (\n"
				+ "id TEXT NOT NULL, \n"
				+ "group_name TEXT NOT NULL, \n"
				+ "position INTEGER NOT NULL DEFAULT 0, \n"
				+ "PRIMARY KEY (id) \n" + ");";
		sqLiteDatabase.execSQL(sql);

		sql = "DROP TABLE IF EXISTS app_group";
		sqLiteDatabase.execSQL(sql);

		// group_id is plain text with no foreign key, so nothing stops a row from naming a group
		// that is absent from group_info.
		sql = "CREATE TABLE IF NOT EXISTS app_group (\n"
				+ "id TEXT NOT NULL, \n"
				+ "group_id TEXT NOT NULL, \n"
				+ "component_name TEXT NOT NULL, \n"
				+ "uid INTEGER NOT NULL DEFAULT 0, \n"
				+ "PRIMARY KEY (id) \n" + ");";
		sqLiteDatabase.execSQL(sql);
	}
}
