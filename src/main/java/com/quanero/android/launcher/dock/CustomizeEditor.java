/*
 * Abstract edit-bar entry that holds icon and label resource ids, with subclasses defining the tap
 * action in onClick.
 */
package com.quanero.android.launcher.dock;

public abstract class CustomizeEditor {
    public final int mIconResId;

    public final int mLabelResId;

    public CustomizeEditor(int iconResId, int labelResId) {
        this.mIconResId = iconResId;
        this.mLabelResId = labelResId;
    }

    public abstract void onClick();
}
