/*
 * Sorts widget items so that those belonging to this process's own user come first, then by label
 * through LabelComparator, with the component name breaking ties.
 */
package com.quanero.android.launcher.workspace.widgets;

import android.os.Process;
import android.os.UserHandle;

import com.quanero.android.launcher.util.LabelComparator;
import com.quanero.android.launcher.workspace.model.WidgetItem;

import java.util.Comparator;

/**
 * Orders widgets of the current user first, then by label, then by component.
 */
public class WidgetItemComparator implements Comparator<WidgetItem> {

    public final UserHandle mMyUserHandle = Process.myUserHandle();
    public final LabelComparator mLabelComparator = new LabelComparator();

    @Override
    public int compare(WidgetItem a, WidgetItem b) {
        boolean aOtherUser = !mMyUserHandle.equals(a.user);
        boolean bOtherUser = !mMyUserHandle.equals(b.user);
        // When only one item belongs to another user, that item sorts last; for example, a being
        // another user's and b this user's returns 1.
        if (aOtherUser != bOtherUser) {
            return aOtherUser ? 1 : -1;
        }
        int result = mLabelComparator.compare(a.label, b.label);
        // Equal labels fall back to the component name, so two widgets with the same label still
        // get a fixed order.
        return result != 0 ? result : a.componentName.compareTo(b.componentName);
    }
}
