package com.quanero.android.launcher.workspace.model.repository;

import android.content.Context;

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

}
