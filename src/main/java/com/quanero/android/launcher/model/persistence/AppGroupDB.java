/*
 * Writes assignments of apps to groups into the app_group table of apps.db and turns that table's
 * cursor rows back into AppGroupInfo objects. Each row stores its app as a flattened component
 * name plus uid, and createObject rebuilds a new AppInfo from those two columns.
 */
package com.quanero.android.launcher.model.persistence;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quanero.android.launcher.model.object.AppGroupInfo;
import com.quanero.android.launcher.model.object.AppInfo;

public class AppGroupDB extends BaseAppDB {

	public AppGroupDB(Context context) {
		super(context, "app_group");
	}

	/**
	 * Expects a cursor positioned on an app_group row; only componentName and uid of the new
	 * AppInfo are filled, so its other fields keep their defaults.
	 */
	public final AppGroupInfo createObject(Cursor cursor) {
		AppGroupInfo appGroupInfo = new AppGroupInfo();
		appGroupInfo.id = cursor.getString(cursor.getColumnIndex("id"));
		appGroupInfo.groupId = cursor.getString(cursor.getColumnIndex("group_id"));
		AppInfo appInfo = new AppInfo();
		appInfo.componentName = ComponentName.unflattenFromString(
				cursor.getString(cursor.getColumnIndex("component_name")));
		appInfo.uid = cursor.getInt(cursor.getColumnIndex("uid"));
		appGroupInfo.appInfo = appInfo;
		return appGroupInfo;
	}

	/**
	 * A null or empty array still begins, commits and closes. A null appInfo or componentName
	 * throws inside the loop, is printed, and skips commitTrans for the whole call, while endTrans
	 * and closeDatabase in finally run in every case.
	 */
	public void addAppGroup(AppGroupInfo... appGroupInfos) {
		try {
			beginTrans();
			if (appGroupInfos != null && appGroupInfos.length > 0) {
				for (AppGroupInfo appGroupInfo : appGroupInfos) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("id",
							appGroupInfo.id);
					contentValues.put("component_name",
							appGroupInfo.appInfo.componentName.flattenToString());
					contentValues.put("uid",
							appGroupInfo.appInfo.uid);
					contentValues.put("group_id", appGroupInfo.groupId);
					insertOrReplace(contentValues);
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
}
