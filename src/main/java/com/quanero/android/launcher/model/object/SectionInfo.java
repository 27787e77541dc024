package com.quanero.android.launcher.model.object;

/**
 * Item info that adds only a section string to ItemInfo.
 */
public class SectionInfo extends ItemInfo {
	public String section;
}
