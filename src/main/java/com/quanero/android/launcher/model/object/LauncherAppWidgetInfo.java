/*
 * ItemInfo subtype that adds one field: the ComponentName stored in providerName.
 */
package com.quanero.android.launcher.model.object;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import android.content.ComponentName;

public class LauncherAppWidgetInfo extends ItemInfo {
	public ComponentName providerName;
}
