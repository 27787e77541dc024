package com.quanero.android.launcher.compat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The index section of a label, by which CustomizeAppInfoSort orders the apps in China. */
public class AlphabeticIndexCompatTest {

    @Test
    public void sectionIsTheLatinOrPinyinInitialElseHash() {
        AlphabeticIndexCompat index = new AlphabeticIndexCompat(null);
        assertEquals("M", index.computeSectionName("maps"));
        assertEquals("Z", index.computeSectionName(" Zoo"));
        assertEquals("D", index.computeSectionName("地图"));
        assertEquals("W", index.computeSectionName("微信"));
        assertEquals("#", index.computeSectionName("9 lives"));
        assertEquals("", index.computeSectionName(null));
    }
}
