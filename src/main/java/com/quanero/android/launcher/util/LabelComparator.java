/*
 * Orders display labels so that those starting with a letter or digit come before all others, then
 * by the default locale's collator.
 */
package com.quanero.android.launcher.util;

import java.text.Collator;
import java.util.Comparator;

public class LabelComparator implements Comparator<String> {
    public final Collator mCollator;

    public LabelComparator() {
        mCollator = Collator.getInstance();
    }

    @Override
    public int compare(String a, String b) {
        // An empty string counts as not normal, so "Maps" sorts before both "#Notes" and "".
        boolean aStartsNormal = a.length() > 0 && Character.isLetterOrDigit(a.codePointAt(0));
        boolean bStartsNormal = b.length() > 0 && Character.isLetterOrDigit(b.codePointAt(0));
        if (aStartsNormal && !bStartsNormal) {
            return -1;
        } else if (!aStartsNormal && bStartsNormal) {
            return 1;
        }

        return mCollator.compare(a, b);
    }
}
