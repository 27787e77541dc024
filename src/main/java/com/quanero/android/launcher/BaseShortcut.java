/*
 * Base for launcher shortcut items that carry an icon and label resource, a mutable position, and
 * a click action that each subclass supplies.
 */
package com.quanero.android.launcher;

import android.app.Activity;
import android.view.View;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

public abstract class BaseShortcut extends ItemInfo {
    public final int mIconResId;

    public final int mLabelResId;

    public int mPosition;

    public BaseShortcut(int icon, int label) {
        mIconResId = icon;
        mLabelResId = label;
        // Every shortcut built through this constructor gets item type 5, whatever the subclass.
        type = 5;
    }


    /**
     * Subclasses build the click action from the hosting activity and the container item the
     * shortcut sits in.
     */
    public abstract View.OnClickListener getOnClickListener(Activity activity, ItemInfo container);

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int pos) {
        mPosition = pos;
    }


}
