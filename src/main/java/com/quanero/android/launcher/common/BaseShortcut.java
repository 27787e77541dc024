/*
 * Base for launcher items that show a fixed icon and label taken from resource ids. Each sets item
 * type 5, and subclasses supply the click behavior for a given launcher and item.
 */
package com.quanero.android.launcher.common;

import android.view.View;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public abstract class BaseShortcut extends ItemInfo{
    public final int mIconResId;
    public final int mLabelResId;

    public BaseShortcut(int iconResId, int labelResId) {
        mIconResId = iconResId;
        mLabelResId = labelResId;
        // Item type of special shortcuts
        type = 5;
    }

    public abstract View.OnClickListener getOnClickListener(final Launcher launcher, final ItemInfo info);


}
