/*
 * Plain holder that links an AppInfo and a group id under its own id, the shape of one app_group
 * row.
 */
package com.quanero.android.launcher.model.object;

public class AppGroupInfo {
	public String id;
	public AppInfo appInfo;
	public String groupId;
}
