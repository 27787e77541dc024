/*
 * Base for swipeable launcher pages built on Scene. onAttach stores the launcher as both launcher
 * and context, setViews loads the theme manager and preferences, and bindViews finds the edit
 * panel. A top over-slide shrinks the root view until its scale would reach mPageMaxZoomOutValue,
 * and then opens the notification shade or global search according to the profile setting.
 * Scrolling, Back and Home all go through resetViewState, which closes any open option menu, edit
 * panel or search and scales the page back. Both popups use the same blur settings from
 * getPageBlurOption, and the inner menu items open settings, the wallpaper picker or the edit
 * panel.
 */
package com.quanero.android.launcher.workspace;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.scene.Scene;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.component.view.MenuItemView;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.globalsearch.GlobalSearchView;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;
import razerdp.blur.PopupBlurOption;

/**
 * 滑动页面的基类
 */

public abstract class BasePage extends Scene {

    public Launcher mLauncher;
    public SharedPreferences mPreferences;
    public Context mContext;
    //页面编辑面板
    public PageEditPanel mEditPanel;
    //全局搜索界面
    public GlobalSearchView mGlobalSearchView;
    //页面选项面板
    public PageOptionView mPageOptionView;
    //过度滑动前的页面缩放比
    public float mPageMaxZoomOutValue = 0.9f;
    //页面缩放比，即页面缩放倍数，0.9=缩小为原来的 90%
    public float mPageZoomOutValue = 1f;
    public ThemeManager mThemeManger;
    //是否展开了通知栏
    public boolean mNotificationBarExpand = false;
    //全局搜索界面是否显示了
    public boolean mGlobalSearchShowing = false;

    /**
     * 页面顶部过度滑动
     *
     * @param value     在滑动效果0和1下决定展开通知栏还是显示全局搜索
     * @param extraSize 过度滑动量，用于计算页面缩放比
     */
    public void onPageTopSlide(int value, float extraSize) {
        // The scale is 1 - 0.0005 * extraSize. For example, 100 gives 0.95, which is above 0.9, so
        // the page only shrinks. 200 gives 0.9, which is not above the limit, so the action fires
        // and mPageZoomOutValue keeps its last value.
        float scale = (float) (1 - 0.001 * extraSize * 0.5);

        //未达到最大缩放时只缩放页面
        if (scale > mPageMaxZoomOutValue) {
            rootView.setScaleX(scale);
            rootView.setScaleY(scale);
            mPageZoomOutValue = scale;
        } else {
            // In mode 0, value 0 opens notifications and any other value opens search. Mode 1
            // swaps these. Mode 2 always opens notifications and mode 3 always opens search. Any
            // other mode does nothing.
            switch (mLauncher.mLauncherProfile.pageTopSlideEffect) {
                case 0:
                    if (value == 0) {
                        expandNotificationBar();
                    } else {
                        showGlobalSearch();
                    }
                    break;
                case 1:
                    if (value == 0) {
                        showGlobalSearch();
                    } else {
                        expandNotificationBar();
                    }
                    break;
                case 2:
                    expandNotificationBar();
                    break;
                case 3:
                    showGlobalSearch();
                    break;
            }
        }
    }

    public void expandNotificationBar() {
        // The flag stops the shade from reopening while the over-slide keeps firing. It is cleared
        // only when restorePageStateAfterOverSlide finds the page scaled.
        if (mNotificationBarExpand)
            return;
        Utilities.openNotifications(mLauncher);
        mNotificationBarExpand = true;
    }

    /**
     * 页面被滑动
     */
    public void onPageScrolled() {
        resetViewState();
    }

    /**
     * 用户按了Back键
     */
    public void onBackPressed() {
        resetViewState();
    }

    /**
     * 用户按了Home键
     */
    public void onHomePressed() {
        resetViewState();
    }

    /**
     * Final, so every page uses the same order: option menu, edit panel and search are closed
     * first, then the scale is restored.
     */
    public final void resetViewState() {
        if (mPageOptionView != null && mPageOptionView.isShowing()) {
            mPageOptionView.dismiss();
        }

        if (mEditPanel != null && mEditPanel.isShow) {
            mEditPanel.dismiss();
        }
        if (mGlobalSearchView != null && mGlobalSearchView.isShowing()) {
            mGlobalSearchView.dismiss();
        }

        restorePageStateAfterOverSlide();
    }

