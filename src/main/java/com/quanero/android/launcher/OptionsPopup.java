/*
 * Shows the launcher's options menu as a popup whose entries open settings, open the wallpaper
 * picker or put the current page into edit mode. onCreate first raises the menu above the bottom
 * of the screen using margins from the device profile, then wires each entry to call into the
 * launcher and close the popup. The edit entry makes the current home or all-apps page's adapter
 * editable. It hands that page's editors and change listener to the dock's editor view and makes
 * the dock shortcut group editable. It then shows the editor and stops the workspace from paging.
 */
package com.quanero.android.launcher;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.allapps.AllAppsPage;
import com.quanero.android.launcher.allapps.AllAppsSectionAdapter;
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;
import com.quanero.android.launcher.dock.DockEditorView;
import com.quanero.android.launcher.dock.DockShortcutView;
import com.quanero.android.launcher.dock.appgroup.GroupInfoAdapter;
import com.quanero.android.launcher.home.HomeAppsAdapter;
import com.quanero.android.launcher.home.HomePage;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class OptionsPopup extends BasePopupView {

    public final Launcher mLauncher;
    public TextView mLauncherSetting;
    public TextView mSetWallpaper;
    public TextView mEditPage;

    public OptionsPopup(Context context) {
        super(context);
        mLauncher = Launcher.getLauncher(context);
    }


    /**
     * The layout ID of the popup view
     */
    @Override
    public int getPopupLayoutId() {
        return R.layout.options_popup_view;
    }


    @Override
    public void onCreate() {
        RelativeLayout layout = findViewById(R.id.layout);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        InvariantDeviceProfile profile = LauncherAppState.getInstance(getContext()).mInvariantDeviceProfile;
        int bottomMargin = profile.bottomViewBottomMargin;
        int navigationBarHeight = profile.navigationBarHeightPx;
        // Below Android Q the navigation bar height is added to the margin, so with a margin of 24
        // and a bar of 48 the menu sits 72 pixels up; on Q and later it stays at 24.
        linearParams.bottomMargin = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? bottomMargin + navigationBarHeight : bottomMargin;
        layout.setLayoutParams(linearParams);
        // Tapping the outer layout, outside the entries, closes the popup.
        layout.setOnClickListener(v -> dismiss());
        mLauncherSetting = findViewById(R.id.launcher_setting);
        mSetWallpaper = findViewById(R.id.set_wallpaper);
        mEditPage = findViewById(R.id.edit_page);
        mLauncherSetting.setOnClickListener(v -> {
            mLauncher.startSettings(v);
            dismiss();
        });
        mSetWallpaper.setOnClickListener(v -> {
            mLauncher.startWallpaperPicker(v);
            dismiss();
        });
        mEditPage.setOnClickListener(v -> {
            DockEditorView editorView = mLauncher.mDock.mEditorView;
            // Edit mode is entered only when the editor is hidden; if it is already showing, the
            // tap just closes the popup.
            if (editorView.getVisibility() != View.VISIBLE) {
                boolean changed = false;
                Workspace workspace = editorView.mLauncher.mWorkspace;
                LauncherPage page = workspace.getCurrentPage();
                if (page instanceof HomePage) {
                    HomePage homePage = workspace.getHomePage();
                    HomeAppsAdapter appsAdapter = homePage.mAppsAdapter;
                    appsAdapter.mEditable = true;
                    // Clearing the checked map drops any selection left from an earlier editing
                    // session before the list redraws as editable.
                    appsAdapter.mCheckedMaps.clear();
                    appsAdapter.notifyDataSetChanged();

                    // The editor keeps only a weak reference to the page, so it does not keep the
                    // page alive on its own.
                    editorView.mChangedListener = new WeakReference<>(homePage);
                    // The editor's list is replaced rather than appended to, so it only holds the
                    // current page's editors.
                    editorView.customizeEditors.clear();
                    editorView.customizeEditors.addAll(
                            Arrays.asList(homePage.mCustomizeEditors));
                    changed = true;
                } else if (page instanceof AllAppsPage) {
                    AllAppsPage allAppsPage = workspace.getAllAppsPage();
                    AllAppsSectionAdapter sectionAdapter = allAppsPage.mAppsGroupAdapter;
                    sectionAdapter.mEditable ^= true;
                    sectionAdapter.mCheckedMaps.clear();
                    sectionAdapter.notifyDataSetChanged();
                    editorView.mChangedListener = new WeakReference<>(allAppsPage);
                    editorView.customizeEditors.clear();
                    editorView.customizeEditors.addAll(
                            Arrays.asList(allAppsPage.mCustomizeEditors));
                    changed = true;
                }
                // If the current page is neither home nor all apps, for example the feed page, the
                // dock is left untouched.
                if (changed) {
                    DockShortcutView shortcutView = editorView.mDock.getDockShortcutView();
                    if (!shortcutView.isEditable) {
                        shortcutView.isEditable = true;
                    }
                    GroupInfoAdapter infoAdapter = shortcutView.mAdapter;
                    infoAdapter.isEditable = true;
                    infoAdapter.notifyDataSetChanged();
                    editorView.setVisibility(View.VISIBLE);
                    // The editor's own list is refreshed after the editor list was replaced above.
                    editorView.mAdapter.notifyDataSetChanged();
                    // Paging is turned off so the page being edited stays in place while the
                    // editor is open.
                    workspace.setCanScroll(false);
                }
            }
            // The popup closes whether or not edit mode was entered.
            dismiss();
        });

    }

}
