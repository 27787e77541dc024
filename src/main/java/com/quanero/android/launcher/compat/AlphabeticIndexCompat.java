package com.quanero.android.launcher.compat;

import android.content.Context;

import com.text.pinyin.helper.PinyinHelper;

import java.util.Locale;

/**
 * Gives the index section of a label: its initial, upper-cased, with Chinese characters read by
 * their pinyin, and "#" for labels that start with neither a letter nor a Chinese character.
 */
public class AlphabeticIndexCompat {

    public AlphabeticIndexCompat(Context context) {
    }

    public String computeSectionName(CharSequence cs) {
        String label = cs == null ? "" : cs.toString().trim();
        if (label.isEmpty()) {
            return "";
        }
        String initial = PinyinHelper.toPinyin(label.charAt(0)).substring(0, 1)
                .toUpperCase(Locale.ROOT);
        return Character.isLetter(initial.charAt(0)) ? initial : "#";
    }
}
