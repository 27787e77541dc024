/*
 * ItemInfo subtype that adds a single String field, section, to the base item data.
 */
package com.quanero.android.launcher.model.object;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public class SectionInfo extends ItemInfo {
	public String section;
}
