/*
 * Serves as the home-screen activity. It receives the model's load callbacks and pushes apps, home
 * items, folder maps and deep-shortcut data into activity-scoped view models, and it turns taps on
 * tagged views into app, shortcut or system-shortcut actions. showAppShortcuts collects menu
 * entries and hands them to popupLateAndShowAttachMenuView, which sizes, places and animates a
 * popup beside the pressed icon. Adding a widget runs through onActivityResult, with an optional
 * configuration step, then completeAddAppWidget, which updates the view model and saves a row.
 * Preference changes either recreate the activity at once or set a static flag that the next
 * onResume turns into a launcher restart, and the widget host listens between onStart and onStop.
 */
package com.quanero.android.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.ui.util.UiUtils;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.compat.AppWidgetManagerCompat;
import com.quanero.android.launcher.compat.LauncherAppsCompat;
import com.quanero.android.launcher.component.view.BlurImageView;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.component.view.MenuItemView;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.settings.SettingsActivity;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.util.SQLiteCacheHelper;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.wallpaper.WallpaperColorInfo;
import com.quanero.android.launcher.wallpaper.WallpaperPickerActivity;
import com.quanero.android.launcher.workspace.AppWidgetViewModel;
import com.quanero.android.launcher.workspace.AttachMenuView;
import com.quanero.android.launcher.workspace.MenuIconDismissAnimatorListener;
import com.quanero.android.launcher.workspace.MenuIconShowAnimatorListener;
import com.quanero.android.launcher.workspace.Workspace;
import com.quanero.android.launcher.workspace.allapppage.AllAppViewModel;
import com.quanero.android.launcher.workspace.homepage.HomeViewModel;
import com.quanero.android.launcher.workspace.model.LauncherModel;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.AppWidgetInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.object.ShortcutInfo;
import com.quanero.android.launcher.workspace.model.repository.AppWidgetRepositoryImpl;
import com.quanero.android.launcher.workspace.shortcuts.DeepShortcutManager;
import com.quanero.android.launcher.workspace.shortcuts.ShortcutInfoCompatBackport;
import com.quanero.android.launcher.workspace.shortcuts.ShortcutsDataProvider;
import com.quanero.android.launcher.workspace.shortcuts.SystemShortcutsItem;
import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetHostView;
import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetProviderInfo;
import com.quanero.android.launcher.workspace.widgets.WidgetListRowEntry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.blur.PopupBlurOption;

/**
 * Default launcher application.
 */
