/*
 * Plain holder for a group's id, name and position, matching the columns of the group_info table.
 */
package com.quanero.android.launcher.model.object;

public class GroupInfo {
	public String id;
	public String groupName;
	public int position;

	public GroupInfo() {
	}

	public GroupInfo(String id, String groupName) {
		this.id = id;
		this.groupName = groupName;
	}
}
