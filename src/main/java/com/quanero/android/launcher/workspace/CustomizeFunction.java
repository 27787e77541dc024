/*
 * Describes a custom action by icon and label resource IDs, and each subclass supplies what
 * onClick does. DEFAULT_BLUE is a shared colour parsed once when the class loads.
 */
package com.quanero.android.launcher.workspace;

import android.graphics.Color;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * 自定义功能
 */
public abstract class CustomizeFunction {
    public static final int DEFAULT_BLUE;

    static {
        DEFAULT_BLUE = Color.parseColor("#6ec5ff");
    }

    public final int mLabelResId;
    public final int mIconResId;

    public CustomizeFunction(@DrawableRes int icon, @StringRes int label) {
        this.mIconResId = icon;
        this.mLabelResId = label;
    }

    public abstract void onClick();

}