public class Launcher extends LauncherBaseActivity
        implements LauncherModel.ModelLoadCallbacks, View.OnClickListener, View.OnLongClickListener,
        WallpaperColorInfo.OnWallpaperColorChangedListener, ViewPager.OnPageChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Gates the debug logging in the click, scroll and bind paths; it is read from LauncherProfile
     * once, when this class is initialised.
     */
    public static final boolean DEBUG = LauncherProfile.DEBUG_MODE;

    /**
     * Set by onSharedPreferenceChanged for every key that neither recreates the activity nor is
     * ignored, and cleared by the next onResume just before it restarts the launcher, so one
     * restart covers any number of such changes made between resumes. Being static, it is shared
     * by every Launcher instance in the process.
     */
    public static boolean isLauncherProfileChanged = false;

    public InvariantDeviceProfile mInvariantDeviceProfile;
    public LauncherProfile mLauncherProfile;
    public LauncherModel mModel;
    public LauncherAppState mAppState;

    public LauncherContainerView mContainerView;
    public Workspace mWorkspace;
    /**
     * The popup built by the most recent popupLateAndShowAttachMenuView call; onNewIntent and
     * onBackPressed dismiss it if it is still showing.
     */
    public AttachMenuView mAttachMenuView;

    public ThemeManager mThemeManager;
    public ShortcutsDataProvider mShortcutsDataProvider;

    /**
     * onSharedPreferenceChanged casts this listener to Workspace and onPageSelected casts
     * mPageChangedListener to LauncherContainerView, so the objects assigned here must be of those
     * concrete types or the casts throw ClassCastException.
     */
    public OnNavigationBarVisibleListener mNavBarVisibleListener;
    public OnPageChangedListener mPageChangedListener;

    /**
     * The lifecycle methods check mAppWidgetHost for null before use, while onActivityResult and
     * completeAddAppWidget expect both the host and the manager to be set.
     */
    public LauncherAppWidgetHost mAppWidgetHost;
    public AppWidgetManagerCompat mAppWidgetManager;

    /**
     * Last pixel offset reported by onPageScrolled; the early return for a settled page past the
     * first leaves it unchanged.
     */
    public int mLastOffsetPixels = 0;

    /**
     * Resolves the Launcher from a context, for example a view's context: the activity itself is
     * returned directly, otherwise exactly one ContextWrapper level is unwrapped through
     * getBaseContext. A context wrapped twice, or one that is not a ContextWrapper, ends in a
     * ClassCastException.
     */
    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        // Inflated without a parent, so the root element's layout attributes are not turned into
        // layout params here, and the superclass setContentView receives the bare view.
        @SuppressLint("InflateParams") View view =
                LayoutInflater.from(this).inflate(R.layout.launcher, null);
        super.setContentView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction this instance no longer receives preference changes, so it can no
        // longer recreate itself or set the restart flag.
        mPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before restartLauncher is called, so only one restart is requested;
        // the lambda passed along shows the short "done" toast when restartLauncher runs it.
        if (isLauncherProfileChanged) {
            isLauncherProfileChanged = false;
            LauncherApp.restartLauncher(this, getString(R.string.msg_restart_on_setting_changed),
                    () -> ToastUtils.showShort(
                            getString(R.string.msg_restart_launcher_done)));
        }

        // Listening starts in both onStart and onResume and stops only in onStop, so hosted widget
        // views get updates while the activity is visible.
        if (mAppWidgetHost != null) {
            mAppWidgetHost.startListening();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAppWidgetHost != null) {
            mAppWidgetHost.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart: while the activity is stopped, the host does not receive widget
        // updates.
        if (mAppWidgetHost != null) {
            mAppWidgetHost.stopListening();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent delivered to the running activity is treated as a home press: an open popup
        // closes, the current page handles the home press, and the pager scrolls back to
        // mHomeIndex.
        if (mAttachMenuView != null && mAttachMenuView.isShowing()) {
            mAttachMenuView.dismiss();
        }

        if (mWorkspace != null) {
            if (mWorkspace.getCurrentPage() != null) {
                mWorkspace.getCurrentPage().onHomePressed();
            }

            // The smooth scroll to the home page only happens when the pager is on a different
            // page.
            if (mWorkspace.mHomeIndex != mWorkspace.getCurrentItem()) {
                mWorkspace.setCurrentItem(mWorkspace.mHomeIndex, true);
            }
        }

        // The extra "_intent_flag" set to "recreate" rebuilds the activity after the home handling
        // above; any other value is ignored.
        String intentFlag = intent.getStringExtra("_intent_flag");
        if (!UiUtils.isNullOrEmpty(intentFlag)) {
            if ("recreate".equals(intentFlag)) {
                recreate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not finish the activity; it only
        // closes the popup and lets the current page react.
        if (mAttachMenuView != null && mAttachMenuView.isShowing()) {
            mAttachMenuView.dismiss();
        }

        if (mWorkspace != null && mWorkspace.getCurrentPage() != null) {
            mWorkspace.getCurrentPage().onBackPressed();
        }
    }

    @Override
    public void recreate() {
        super.recreate();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 9 returns a widget id. If the widget's provider declares a configure activity,
        // that activity is launched with request 5 and the add completes only when it returns OK;
        // otherwise the widget is added at once.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                int appWidgetId = data.getExtras().getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

                LauncherAppWidgetProviderInfo appWidgetInfo =
                        mAppWidgetManager.getLauncherAppWidgetInfo(appWidgetId);

                // configure is the provider's configuration component; a null value means there is
                // no setup step, so completion runs directly.
                if (appWidgetInfo.configure != null) {
                    Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    configure.setComponent(appWidgetInfo.configure);
                    configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                    try {
                        // A SecurityException from launching the configuration activity only shows
                        // a toast with its message; the widget id allocated for it is not released
                        // here.
                        startActivityForResult(configure, 5);
                    } catch (SecurityException e) {
                        ToastUtils.showShort(R.string.msg_create_widget_failure,
                                e.getMessage());
                    }
                } else {
                    completeAddAppWidget(data);
                }
            } else if (requestCode == 5) {
                completeAddAppWidget(data);
            }
        } else if (resultCode == RESULT_CANCELED && data != null) {
            // 当配置Widget的时候取消,删除分配的widget id
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            // A cancelled result that still carries the allocated id releases it from the host; -1
            // is the default used when the extra is missing, and it is skipped.
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    /**
     * 完成Widget的添加.
     *
     * @param data intent for launch add widget or create widget.
     */
    public final void completeAddAppWidget(Intent data) {
        // Reads the widget id from the extras and builds a host view for it. If that succeeds, the
        // widget is published to AppWidgetViewModel and saved in one database transaction; a null
        // host view only shows a failure toast.
        int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        LauncherAppWidgetProviderInfo appWidget =
                mAppWidgetManager.getLauncherAppWidgetInfo(appWidgetId);

        // 初始化Host View
        LauncherAppWidgetHostView hostView =
                mAppWidgetHost.createView(getApplicationContext(), appWidgetId, appWidget);

        // ViewModelProvider(this) returns the activity-scoped instance, so the observers of
        // mAppWidgetLiveData and mAppWidgetListLiveData on this activity see the update.
        if (hostView != null) {
            AppWidgetViewModel appWidgetViewModel =
                    new ViewModelProvider(this).get(AppWidgetViewModel.class);
            AppWidgetInfo appWidgetInfo = new AppWidgetInfo(appWidgetId, 0, appWidget, hostView);

            int flags = appWidgetInfo.flags;
            AppWidgetInfo oldAppWidget = null;
            // flags picks the slot. A value of 0 means the single replaceable widget held in
            // mAppWidget, and 1 means one more entry in mAppWidgetList. Any other value updates
            // neither slot, but the row is still saved below.
            if (flags == 0) {
                // 替换当前的Widget,通知旧的Widget已被移除
                oldAppWidget = appWidgetViewModel.mAppWidget;
                // The previous single widget is announced through mCallback before it is replaced,
                // and kept in oldAppWidget so its database row can be removed in the same
                // transaction.
                if (oldAppWidget != null) {
                    int oldAppWidgetId = oldAppWidget.appWidgetId;
                    AppWidgetViewModel.OnAppWidgetRemovedCallback callback = appWidgetViewModel.mCallback;
                    if (callback != null) {
                        callback.onAppWidgetRemoved(oldAppWidgetId);
                    }
                }
                appWidgetViewModel.mAppWidget = appWidgetInfo;
                appWidgetViewModel.mAppWidgetLiveData.setValue(appWidgetInfo);
            } else if (flags == 1) {
                // The whole list is posted again so that observers receive it with the new entry
                // appended.
                appWidgetViewModel.mAppWidgetList.add(appWidgetInfo);
                appWidgetViewModel.mAppWidgetListLiveData.setValue(appWidgetViewModel.mAppWidgetList);
            }

            // 保存Widget到数据库
            SQLiteCacheHelper helper = new AppWidgetRepositoryImpl(appWidgetViewModel.mApplication);
            AppWidgetInfo[] infos = {appWidgetInfo};
            try {
                // The database write comes after the view model is updated, so a failed write
                // leaves the widget shown for this session but without a saved row.
                helper.beginTrans();
                // The replaced widget's row goes with its id.
                if (oldAppWidget != null) {
                    // Deleting by the old id keeps the replaced widget from staying saved next to
                    // the new one; for example, replacing widget 12 with widget 15 deletes row 12
                    // and writes row 15.
                    helper.delete("app_widget_id=?", new String[]{String.valueOf(oldAppWidget.appWidgetId)});
                }
                if (!UiUtils.isArrayEmpty(infos)) {
                    for (AppWidgetInfo info : infos) {
                        ContentValues values = new ContentValues();
                        values.put("app_widget_id", info.appWidgetId);
                        values.put("component_name", info.componentName.flattenToString());
                        values.put("height", info.height);
                        values.put("width", info.width);
                        values.put("flags", info.flags);
                        values.put("top_margin", info.topMargin);
                        helper.insertOrReplace(values);
                    }
                }
                // Any exception skips commitTrans and is only printed; endTrans and closeDatabase
                // run in every case because they sit in the finally block.
                helper.commitTrans();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                helper.endTrans();
                helper.closeDatabase();
            }
        } else {
            ToastUtils.showShort(R.string.msg_create_widget_failure);
        }
    }

    @Override
    public void onClick(View v) {
        // A view that is no longer attached to a window has no token, so clicks on it are ignored.
        if (v.getWindowToken() == null) {
            return;
        }

        // The tag decides the action. An AppInfo launches directly, a ShortcutInfo goes through
        // the disabled check first, and a SystemShortcutsItem runs its own listener; any other tag
        // does nothing.
        final Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            // Open the app
            startAppOrShortcutActivity(v);
        } else if (tag instanceof ShortcutInfo) {
            onClickAppShortcut(v);
        } else if (tag instanceof SystemShortcutsItem) {
            onClickSystemShortcut(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks are consumed and do nothing here, so views using this listener report them
        // as handled.
        return true;
    }

    // 点击系统快捷方式
    private void onClickSystemShortcut(final View view) {
        if (DEBUG) {
            Log.d("Launcher", "onClickSystemShortcut");
        }

        final Object systemShortcutItem = view.getTag();
        if (!(systemShortcutItem instanceof SystemShortcutsItem)) {
            throw new IllegalArgumentException("Input must be a System Shortcut");
        }

        // The item builds its own click listener for this activity and itself, and that listener
        // is called immediately with the clicked view.
        BaseMenuItem info = (BaseMenuItem) systemShortcutItem;
        info.getOnClickListener(this, info).onClick(view);
    }

    // 点击App快捷方式
    private void onClickAppShortcut(final View view) {
        if (DEBUG) {
            Log.d("Launcher", "onClickAppShortcut");
        }
        final Object shortcutsInfo = view.getTag();
        if (!(shortcutsInfo instanceof ShortcutInfo)) {
            throw new IllegalArgumentException("Input must be a Shortcut");
        }

        ShortcutInfo shortcut = (ShortcutInfo) shortcutsInfo;

        // The shortcut is blocked only if some bit other than 4 and 8 is set. For example,
        // isDisabled values of 4 or 12 still launch, while 0x11 is blocked and, with no
        // disabledMessage, shows the bit-1 message, because that test comes first.
        if (shortcut.isDisabled != 0 &&
                (shortcut.isDisabled & ~4 & ~8) != 0) {
            final Toast toast;
            // A message carried by the shortcut takes priority over the generic strings picked
            // from the bits.
            if (!TextUtils.isEmpty(shortcut.disabledMessage)) {
                toast = Toast.makeText(this, shortcut.disabledMessage, Toast.LENGTH_SHORT);
            } else {
                int error = R.string.activity_not_available;
                // Bit 1 is tested before bits 0x10 and 0x20; any other blocking bit falls back to
                // activity_not_available.
                if ((shortcut.isDisabled & 1) != 0) {
                    error = R.string.safemode_shortcut_error;
                } else if ((shortcut.isDisabled & 0x10) != 0
                        || (shortcut.isDisabled & 0x20) != 0) {
                    error = R.string.shortcut_not_available;
                }
                toast = Toast.makeText(this, error, Toast.LENGTH_SHORT);
            }
            toast.show();
        } else {
            startAppOrShortcutActivity(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int pixelOffset) {
        // A settled position past the first page (offset 0 and position above 0) returns early.
        // Any partial offset, and the resting state at page 0, go on to be recorded.
        if (positionOffset == 0 && position > 0) {
            return;
        }

        if (DEBUG) {
            Log.d("Launcher", "onPageScrolled: " + position + "," + positionOffset + "," + pixelOffset);
        }

        if (mWorkspace.mAggregationEnabled && position == 0) {
        }

        mLastOffsetPixels = pixelOffset;
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing happens unless mPageChangedListener is set. It must be a LauncherContainerView,
        // whose mBackgroundView is shown or dismissed depending on the page.
        if (mPageChangedListener != null) {
            int pageSize = mWorkspace.getPageSize();
            LauncherContainerView containerView = (LauncherContainerView) mPageChangedListener;
            // 根据当前页面显示或隐藏模糊背景
            if (3 == pageSize) {
                if (position == 1) {
                    BlurImageView backgroundView = containerView.mBackgroundView;
                    // The dismiss animator is started only when both a blur image and the animator
                    // exist, so selecting this page before any blur was produced does nothing.
                    if (backgroundView.mBlurImage != null && backgroundView.mDismissAnimator != null) {
                        backgroundView.mDismissAnimator.start();
                    }
                } else if (position == 0 || position == 2) {
                    containerView.mBackgroundView.show();
                }
            } else {
                if (position == 0) {
                    BlurImageView backgroundView = containerView.mBackgroundView;
                    if (backgroundView.mBlurImage != null && backgroundView.mDismissAnimator != null) {
                        backgroundView.mDismissAnimator.start();
                    }
                } else if (position == 1) {
                    containerView.mBackgroundView.show();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Used as a click handler, and the view argument is not read. Before opening the picker, it
     * asks WallpaperManager through reflection whether wallpaper changes are allowed.
     */
    public void startWallpaperPicker(View view) {
        boolean enabled = true;

        // 检查是否有权限改变壁纸
        if (Utilities.ATLEAST_NOUGAT) {
            // getDeclaredMethod only finds methods declared by the exact runtime class of the
            // manager; any failure in the lookup or the call counts as allowed.
            try {
                WallpaperManager manager = getSystemService(WallpaperManager.class);
                Method isSetWallpaperAllowed = manager.getClass().getDeclaredMethod(
                        "isSetWallpaperAllowed");
                enabled = (Boolean) isSetWallpaperAllowed.invoke(manager);
            } catch (Exception e) {
                // 无法检查时视为允许
                enabled = true;
            }
        }

        if (!enabled) {
            Toast.makeText(this, R.string.msg_disabled_by_admin,
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, WallpaperPickerActivity.class);
            startActivity(intent);
        }
    }

    public void showAppShortcuts(final View iconView,
                                 final List<BaseMenuItem> otherItems,
                                 AttachMenuView.MenuItemClickListener clickListener) {
        // Only BubbleTextView icons are accepted, and only those tagged with an AppInfo get a
        // menu; other tags return without showing anything.
        if (!(iconView instanceof BubbleTextView)) {
            throw new IllegalArgumentException("icon view is not instanceof BubbleTextView");
        }

        // 软键盘可见时先隐藏软键盘
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }

        if (iconView.getTag() instanceof AppInfo) {
            try {
                final ItemInfo itemInfo = (ItemInfo) iconView.getTag();

                List<SystemShortcutsItem> systemShortcuts =
                        mShortcutsDataProvider.getSystemShortcuts(itemInfo);
                List<ShortcutInfo> shortcuts =
                        mShortcutsDataProvider.getShortcutInfosForItem(itemInfo);

                // The menu order is fixed: app shortcuts first, then the caller's otherItems, then
                // system shortcuts. Each list is added only when UiUtils.isNotEmpty accepts it.
                ArrayList<ItemInfo> attachMenuItems = new ArrayList<>();
                if (UiUtils.isNotEmpty(shortcuts)) {
                    attachMenuItems.addAll(shortcuts);
                }
                if (UiUtils.isNotEmpty(otherItems)) {
                    attachMenuItems.addAll(otherItems);
                }
                if (UiUtils.isNotEmpty(systemShortcuts)) {
                    attachMenuItems.addAll(systemShortcuts);
                }

                // A failure anywhere in gathering or showing the menu is caught here, shown as a
                // toast and logged instead of being thrown.
                popupLateAndShowAttachMenuView(iconView, attachMenuItems, clickListener);
            } catch (Exception e) {
                ToastUtils.showShort(R.string.error_in_show_app_shortcut);
                LogUtils.log(LogUtils.E, "popupLateAndShowShortcuts", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 弹出并显示附着菜单.
     */
    public final void popupLateAndShowAttachMenuView(final View attachView,
                                                     final List<ItemInfo> menuItems,
                                                     AttachMenuView.MenuItemClickListener clickListener) {
        // Takes the pressed view and the menu items, builds a fresh AttachMenuView, works out
        // where the icon copy and the menu go on screen, fills the menu and shows it. A null view
        // or an empty item list only shows a failure toast.
        if (attachView == null || UiUtils.isNullOrEmpty(menuItems)) {
            ToastUtils.showShort(R.string.msg_create_attach_menu_failure);

            return;
        }

        mAttachMenuView = new AttachMenuView(this);
        mAttachMenuView.setOverlayStatusbar(true);
        mAttachMenuView.setOverlayNavigationBar(true);
        mAttachMenuView.setBackgroundColor(Color.TRANSPARENT);
        // Blur needs both the theme setting and the preference, which defaults to true. The radius
        // preference defaults to 15, and the whole window's decor view is the blur source.
        boolean blurBackgroundEnable = ThemeManager.isBlurBackground(this)
                && mPreferences.getBoolean("pref_app_shortcuts_blurred_bg_enabled", true);

        if (blurBackgroundEnable) {
            PopupBlurOption blurOption = new PopupBlurOption();
            blurOption.setBlurAsync(true);
            blurOption.setBlurRadius(mPreferences.getInt("pref_blurred_background_radius", 15));
            blurOption.setBlurView(getWindow().getDecorView());
            mAttachMenuView.setBlurBackgroundEnable(true);
            mAttachMenuView.setBlurOption(blurOption);
        }

        AttachMenuView.MenuViewData menuViewData = new AttachMenuView.MenuViewData();

        Bitmap iconBitmap = null;
        int iconHeight = 0;
        int iconWidth = 0;
        int locationX = 0;
        int locationY = 0;

        // Three cases give the icon image and its screen rectangle. A horizontal BubbleTextView
        // uses its whole drawing cache and size, a vertical one uses just its icon square, and any
        // other view uses its own drawing cache and size.
        if (attachView instanceof BubbleTextView) {
            BubbleTextView bubbleTextView = (BubbleTextView) attachView;

            //locationX和locationY是bubbleTextView左上角的位置
            Utilities.ViewLocation viewLocation =
                    Utilities.getViewLocationOnScreen(attachView);

            // In the horizontal layout the captured image includes the label, and its size is the
            // view's full width and height.
            if (bubbleTextView.mLayoutHorizontal) {
                //当bubbleTextView水平布局时
                bubbleTextView.setDrawingCacheEnabled(true);
                iconBitmap = bubbleTextView.getDrawingCache();
                iconHeight = bubbleTextView.getHeight();
                iconWidth = bubbleTextView.getWidth();
                locationX = viewLocation.locationX;
                locationY = viewLocation.locationY;
            } else {
                //当bubbleTextView竖直布局时

                iconBitmap = bubbleTextView.getIconBitmap();

                //获取icon在bubbleTextView中的偏移量
                final Rect iconBounds = new Rect();
                // The icon is centred horizontally below the top padding. For a view 200 wide with
                // mIconSize 120 and paddingTop 16, the icon rectangle is left 40, top 16, right
                // 160, bottom 136.
                int top = bubbleTextView.getPaddingTop();
                int left = (bubbleTextView.getWidth() - bubbleTextView.mIconSize) / 2;
                int right = left + bubbleTextView.mIconSize;
                int bottom = top + bubbleTextView.mIconSize;
                iconBounds.set(left, top, right, bottom);

                iconHeight = bubbleTextView.getIconSize();
                iconWidth = bubbleTextView.getIconSize();
                //icon位置相对于bubbleTextView的偏移量加上bubbleTextView在整个屏幕的位置，
                //就是icon在整个屏幕的位置
                locationX = viewLocation.locationX + iconBounds.left;
                locationY = viewLocation.locationY + iconBounds.top;
            }
        } else {
            attachView.setDrawingCacheEnabled(true);
            iconBitmap = attachView.getDrawingCache();
            iconHeight = attachView.getHeight();
            iconWidth = attachView.getWidth();
            Utilities.ViewLocation heroLocation =
                    Utilities.getViewLocationOnScreen(attachView);
            locationX = heroLocation.locationX;
            locationY = heroLocation.locationY;
        }

        menuViewData.attachIconView = attachView;
        menuViewData.menuIcon = iconBitmap;
        menuViewData.menuIconHeight = iconHeight;
        menuViewData.menuIconWidth = iconWidth;
        menuViewData.locationX = locationX;
        menuViewData.locationY = locationY;
        menuViewData.menuItems = menuItems;

        AttachMenuView menuView = mAttachMenuView;
        menuView.mClickListener = clickListener;
        menuView.mViewData = menuViewData;
        // The menu width equals one item's width. The height is n item heights plus n-1 divider
        // heights; for example, 4 items of 120 with 2 px dividers give 480 + 6 = 486.
        menuView.mMenuViewWidth = menuView.mMenuItemWidth;

        //菜单高度为所有菜单项高度加上分割线高度
        int itemsHeight = 0;
        int dividersHeight = 0;
        if (UiUtils.isNotEmpty(menuItems)) {
            itemsHeight = menuView.mViewData.menuItems.size() * menuView.mMenuItemHeight;
            dividersHeight = (menuView.mViewData.menuItems.size() - 1) * menuView.mItemDividerHeight;
        }
        menuView.mMenuViewHeight = itemsHeight + dividersHeight;

        // menuIconViewLocation starts at the real icon position and changes only if the menu has
        // to push the icon up. Any difference from the original position makes the code build the
        // icon animators further down.
        int[] menuViewLocation = new int[2];
        int[] menuIconViewLocation = new int[2];
        menuIconViewLocation[0] = menuView.mViewData.locationX;
        menuIconViewLocation[1] = menuView.mViewData.locationY;

        //计算菜单的水平位置
        int spacing = menuView.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.default_view_spacing);
        int menuX = menuView.mViewData.locationX;
        int iconY = menuView.mViewData.locationY;
        int menuIconWidth = menuView.mViewData.menuIconWidth;
        int menuIconHeight = menuView.mViewData.menuIconHeight;
        int screenWidth = menuView.mScreenWidth;
        int halfScreenWidth = screenWidth / 2;
        // An icon wider than half the screen centres the menu. Otherwise the menu keeps the icon's
        // left edge, unless the space to its right minus spacing is not more than the menu width.
        // Example with screen width 1080, menu width 500 and spacing 20: an icon at x 800 and 150
        // wide leaves 280 on the right, so menuX becomes 800 + 150 - 500 = 450, with the menu's
        // right edge aligned to the icon's.
        if (menuIconWidth > halfScreenWidth) {
            menuX = halfScreenWidth - menuView.mMenuViewWidth / 2;
        } else {
            int rightSpace = screenWidth - menuX;
            int menuViewWidth = menuView.mMenuViewWidth;
            if (rightSpace - spacing <= menuViewWidth) {
                if (menuX > menuViewWidth) {
                    menuX = menuX + menuIconWidth - menuViewWidth;
                } else {
                    // Reached when the icon's x is not greater than the menu width. For a screen
                    // 800 wide, a menu 500 wide, spacing 20 and an icon at x 400, it gives 400 -
                    // (500 - 400) - 20 = 280.
                    menuX = rightSpace - (menuViewWidth - menuX) - spacing;
                }
            }
        }
        menuViewLocation[0] = menuX;

        //计算菜单的竖直位置,上方空间足够时显示在icon上方,否则显示在下方
        int topSpace = iconY - menuView.mStatusBarHeight;
        int menuViewHeight = menuView.mMenuViewHeight;
        int menuY;
        // The menu goes above the icon (position 0) when the space between the status bar and the
        // icon's top is larger than the menu height, otherwise below it (position 1).
        // mMenuViewPosition later decides the order of the items.
        if (topSpace > menuViewHeight) {
            menuView.mMenuViewPosition = 0;
            menuY = iconY - menuViewHeight - menuView.mIconAndItemDividerHeight;
        } else {
            menuView.mMenuViewPosition = 1;
            int screenHeight = menuView.mScreenHeight;
            int navBarHeight = menuView.mNavBarHeight;
            int bottomSpace = screenHeight - iconY - menuIconHeight - navBarHeight;
            // Below the icon, the menu starts one icon-to-item gap under the icon's bottom when it
            // fits above the navigation bar. For example, with a screen 2000 high, an icon at y
            // 300 that is 150 high and a nav bar of 100, bottomSpace is 1450, so a 486-high menu
            // starts at 450 plus the gap.
            if (bottomSpace > menuViewHeight) {
                menuY = iconY + menuIconHeight + menuView.mIconAndItemDividerHeight;
            } else {
                //下方空间也不够时,将icon上移
                menuY = screenHeight - (menuViewHeight - bottomSpace + bottomSpace + navBarHeight);
                // When neither side has room, the menu's y works out to screenHeight -
                // menuViewHeight - navBarHeight, so it ends right at the navigation bar, and the
                // icon copy is lifted to sit one gap above it. With a screen 2000 high, a menu 486
                // high and a nav bar of 100, the menu top is 1414.
                menuIconViewLocation[1] = menuY - menuIconHeight - menuView.mIconAndItemDividerHeight;
            }
        }
        menuViewLocation[1] = menuY;
        menuView.mMenuIconViewLocation = menuIconViewLocation;
        menuView.mMenuViewLocation = menuViewLocation;

        //icon需要移动时,创建icon的显示和隐藏动画
        int iconTargetX = menuIconViewLocation[0];
        int iconTargetY = menuIconViewLocation[1];
        // Animators are built only when the icon copy moves. The show set animates from the real
        // position to the target, and the dismiss set animates back, both on translation X and Y.
        if (menuView.mViewData.locationX != iconTargetX || menuView.mViewData.locationY != iconTargetY) {
            ObjectAnimator showXAnimator = ObjectAnimator.ofFloat(menuView.mMenuIconView, View.TRANSLATION_X,
                    menuView.mViewData.locationX, iconTargetX);
            ObjectAnimator showYAnimator = ObjectAnimator.ofFloat(menuView.mMenuIconView, View.TRANSLATION_Y,
                    menuView.mViewData.locationY, iconTargetY);
            menuView.mMenuIconShowAnimatorSet = new AnimatorSet();
            menuView.mMenuIconShowAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            menuView.mMenuIconShowAnimatorSet.playTogether(showXAnimator, showYAnimator);
            menuView.mMenuIconShowAnimatorSet.addListener(new MenuIconShowAnimatorListener(menuView));
            ObjectAnimator dismissXAnimator = ObjectAnimator.ofFloat(menuView.mMenuIconView, View.TRANSLATION_X,
                    iconTargetX, menuView.mViewData.locationX);
            ObjectAnimator dismissYAnimator = ObjectAnimator.ofFloat(menuView.mMenuIconView, View.TRANSLATION_Y,
                    iconTargetY, menuView.mViewData.locationY);
            menuView.mMenuIconDismissAnimatorSet = new AnimatorSet();
            menuView.mMenuIconDismissAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            menuView.mMenuIconDismissAnimatorSet.playTogether(dismissXAnimator, dismissYAnimator);
            menuView.mMenuIconDismissAnimatorSet.addListener(new MenuIconDismissAnimatorListener(menuView));
        }

        Bitmap menuIcon = menuView.mViewData.menuIcon;
        if (menuIcon != null) {
            menuView.mMenuIconView.setImageBitmap(menuIcon);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) menuView.mMenuIconView.getLayoutParams();
            layoutParams.height = menuView.mViewData.menuIconHeight;
            layoutParams.width = menuView.mViewData.menuIconWidth;
            menuView.mMenuIconView.setLayoutParams(layoutParams);
            menuView.mMenuIconView.setVisibility(View.VISIBLE);
            // With no move there is no show animator set, so the icon copy is placed directly at
            // its location; with a move, its position comes from the show set built above.
            if (menuView.mMenuIconShowAnimatorSet == null) {
                menuView.mMenuIconView.setTranslationX(menuView.mMenuIconViewLocation[0]);
                menuView.mMenuIconView.setTranslationY(menuView.mMenuIconViewLocation[1]);
            }
        }

        // Items are listed top to bottom when the menu is below the icon and reversed when it is
        // above, so the first item sits next to the icon in both cases. Collections.reverse works
        // in place on the list passed in as menuItems, so the caller's list ends up reversed too.
        if (!UiUtils.isNullOrEmpty(menuView.mViewData.menuItems)) {
            //菜单在icon上方时倒序排列菜单项
            menuView.mSortedMenuItems.clear();
            if (menuView.mMenuViewPosition == 1) {
                menuView.mSortedMenuItems.addAll(menuView.mViewData.menuItems);
            } else if (menuView.mMenuViewPosition == 0) {
                List<ItemInfo> reversedItems = menuView.mViewData.menuItems;
                Collections.reverse(reversedItems);
                menuView.mSortedMenuItems.addAll(reversedItems);
            }
            // A divider follows every item except the last, which matches the n-1 dividers counted
            // in the menu height.
            for (int index = 0; index < menuView.mSortedMenuItems.size(); index++) {
                MenuItemView itemView = (MenuItemView) LayoutInflater.from(menuView.getContext())
                        .inflate(R.layout.menu_item_horizontal_view, menuView.mMenuView, false);
                itemView.applyItemInfo(menuView.mSortedMenuItems.get(index));
                itemView.setOnClickListener(menuView);
                menuView.mMenuView.addView(itemView);
                if (index < menuView.mSortedMenuItems.size() - 1) {
                    menuView.mMenuView.addView(LayoutInflater.from(menuView.getContext())
                            .inflate(R.layout.menu_item_divider, menuView.mMenuView, false));
                }
            }
            menuView.mMenuContainerView.setTranslationX(menuView.mMenuViewLocation[0]);
            menuView.mMenuContainerView.setTranslationY(menuView.mMenuViewLocation[1]);
            menuView.mMenuContainerView.setVisibility(View.VISIBLE);
        }

        // The pre-show callback returns true in every case, after a short vibration when the
        // profile's showVibrate is set.
        mAttachMenuView.setOnBeforeShowCallback((contentView, anchorView, withAnimation) -> {
            //start vibrator
            if (mLauncherProfile.showVibrate) {
                Utilities.showVibrate(Launcher.this, 2L);
            }

            return true;
        });
        // When the menu closes, a pressed view whose alpha is not 1 is passed to
        // UiUtils.startViewAlphaAnimator to restore its opacity.
        mAttachMenuView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //需要还原icon的透明度
                if (attachView.getAlpha() != 1.0f) {
                    UiUtils.startViewAlphaAnimator(attachView, 0, 0.0f, 1.0f);
                }
            }
        });
        mAttachMenuView.showPopupWindow();
    }

    /**
     * The tag must be an ItemInfo with a non-null intent; the intent gets FLAG_ACTIVITY_NEW_TASK
     * and the view's screen bounds. ShortcutInfo tags with type 3 on Marshmallow or later go
     * through startShortcutIntentSafely, items for the current or no user start directly, and
     * items for another profile go through LauncherAppsCompat.
     */
    public final void startAppOrShortcutActivity(View v) {
        // Open the shortcut
        Object tag = v.getTag();
        ItemInfo item = (ItemInfo) tag;
        Intent shortcutIntent = item.getIntent();
        if (shortcutIntent == null) {
            throw new IllegalArgumentException("Input must have a valid intent");
        }

        Bundle optsBundle = getActivityLaunchOptions(v);
        UserHandle user = item.user;

        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Rect sourceBounds = getViewBounds(v);

        shortcutIntent.setSourceBounds(sourceBounds);
        try {
            if (Utilities.ATLEAST_MARSHMALLOW
                    && tag instanceof ShortcutInfo
                    && item.type == 3) {
                startShortcutIntentSafely(shortcutIntent, optsBundle, item);
            } else {

                // A null user is treated like the current user.
                if (user == null || user.equals(android.os.Process.myUserHandle())) {
                    startActivity(shortcutIntent, optsBundle);
                } else {
                    LauncherAppsCompat launcherAppsCompat =
                            LauncherAppsCompat.getInstance(this);
                    launcherAppsCompat.startActivityForProfile(
                            shortcutIntent.getComponent(), user, shortcutIntent.getSourceBounds(),
                            optsBundle);
                }
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // A failed launch, from a missing activity or a denied permission, is reported by a
            // toast and logged, not thrown.
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher", "Unable to launch. tag=" + item + " intent=" + shortcutIntent, e);
        }

        // Debug builds only: logs the launched component and uid for plain app tags.
        if (DEBUG && v.getTag() instanceof AppInfo) {
            AppInfo currentApp = (AppInfo) v.getTag();
            LogUtils.log(LogUtils.I, "Launcher",
                    "打开应用信息：" + "componentName[" + currentApp.componentName.flattenToShortString()
                            + ",uid[" + currentApp.uid + "]]");
        }
    }

    /**
     * On Marshmallow and later, the launch animation grows from the icon drawable's rectangle
     * inside the view, or from the whole view if there is no icon. An appTransitionAnimation of 1
     * selects scale-up and any other value selects clip-reveal. Lollipop MR1 uses the modal_in and
     * modal_out resources, and older releases get null, so the launch uses the default transition.
     */
    public Bundle getActivityLaunchOptions(View v) {
        ActivityOptions opts = null;

        if (Utilities.ATLEAST_MARSHMALLOW) {
            int left = 0, top = 0;
            int width = v.getMeasuredWidth(), height = v.getMeasuredHeight();
            if (v instanceof BubbleTextView) {
                BubbleTextView btv = (BubbleTextView) v;
                Drawable icon = btv.getIcon();
                if (icon != null) {
                    Rect bounds = icon.getBounds();
                    // For a view 200 wide whose icon bounds are 120 wide, left is 40 and top is
                    // the padding, the same rectangle the popup uses for a vertical icon.
                    left = (width - bounds.width()) / 2;
                    top = v.getPaddingTop();
                    width = bounds.width();
                    height = bounds.height();
                }
            }

            if (mLauncherProfile.appTransitionAnimation != 1) {
                opts = ActivityOptions.makeClipRevealAnimation(v, left, top, width, height);
            } else {
                opts = ActivityOptions.makeScaleUpAnimation(v, left, top, width, height);
            }
        } else if (Utilities.ATLEAST_LOLLIPOP_MR1) {
            opts = ActivityOptions.makeCustomAnimation(this, R.anim.modal_in, R.anim.modal_out);
        }

        return opts != null ? opts.toBundle() : null;
    }

    /**
     * 启动Shortcut并处理抛出的安全异常.
     */
    public final void startShortcutIntentSafely(Intent intent, Bundle optsBundle, ItemInfo info) {
        // The launch runs under a temporary StrictMode VM policy that detects everything and only
        // logs. The inner finally restores the previous policy even if the launch throws.
        try {
            StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
            try {
                StrictMode.setVmPolicy(
                        new StrictMode.VmPolicy.Builder()
                                .detectAll()
                                .penaltyLog()
                                .build());

                if (info.type == 3) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) info;
                    // The id comes from the "shortcut_id" extra of the shortcut's own intent; the
                    // ternary repeats the type test on the same object, so inside this branch the
                    // id is always read.
                    String id = shortcutInfo.type == 3
                            ? shortcutInfo.intent.getStringExtra("shortcut_id") : null;
                    String packageName = intent.getPackage();
                    DeepShortcutManager shortcutManager = DeepShortcutManager.getInstance(this);
                    UserHandle user = info.user;
                    // From Nougat MR1 on, the shortcut starts through LauncherApps with its
                    // package, id, bounds, options and user, and a SecurityException or
                    // IllegalStateException there is only logged. Earlier releases start the
                    // intent with its package stripped.
                    if (Utilities.ATLEAST_NOUGAT_MR1) {
                        try {
                            shortcutManager.mLauncherApps.startShortcut(
                                    packageName, id, intent.getSourceBounds(), optsBundle, user);
                        } catch (SecurityException | IllegalStateException e) {
                            Log.e("DeepShortcutManager", "Failed to start shortcut", e);
                        }
                    } else {
                        shortcutManager.mContext.startActivity(
                                ShortcutInfoCompatBackport.stripPackage(intent), optsBundle);
                    }
                } else {
                    startActivity(intent, optsBundle);
                }
            } finally {
                StrictMode.setVmPolicy(oldPolicy);
            }
        } catch (SecurityException e) {
            // A SecurityException reaching here is handled only on Marshmallow and later. A call
            // intent with no component and no CALL_PHONE grant requests that permission with code
            // 14, and any other case shows the exception message; on older releases it is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (intent.getComponent() == null &&
                        Intent.ACTION_CALL.equals(intent.getAction()) &&
                        checkSelfPermission(
                                android.Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            14);
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        }
    }

    /**
     * Screen-space rectangle of the view, used as the launch intent's source bounds; for a 150x150
     * view at (800, 300) it is (800, 300, 950, 450).
     */
    public Rect getViewBounds(View v) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        return new Rect(pos[0], pos[1],
                pos[0] + v.getWidth(), pos[1] + v.getHeight());
    }

    /**
     * Keys are handled in order. Home widget keys are ignored, the navigation bar key re-lays out
     * the Workspace when a listener is set, the theme and wallpaper keys recreate the activity,
     * and every other key sets the flag that restarts the launcher on the next resume.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.startsWith("pref_home_app_widget")) {
            return;
        }

        // If mNavBarVisibleListener is null, this key does not return here and falls through to
        // set isLauncherProfileChanged below.
        if (key.equals("pref_is_nav_bar_visible")) {
            if (mNavBarVisibleListener != null) {
                ((Workspace) mNavBarVisibleListener).updateLayout();
                return;
            }
        }

        // The test is a substring search in the comma-joined text, so a key matches if it appears
        // anywhere in it, such as "pref_launcher_theme".
        if (("pref_is_light_theme" +
                "," + "pref_current_wallpaper_id" +
                "," + "pref_launcher_theme").contains(key)) {
            recreate();
        } else {
            // The change is not applied now; onResume sees the flag and restarts the launcher.
            isLauncherProfileChanged = true;
        }
    }

    /**
     * The provider's map reference is replaced outright; nothing from the previous map is merged.
     */
    @Override
    public void bindDeepShortcutMap(MultiHashMap<ComponentKey, String> deepShortcutMap) {
        mShortcutsDataProvider.mDeepShortcutMap = deepShortcutMap;
        if (DEBUG) {
            Log.d("ShortcutsDataProvider",
                    "bindDeepShortcutMap: " + mShortcutsDataProvider.mDeepShortcutMap);
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        if (DEBUG) {
            Log.d("Launcher", "bindAllApplications: " + "Launcher" + "绑定所有应用程序");
        }

        AllAppViewModel appViewModel = new ViewModelProvider(this).get(AllAppViewModel.class);
        // If the live data already holds a non-empty list, the new apps are appended to mAllApps,
        // while the live data is set to just the new batch. Otherwise the current live list and
        // mAllApps are both cleared, and mAllApps is refilled from the batch.
        if (UiUtils.isNotEmpty(appViewModel.mutableLiveData.getValue())) {
            appViewModel.mAllApps.addAll(apps);
            appViewModel.mutableLiveData.setValue(apps);
        } else {
            if (appViewModel.mutableLiveData.getValue() != null) {
                appViewModel.mutableLiveData.getValue().clear();
            }
            appViewModel.mAllApps.clear();
            appViewModel.mAllApps.addAll(apps);
            appViewModel.mutableLiveData.setValue(apps);
        }
    }

    @Override
    public void bindAllWidgets(ArrayList<WidgetListRowEntry> widgets) {

    }

    @Override
    public void bindHomeApplications(ArrayList<ItemInfo> items) {
        if (DEBUG) {
            Log.d("Launcher", "bindHomeApplications: " + "Launcher" + "绑定主页应用程序");
        }

        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // When the live value is mAllItems itself, as this method leaves it, both clears empty the
        // same list, and observers then receive that list refilled.
        if (homeViewModel.mAllItemsLiveData.getValue() != null) {
            homeViewModel.mAllItemsLiveData.getValue().clear();
        }
        homeViewModel.mAllItems.clear();
        homeViewModel.mAllItems.addAll(items);
        homeViewModel.mAllItemsLiveData.setValue(homeViewModel.mAllItems);
    }

    @Override
    public void bindHomeFolderApplications(HashMap<String, ArrayList<AppInfo>> folderApps) {
        if (DEBUG) {
            Log.d("Launcher", "bindHomeFolderApplications: " + "Launcher" + "绑定主页文件夹应用程序");
        }

        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Folders follow the same pattern: the map is cleared and refilled in place, and the same
        // map object is posted.
        if (homeViewModel.mFolderAppMapLiveData.getValue() != null) {
            homeViewModel.mFolderAppMapLiveData.getValue().clear();
        }
        homeViewModel.mFolderAppMap.clear();
        homeViewModel.mFolderAppMap.putAll(folderApps);
        homeViewModel.mFolderAppMapLiveData.setValue(homeViewModel.mFolderAppMap);
    }

    /**
     * On Nougat and later this sends ACTION_APPLICATION_PREFERENCES limited by setPackage to this
     * package, so only an activity of this app can receive it. Earlier releases name
     * SettingsActivity directly.
     */
    public void startSettings(View view) {
        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES);
        } else {
            intent = new Intent(this, SettingsActivity.class);
        }

        intent.setPackage(getPackageName());
        intent.setSourceBounds(getViewBounds(view));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, getActivityLaunchOptions(view));
    }

    /**
     * Declares no methods; onPageSelected casts the assigned object to LauncherContainerView to
     * reach its background view.
     */
    public interface OnPageChangedListener {

    }

    /**
     * Declares no methods; onSharedPreferenceChanged casts the assigned object to Workspace to
     * call updateLayout.
     */
    public interface OnNavigationBarVisibleListener {

    }
}
