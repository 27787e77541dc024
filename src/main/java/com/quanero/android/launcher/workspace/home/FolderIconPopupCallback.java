/*
 * Popup callback for a folder icon. Before the popup shows, it vibrates briefly, loads the folder
 * into the page's edit view, and over 200 ms shrinks the icon to 0.9 and the page root to 0.95. On
 * dismiss it cancels the vibration and reverses both scales over 150 ms. The root animation is
 * skipped while the page has no root view.
 */
package com.quanero.android.launcher.workspace.home;

import android.util.Property;
import android.view.View;

import app.ui.util.UiUtils;

import lib.ui.popup.base.interfaces.SimpleCallback;

import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.view.BubbleTextView;

public class FolderIconPopupCallback extends SimpleCallback {
    /**
     * Properties animated on the page root view.
     */
    public Property[] properties = {View.SCALE_X, View.SCALE_Y};
    private final HomePage page;
    private final AppFolderInfo folderInfo;
    private final BubbleTextView icon;

    public FolderIconPopupCallback(HomePage page, AppFolderInfo folderInfo,
                                    BubbleTextView icon) {
        this.page = page;
        this.folderInfo = folderInfo;
        this.icon = icon;
    }

    @Override
    public void beforeShow() {
        Utilities.showVibrate(page.mLauncher, 5);
        page.mAppFolderEditView.setAppFolderInfo(folderInfo);

        UiUtils.startViewScaleAnimator(
                icon,
                200,
                1.0f, 0.9f
        );

        if (page.rootView != null) {
            UiUtils.startMultipleAnimation(
                    page.rootView,
                    properties,
                    200,
                    1.0f, 0.95f
            );
        }
    }

    @Override
    public void onDismiss() {
        Utilities.cancelVibrate(page.mLauncher);
        // The start and end values mirror those in beforeShow, so the icon returns from 0.9 to 1.0
        // and the root from 0.95 to 1.0, only faster (150 ms against 200 ms).
        UiUtils.startViewScaleAnimator(
                icon,
                150,
                0.9f, 1.0f
        );

        if (page.rootView != null) {
            UiUtils.startMultipleAnimation(
                    page.rootView,
                    properties,
                    150,
                    0.95f, 1.0f
            );
        }
    }
}