    public void showGlobalSearch() {
        // Prevents stacking several search popups. The dismiss listener below clears the flag.
        if (mGlobalSearchShowing)
            return;
        mGlobalSearchShowing = true;
        //全局搜索
        mGlobalSearchView = new GlobalSearchView(mContext);
        mGlobalSearchView.setBackgroundColor(Color.TRANSPARENT);
        mGlobalSearchView.setPopupGravity(Gravity.TOP);
        boolean useTransparentBackground = false;
        //如果允许模糊背景图
        if (ThemeManager.isBlurBackground(mContext) && mPreferences
                .getBoolean("pref_global_search_blurred_bg_enabled", true)) {
            mGlobalSearchView.setBlurBackgroundEnable(true);
            mGlobalSearchView.setBlurOption(getPageBlurOption());
        } else {
            useTransparentBackground = true;
        }
        // The lambda and the listener need an effectively final copy of the choice made above.
        final boolean finalUseTransparentBackground = useTransparentBackground;
        mGlobalSearchView.setOnBeforeShowCallback((contentView, anchorView, hasShowAnima) -> {
            if (finalUseTransparentBackground) {
                UiUtils.startViewAlphaAnimator(mLauncher.mContainerView, 0, 1f, 0f);
            }
            return true;
        });
        mGlobalSearchView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (finalUseTransparentBackground) {
                    UiUtils.startViewAlphaAnimator(mLauncher.mContainerView, 0, 0f, 1f);
                }
                mGlobalSearchShowing = false;
            }
        });
        mGlobalSearchView.showPopupWindow();
    }

    @Override
    public void setViews() {
        mThemeManger = ThemeManager.getInstance(mContext);
        mPreferences = Utilities.getPrefs(mContext);
    }

    @Override
    public void bindViews(View view) {
        mEditPanel = view.findViewById(R.id.bottom_edit_panel_view);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        mLauncher = Launcher.getLauncher(activity);
        mContext = mLauncher;
    }

    public void restorePageStateAfterOverSlide() {
        //恢复页面缩放
        if (1f != mPageZoomOutValue) {
            UiUtils.startViewScaleAnimator(rootView, 0, mPageZoomOutValue, 1f);
            mPageZoomOutValue = 1f;
            mNotificationBarExpand = false;
        }
    }

    public PopupBlurOption getPageBlurOption() {
        PopupBlurOption blurOption = new PopupBlurOption();
        blurOption.setBlurAsync(true);
        // A blur radius of 15 is used when the preference was never set.
        blurOption.setBlurRadius(mPreferences.getInt("pref_blurred_background_radius", 15));
        blurOption.setBlurView(mLauncher.mContainerView);
        return blurOption;
    }

    public void showOptionView(float x, float y, ArrayList<BaseMenuItem> menuItems) {
        //页面菜单
        mPageOptionView = new PageOptionView(mContext);
        mPageOptionView.setBackgroundColor(Color.TRANSPARENT);
        //拉升到顶部。盖住Actionbar
        mPageOptionView.setOverlayStatusbar(true);
        mPageOptionView.setOverlayNavigationBar(true);
        //如果允许背景模糊
        if (ThemeManager.isBlurBackground(mContext) && mPreferences
                .getBoolean("pref_launcher_menu_blurred_bg_enabled", true)) {
            mPageOptionView.setBlurBackgroundEnable(true);
            mPageOptionView.setBlurOption(getPageBlurOption());
        }
        mPageOptionView.mMenuContainer.removeAllViews();
        if (UiUtils.isNotEmpty(menuItems)) {
            // Dividers go between items only. For 3 items the container gets item, divider, item,
            // divider, item.
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItemView itemView = (MenuItemView) LayoutInflater.from(mPageOptionView.getContext())
                        .inflate(R.layout.menu_item_horizontal_view, mPageOptionView.mMenuContainer, false);
                itemView.applyItemInfo(menuItems.get(i));
                // The option popup itself handles clicks on each item.
                itemView.setOnClickListener(mPageOptionView);
                mPageOptionView.mMenuContainer.addView(itemView);
                //条目之间加分隔线
                if (i < menuItems.size() - 1) {
                    mPageOptionView.mMenuContainer.addView(LayoutInflater.from(mPageOptionView.getContext())
                            .inflate(R.layout.menu_item_divider, mPageOptionView.mMenuContainer, false));
                }
            }
        }
        mPageOptionView.setOnBeforeShowCallback((contentView, anchorView, hasShowAnima) -> {
            // Vibrates just before the menu appears, if the profile enables it.
            if (mLauncher.mLauncherProfile.showVibrate) {
                Utilities.showVibrate(mLauncher, 2);
            }
            return true;
        });
        // The menu is placed at the touch point, with coordinates truncated to int.
        mPageOptionView.showPopupWindow((int) x, (int) y);
    }

    /**
     * Inner, non-static classes, because their actions use the enclosing page's mLauncher and
     * mEditPanel.
     */
    public class OpenLauncherSettings extends BaseMenuItem {
        public OpenLauncherSettings() {
            super(R.attr.iconWorkspaceSetting, R.string.settings_button_text, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo itemInfo) {
            return v -> mLauncher.startSettings(v);
        }
    }

    public class SetWallpaper extends BaseMenuItem {
        public SetWallpaper() {
            super(R.attr.iconWorkspaceWallpaper, R.string.wallpaper_button_text, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo itemInfo) {
            return v -> mLauncher.startWallpaperPicker(v);
        }
    }

    public class EditPage extends BaseMenuItem {
        public EditPage() {
            super(R.attr.iconWorkspaceEdit, R.string.edit_current_page, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo itemInfo) {
            return v -> {
                // If the layout has no edit panel, bindViews leaves it null and the click does
                // nothing.
                if (mEditPanel != null) {
                    mEditPanel.show();
                }
            };
        }
    }
}
