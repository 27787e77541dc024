/*
 * Checks LabelComparator on a mixed list: labels starting with a letter or digit come first, in an
 * order that ignores case, and the empty label and #tag follow them.
 */
package com.quanero.android.launcher.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** All apps and the sheets list apps by label through LabelComparator. */
public class LabelComparatorTest {

    @Test
    public void labelsStartingWithLetterOrDigitComeFirstThenCollatorOrder() {
        List<String> labels = new ArrayList<>(Arrays.asList("zoo", "#tag", "", "apple", "9 lives", "Banana"));
        labels.sort(new LabelComparator());
        // Among the labels that do not start with a letter or digit, the empty one sorts before
        // #tag.
        assertEquals(Arrays.asList("9 lives", "apple", "Banana", "zoo", "", "#tag"), labels);
    }
}
