/*
 * An abstract menu entry that is also an ItemInfo. It holds resource ids for an icon, a label and
 * the label colour. Subclasses supply the click listener, built from the activity and the clicked
 * item.
 */
package com.quanero.android.launcher;

import android.app.Activity;
import android.view.View;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public abstract class BaseMenuItem extends ItemInfo {

    public abstract View.OnClickListener getOnClickListener(Activity activity, ItemInfo itemInfo);

    public final int mIconResId;
    public final int mLabelResId;
    public final int mLabelColorResId;

    public BaseMenuItem(int iconResId, int labelResId) {
        mIconResId = iconResId;
        mLabelResId = labelResId;
        // The default is a theme attribute id rather than a colour resource, so whoever reads
        // mLabelColorResId must resolve it against the current theme.
        mLabelColorResId = com.quanero.android.launcher.R.attr.colorAttachMenuItemViewText;
        // Both constructors set type to 5, so every menu item carries the same item type.
        type = 5;
    }

    public BaseMenuItem(int iconResId, int labelResId, int labelColorResId) {
        mIconResId = iconResId;
        mLabelResId = labelResId;
        mLabelColorResId = labelColorResId;
        type = 5;
    }
}
