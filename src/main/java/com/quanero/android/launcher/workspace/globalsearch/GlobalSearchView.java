package com.quanero.android.launcher.workspace.globalsearch;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that searches the installed apps by label.
 */
public class GlobalSearchView extends BasePopupWindow {

    public GlobalSearchView(Context context) {
        super(context);
    }
}
