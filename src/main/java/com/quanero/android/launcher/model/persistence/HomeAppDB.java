/*
 * Reads home_app rows into AppInfo objects and deletes the rows of given apps, identifying each
 * app by flattened component name and uid, the same pair app_group stores.
 */
package com.quanero.android.launcher.model.persistence;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;

import com.quanero.android.launcher.model.object.AppInfo;

public class HomeAppDB extends BaseAppDB {

	public HomeAppDB(Context context) {
		super(context, "home_app");
	}

	/**
	 * The flags column is copied as an int into isSystemApp, the label column becomes title, and
	 * the row's id is not read.
	 */
	public final AppInfo createObject(Cursor cursor) {
		AppInfo appInfo = new AppInfo();
		appInfo.componentName = ComponentName.unflattenFromString(
				cursor.getString(cursor.getColumnIndex("component_name")));
		appInfo.uid = cursor.getInt(cursor.getColumnIndex("uid"));
		appInfo.position = cursor.getInt(cursor.getColumnIndex("position"));
		appInfo.title = cursor.getString(cursor.getColumnIndex("label"));
		appInfo.isSystemApp = cursor.getInt(cursor.getColumnIndex("flags"));
		return appInfo;
	}

	/**
	 * A null or empty array still begins, commits and closes; any exception skips commitTrans,
	 * while endTrans and closeDatabase still run.
	 */
	public void removeHomeApps(AppInfo... appInfos) {
		try {
			beginTrans();
			if (appInfos != null && appInfos.length > 0) {
				// For example, a component flattened to "pkg/.Main" with uid 10 deletes the row
				// whose id is "pkg/.Main_10".
				for (AppInfo appInfo : appInfos) {
					// rows are keyed by "<flattened component name>_<uid>"
					delete("id=?",
							new String[]{appInfo.componentName.flattenToString() + "_" + appInfo.uid});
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
