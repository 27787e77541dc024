package com.quanero.android.launcher.workspace.homepage;

import android.content.Context;

import lib.ui.popup.base.view.core.BasePopupView;

/**
 * Edits the height and the visibility of the home widget container.
 */
public class HomeAppWidgetEditView extends BasePopupView {
    public final HomeAppWidgetContainer mContainer;
    public OnAppWidgetConfigureCallback mConfigureCallback;

    public HomeAppWidgetEditView(Context context, HomeAppWidgetContainer container) {
        super(context);
        mContainer = container;
    }

    public void setAppWidgetConfigureCallback(OnAppWidgetConfigureCallback callback) {
        mConfigureCallback = callback;
    }

    @Override
    public int getPopupLayoutId() {
        return 0;
    }

    public interface OnAppWidgetConfigureCallback {
    }
}
