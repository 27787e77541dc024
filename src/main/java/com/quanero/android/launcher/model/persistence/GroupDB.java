/*
 * Reads rows of the group_info table in apps.db into GroupInfo objects; the class adds no write
 * methods of its own.
 */
package com.quanero.android.launcher.model.persistence;

import android.content.Context;
import android.database.Cursor;

import com.quanero.android.launcher.model.object.GroupInfo;

public class GroupDB extends BaseAppDB {

	public GroupDB(Context context) {
		super(context, "group_info");
	}

	/**
	 * Expects a cursor whose columns include id, group_name and position; getColumnIndex returns
	 * -1 for a missing column.
	 */
	public final GroupInfo createObject(Cursor cursor) {
		GroupInfo groupInfo = new GroupInfo();
		groupInfo.id = cursor.getString(cursor.getColumnIndex("id"));
		groupInfo.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
		groupInfo.position = cursor.getInt(cursor.getColumnIndex("position"));
		return groupInfo;
	}

}
