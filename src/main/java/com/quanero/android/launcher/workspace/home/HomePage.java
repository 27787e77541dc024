/*
 * Runs the launcher's home page: a RecyclerView of apps and folders with a widget header, a
 * long-press options popup, an edit panel, and popups for opening, creating and editing folders
 * and for adding apps or widgets. onAttach must set the launcher and context before bindViews
 * looks up views, and setViews then builds the adapter, layout manager, drag helper, over-slide
 * gestures and the activity-scoped HomeViewModel, whose item LiveData feeds setHomeItems. User
 * actions go through the inner shortcut and edit-panel classes, which change the view model and,
 * for folders, its folder-to-apps map and the folder repository. Back, home and page scrolls all
 * call resetViewState to close whatever overlay is open.
 */
package com.quanero.android.launcher.workspace.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.popup.core.PopupInfo;
import app.ui.util.UiUtils;

import com.blankj.utilcode.util.SizeUtils;

import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.interfaces.SimpleCallback;

import com.quanero.android.launcher.BaseShortcut;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherBasePage;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.anim.AnimatorHandler;
import com.quanero.android.launcher.config.LauncherConfig;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.helper.ItemTouchCallback;
import com.quanero.android.launcher.helper.ItemTouchHelper;
import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.persistence.HomeAppFolderRepositoryImpl;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.view.AppRecyclerView;
import com.quanero.android.launcher.view.BlurImageView;
import com.quanero.android.launcher.view.BubbleTextView;
import com.quanero.android.launcher.view.OnViewOverSlideListener;
import com.quanero.android.launcher.widgets.WidgetsFullSheet;
import com.quanero.android.launcher.workspace.AttachOptionView;
import com.quanero.android.launcher.workspace.CommonAllAppView;
import com.quanero.android.launcher.workspace.CustomizeFunction;
import com.quanero.android.launcher.workspace.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import razerdp.basepopup.BasePopupWindow;

public class HomePage extends LauncherBasePage
        implements AppClickListener,
        HomeEditPanel.OnEditStateChangedListener,
        ItemTouchCallback.OnItemTouchCallbackListener, View.OnClickListener {


    /**
     * This field is static, so it holds whichever helper the latest setViews call attached; each
     * call replaces the previous one.
     */
    public static ItemTouchHelper mItemTouchHelper;

    public ThemeManager mThemeManger;
    /**
     * Read from pref_home_page_style in setViews, defaulting to 0: a value of 0 gives a grid, 1
     * gives a vertical list. The same value is passed to the item adapter and the folder view.
     */
    public int mPageStyle;
    /**
     * When true (the pref's default), an over-slide past the bottom of the list smoothly scrolls
     * it back to position 0.
     */
    public boolean mSlideUpOnBottomEnabled;
    /**
     * A top over-slide must reach this many pixels before the notifications call fires. It is set
     * to 50 dp converted to pixels, e.g. 150 px at density 3.
     */
    public int mTopOverSlideTriggerDistancePixels;

    // Page views
    public HomeAppFolderView mAppFolderView;
    public HomeAppFolderEditView mAppFolderEditView;
    public CommonAllAppView mCommonAllAppView;

    public HomeEditPanel mEditPanel;
    public BlurImageView mForegroundView;
    public AppRecyclerView mItemListView;

    public HomeViewModel mViewModel;
    public HomeWidgetViewController mWidgetViewController;

    public AttachOptionView mAttachOptionView;
    public HomeItemAdapter mItemAdapter;

    /**
     * Actions shown in the edit panel; setViews hands the panel a new list copied from this array.
     */
    public final CustomizeFunction[] mEditPanelFunctions = {new RemoveMultipleApp(), new WidgetFunction()};

    /**
     * Shortcuts offered in the long-press options popup, in the order added in the constructor.
     */
    public ArrayList<BaseShortcut> mOptions;
    public ArrayList<BaseShortcut> mCustomizeShortcuts;

    /**
     * The shortcut classes are inner, not static, so their click handlers read this page's
     * mLauncher, mContext, view model and views at click time. By then onAttach and setViews must
     * have run.
     */
    public HomePage() {
        mOptions = new ArrayList<>();
        mOptions.add(new HomePage.AddApp());
        mOptions.add(new HomePage.AddAppFolder());
        mOptions.add(new HomePage.AddWidget());
        mOptions.add(new HomePage.SetWallpaper());
        mOptions.add(new HomePage.OpenLauncherSettings());

        mCustomizeShortcuts = new ArrayList<>();
        mCustomizeShortcuts.add(new HomePage.EditPage());
        mCustomizeShortcuts.add(new HomePage.RemoveApp());
    }

    @Override
    public void onAppClick(AppInfo appInfo, View view) {
        // A view tagged with a BaseShortcut runs that shortcut's own listener for the given app;
        // every other view goes to the launcher's click handling.
        if (view.getTag() instanceof BaseShortcut) {
            ((BaseShortcut) view.getTag()).getOnClickListener(mLauncher, appInfo).onClick(view);
        } else {
            mLauncher.onClick(view);
        }
    }

    /**
     * Only looks up views and creates the widget controller, which needs mContext from onAttach.
     * setViews relies on the three views found here.
     */
    @Override
    public void bindViews(View rootView) {
        mWidgetViewController = new HomeWidgetViewController(mContext);
        mItemListView = rootView.findViewById(R.id.home_apps_list);
        mEditPanel = rootView.findViewById(R.id.home_edit_panel_view);
        mForegroundView = rootView.findViewById(R.id.biv_home);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.home_page;
    }

    @Override
    public void setViews() {
        mThemeManger = ThemeManager.getInstance(mContext);
        // Apply settings related
        mPageStyle = Utilities.getPrefs(mContext).getInt("pref_home_page_style", 0);
        mSlideUpOnBottomEnabled = Utilities.getPrefs(mContext).getBoolean("pref_home_page_bottom_gesture_enabled", true);

        mTopOverSlideTriggerDistancePixels = SizeUtils.dp2px(50);

        mItemAdapter = new HomeItemAdapter(mContext, mPageStyle, this);
        // The list is told to stop handling over-slides exactly while the adapter is in edit mode,
        // and to resume when edit mode ends.
        mItemAdapter.setOnEditableListener(editable -> mItemListView.setStopHandleOverSlide(editable));
        mItemListView.setAdapter(UiUtils.getAnimationAdapter(mItemAdapter, mContext));

        RecyclerView.LayoutManager layoutManager = null;
        // Grid mode uses one column per homeAppColumn of the display profile. Span sizes come from
        // a SectionedSpanSizeLookup built over the adapter, so an item's span can differ from 1.
        if (mPageStyle == 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, mLauncher.mDisplayProfile.homeAppColumn);
            gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mItemAdapter, gridLayoutManager));
            layoutManager = gridLayoutManager;
        } else if (mPageStyle == 1) {
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        }

        mItemListView.setLayoutManager(layoutManager);
        mItemListView.setHasFixedSize(true);
        // A long press on the list opens the options popup at the touch point through
        // showOptionView.
        mItemListView.setOnViewLongClickListener(this::showOptionView);

        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        // Items can be dragged but not swiped
        if (itemTouchHelper.callback != null) {
            itemTouchHelper.callback.isCanDrag = true;
        }
        if (itemTouchHelper.callback != null) {
            itemTouchHelper.callback.isCanSwipe = false;
        }
        // The callback is assigned after the flag checks. On a helper whose callback is still null
        // at that point, neither flag is written here.
        itemTouchHelper.callback = itemTouchCallback;
        itemTouchHelper.attachToRecyclerView(mItemListView);
        // Attaching comes before the helper is published, so the static field only ever points to
        // a helper already bound to this list.
        mItemTouchHelper = itemTouchHelper;
        mItemListView.setOverScrollSlideListener(new OnViewOverSlideListener() {
            @Override
            public void onTopOverSlide(AppRecyclerView.TriggerRegion triggerRegion, float overSlideDistance) {
                // Only top over-slides in the left or right half count. Each report whose distance
                // is at least the trigger distance, e.g. 150 px at density 3, calls
                // Utilities.openNotifications.
                if (triggerRegion.equals(AppRecyclerView.TriggerRegion.HALF_OF_LEFT)
                        || triggerRegion.equals(AppRecyclerView.TriggerRegion.HALF_OF_RIGHT)) {
                    if (overSlideDistance >= mTopOverSlideTriggerDistancePixels) {
                        Utilities.openNotifications(mLauncher);
                    }
                }
            }

            @Override
            public void onTopOverSlideRelease() {

            }

            @Override
            public void onBottomOverSlide() {
                // The bottom gesture does nothing when the pref disables it.
                if (mSlideUpOnBottomEnabled) {
                    mItemListView.smoothScrollToPosition(0);
                }
            }
        });
        // The widget controller's container becomes the adapter header, which is the view
        // onItemLongClick recognises by its HeaderViewTag.
        mItemAdapter.setHeaderView(mWidgetViewController.mWidgetContainerLayout);
        // The provider is keyed to the launcher activity, so any code that asks that activity for
        // a HomeViewModel gets this same instance. Item changes are observed for the activity's
        // lifecycle and handed to setHomeItems.
        mViewModel = new ViewModelProvider(mLauncher).get(HomeViewModel.class);
        mViewModel.mAllItemsLiveData.observe(mLauncher, this::setHomeItems);

        // The folder view gets the same view model and page style as the list.
        mAppFolderView = new HomeAppFolderView(mContext, mPageStyle, mViewModel);
        mAppFolderEditView = new HomeAppFolderEditView(mContext);
        mCommonAllAppView = new CommonAllAppView(mContext);

        mEditPanel.setItems(new ArrayList<>(Arrays.asList(mEditPanelFunctions)));
        mEditPanel.setEditStateChangedListener(this);

        // The foreground blur view shows the theme's wallpaper. showAppFolder shows and hides it
        // around folder popups.
        mForegroundView.setImage(mThemeManger.getWallpaper());

        mAttachOptionView = new AttachOptionView(mContext);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        mLauncher = Launcher.getLauncher(activity);
        // mContext is the launcher itself, so both fields point to the same object after attach.
        mContext = mLauncher;
    }

    @Override
    public void onBackPressed() {
        // resetViewState runs first so overlays close before the list scrolls to the top.
        // mItemListView stays null until bindViews runs, hence the check.
        resetViewState();
        if (mItemListView != null) {
            mItemListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPageScrolled() {
        // Unlike back and home, this only closes overlays and keeps the current scroll position.
        resetViewState();
    }

    @Override
    public void onHomePressed() {
        resetViewState();
        if (mItemListView != null) {
            mItemListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Object entityInfo = itemView.getTag();
        // Only BubbleTextView items react. Each one is scaled to 0.9 and straight back to 1.0 over
        // 100 ms.
        if (itemView instanceof BubbleTextView) {
            UiUtils.startViewScaleAnimator(itemView, 100, 1.0f, 0.9f);
            // In edit mode a tap only changes the item's check state through checkItem. Outside
            // it, apps launch through the launcher and folders open in the folder popup; other tag
            // types do nothing.
            if (mItemAdapter.isEditable()) {
                mItemAdapter.checkItem(position);
            } else {
                if (entityInfo instanceof AppInfo) {
                    mLauncher.onClick(itemView);
                } else if (entityInfo instanceof AppFolderInfo) {
                    showAppFolder(position, (AppFolderInfo) entityInfo, itemView);
                }
            }
            UiUtils.startViewScaleAnimator(itemView, 100, 0.9f, 1.0f);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Object tag = view.getTag();

        // Only the header view opens the options popup here; long presses on other items are
        // ignored by this method.
        if (tag instanceof HomeItemAdapter.HeaderViewTag) {
            mAttachOptionView.setOnShowListener((base, contentView, show) -> {
                Utilities.showVibrate(mLauncher, 5);
                mAttachOptionView.initItems(mOptions);
                UiUtils.startViewScaleAnimator(mItemListView, 150, 1.0f, 0.95f);
                return true;
            });
            mAttachOptionView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    UiUtils.startViewScaleAnimator(mItemListView, 150, 0.95f, 1.0f);
                }
            });
            mAttachOptionView.showPopupWindow(view);
        }
    }

    public final void showOptionView(View view, float x, float y) {
        // The listeners are set again on every call, so each show fills the popup from mOptions
        // and scales the list from 1.0 to 0.95, and each dismiss scales it back.
        mAttachOptionView.setOnShowListener((base, contentView, show) -> {
            Utilities.showVibrate(mLauncher, 5);
            mAttachOptionView.initItems(mOptions);
            UiUtils.startViewScaleAnimator(mItemListView, 150, 1.0f, 0.95f);
            return true;
        });
        mAttachOptionView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UiUtils.startViewScaleAnimator(mItemListView, 150, 0.95f, 1.0f);
            }
        });
        // Without a touch point the popup is anchored to the view
        if (0.0f == x && 0.0f == y) {
            mAttachOptionView.showPopupWindow(view);
        } else {
            // Touch coordinates are truncated to whole pixels, e.g. 120.7 becomes 120.
            mAttachOptionView.showPopupWindow((int) x, (int) y);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Closes each overlay that is showing. Each field is null-checked because this can run before
     * setViews creates them.
     */
    public final void resetViewState() {
        if (mAppFolderView != null && mAppFolderView.isShow()) {
            mAppFolderView.dismiss();
        }

        if (mEditPanel != null && mEditPanel.isShow()) {
            mEditPanel.dismiss();
            // Edit mode is turned off only when the edit panel was showing; the adapter's edit
            // flag is left as it is otherwise.
            if (mItemAdapter != null && mItemAdapter.isEditable()) {
                mItemAdapter.setEditable(false);
            }
        }

        if (mCommonAllAppView != null && mCommonAllAppView.isShow()) {
            mCommonAllAppView.dismiss();
        }

        if (mAppFolderView != null && mAppFolderView.isShow()) {
            mAppFolderView.dismiss();
        }

        if (mAppFolderEditView != null && mAppFolderEditView.isShow()) {
            mAppFolderEditView.dismiss();
        }

        if (mAttachOptionView != null && mAttachOptionView.isShowing()) {
            mAttachOptionView.dismiss();
        }

    }

    private void showAppFolder(final int position, final AppFolderInfo entityInfo, View clickView) {
        // Nothing opens until the folder map LiveData holds a value. On every open the folder's
        // apps are looked up again by folder id in the current map.
        if (mViewModel.mFolderAppMapLiveData.getValue() != null) {
            entityInfo.apps = mViewModel.mFolderAppMapLiveData.getValue().get(entityInfo.id);

            PopupInfo popupInfo = new PopupInfo();
            popupInfo.xPopupCallback = new SimpleCallback() {

                // While the folder is open the item list is shrunk to 0.9 on both axes over 150
                // ms, and it is restored when the folder closes.
                AnimatorHandler.AnimationItem[] animationItemsInStart = {
                        new AnimatorHandler.AnimationItem(View.SCALE_X, 150, 1.0f, 0.9f),
                        new AnimatorHandler.AnimationItem(View.SCALE_Y, 150, 1.0f, 0.9f)
                };
                AnimatorHandler.AnimationItem[] animationItemsInEnd = {
                        new AnimatorHandler.AnimationItem(View.SCALE_X, 150, 0.9f, 1.0f),
                        new AnimatorHandler.AnimationItem(View.SCALE_Y, 150, 0.9f, 1.0f)
                };

                @Override
                public void beforeShow() {
                    // The folder info is set in beforeShow, so the folder view holds this folder
                    // before it appears.
                    mForegroundView.show();
                    mAppFolderView.setAppFolderInfo(entityInfo);
                    UiUtils.startMultipleAnimation(mItemListView, animationItemsInStart);

                }

                @Override
                public void onDismiss() {
                    mForegroundView.dismiss();
                    UiUtils.startMultipleAnimation(mItemListView, animationItemsInEnd);
                }
            };

            // Each open installs a new PopupInfo, replacing the callback left from the previous
            // folder.
            mAppFolderView.popupInfo = popupInfo;
            mAppFolderView.show();
        }
    }

    /**
     * LiveData observer target: the adapter gets the view model's current item list as is.
     */
    public final void setHomeItems(ArrayList<ItemInfo> items) {
        mItemAdapter.setListItems(items);
    }

    public class OpenLauncherSettings extends BaseShortcut {

        public OpenLauncherSettings() {
            super(R.drawable.ic_settings_30px, R.string.settings_button_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo targetApp) {
            // The target app is ignored; only the clicked view is passed to the launcher.
            return view -> mLauncher.startSettings(view);
        }
    }

    public class SetWallpaper extends BaseShortcut {

        public SetWallpaper() {
            super(R.drawable.ic_wallpaper_30px, R.string.wallpaper_button_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo targetApp) {
            return view -> mLauncher.startWallpaperPicker(view);
        }

    }

    public class AddWidget extends BaseShortcut {

        public AddWidget() {
            super(R.drawable.ic_widgets_yellow_60px, R.string.add_widget);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo detailInfo) {
            // A new widget sheet is built on every click, so no sheet state carries over between
            // opens.
            return (view) -> {
                PopupInfo popupInfo = new PopupInfo();
                popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
                WidgetsFullSheet fullSheet = new WidgetsFullSheet(mContext);
                fullSheet.popupInfo = popupInfo;
                fullSheet.show();

            };
        }
    }

    public class AddAppFolder extends BaseShortcut {

        public AddAppFolder() {
            super(R.drawable.ic_create_folder_60px, R.string.create_app_folder_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo targetApp) {
            return view -> {
                // The dialog is indeterminate and not cancelable by the user. The popup callbacks
                // below cancel it when the picker shows, is dismissed, or receives back.
                final ProgressDialog dialog = ProgressDialog.show(
                        mContext,
                        null,
                        mContext.getResources().getString(R.string.state_loading),
                        true,
                        false
                );

                // The all-apps view is shared with AddApp, so the callback is set again on every
                // click. Here the picked apps go to folder creation, while AddApp routes them to
                // addItemsToHome.
                mCommonAllAppView.setViewCallback(HomePage.this::showAppFolderEditView);

                PopupInfo popupInfo = new PopupInfo();
                popupInfo.xPopupCallback = new SimpleCallback() {
                    @Override
                    public boolean onBackPressed() {
                        dialog.cancel();
                        return false;
                    }

                    @Override
                    public void beforeShow() {
                        // The ungrouped apps are read in beforeShow, so the list reflects the view
                        // model at the moment the picker opens.
                        mCommonAllAppView.setApps(mViewModel.getAllUnGroupedApps());
                        mCommonAllAppView.setTitle(mContext.getResources().getString(R.string.title_ungrouped_apps));
                    }

                    @Override
                    public void onShow() {
                        dialog.cancel();
                    }

                    @Override
                    public void onDismiss() {
                        dialog.cancel();
                    }
                };
                popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
                mCommonAllAppView.popupInfo = popupInfo;
                mCommonAllAppView.show();
            };
        }

    }

    public class AddApp extends BaseShortcut {

        public AddApp() {
            super(R.drawable.ic_add_app_60px, R.string.add_app_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo targetApp) {
            return view -> {
                final ProgressDialog dialog = ProgressDialog.show(
                        mContext,
                        null,
                        mContext.getResources().getString(R.string.state_loading),
                        true,
                        false
                );

                // The selection goes to addItemsToHome for this opening of the shared picker.
                mCommonAllAppView.setViewCallback(HomePage.this::addItemsToHome);

                PopupInfo popupInfo = new PopupInfo();
                popupInfo.xPopupCallback = new SimpleCallback() {
                    @Override
                    public boolean onBackPressed() {
                        dialog.cancel();
                        return false;
                    }

                    @Override
                    public void beforeShow() {
                        ArrayList<AppInfo> apps = mViewModel.mLauncherModel.findAllApps();
                        // Leave out the apps that are already on the home page
                        if (UiUtils.isNotEmpty(mViewModel.mAllItems)) {
                            ArrayList<AppInfo> addedApps = new ArrayList<>();
                            for (ItemInfo item : mViewModel.mAllItems) {
                                // Items of type 0 are treated as apps and cast to AppInfo.
                                // removeAll matches by equals, so if findAllApps returns 20 apps
                                // and 5 equal ones are on home, 15 are listed.
                                if (item.type == 0) {
                                    addedApps.add((AppInfo) item);
                                }
                            }
                            apps.removeAll(addedApps);
                        }
                        mCommonAllAppView.setApps(apps);
                        mCommonAllAppView.setTitle(mContext.getResources().getString(R.string.title_unadded_to_home));
                    }

                    @Override
                    public void onShow() {
                        dialog.cancel();
                    }

                    @Override
                    public void onDismiss() {
                        dialog.cancel();
                    }
                };

                popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
                mCommonAllAppView.popupInfo = popupInfo;
                mCommonAllAppView.show();
            };
        }

    }

    public class EditPage extends BaseShortcut {

        public EditPage() {
            super(R.drawable.ic_grid_60px, R.string.edit_current_page);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo targetApp) {
            return view -> {
                // This acts only when the panel is hidden and has a state listener, which setViews
                // sets. setEditable flips the adapter's current edit mode, and the panel height is
                // updated before it is shown and refreshed.
                if (!mEditPanel.isShow() && mEditPanel.mChangedListener != null) {
                    mEditPanel.updateHeight();
                    mItemAdapter.setEditable(!mItemAdapter.isEditable());
                    mEditPanel.setShow(true);
                    mEditPanel.refreshData();
                }
            };
        }

    }

    public class RemoveApp extends BaseShortcut {

        public RemoveApp() {
            super(R.drawable.ic_forbidden_60px_dark, R.string.remove_from_home_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo targetApp) {
            return v -> {
                // A null target does nothing and shows no toast. Otherwise the item is removed
                // through the view model before the success toast.
                if (targetApp != null) {
                    mViewModel.removeItems(targetApp);
                    Toast.makeText(mLauncher, mLauncher.getString(R.string.msg_remove_from_home_success),
                            Toast.LENGTH_SHORT).show();
                }
            };
        }
    }

    /**
     * Edit panel function that removes the currently selected items from home.
     */
    public class RemoveMultipleApp extends CustomizeFunction {

        public RemoveMultipleApp() {
            super(R.drawable.ic_clear_60px_white, R.string.remove_from_home_text);
        }

        @Override
        public void onClick() {
            // The view model removes the selected items first, then the adapter's own list is
            // changed to match. If all items were checked, the list is cleared outright; otherwise
            // removeAll drops equal items, so e.g. 3 selected out of 10 leaves 7. Selections are
            // then cleared and the whole list is redrawn.
            List<ItemInfo> checkedItems = mItemAdapter.getSelectedItems();
            if (UiUtils.isNotEmpty(checkedItems)) {
                if (LauncherConfig.DEBUG_MODE) Log.d("HomePage", "onClick: remove home items");
                mViewModel.removeItems(checkedItems.toArray(new ItemInfo[0]));
                if (mItemAdapter.mAllAppsChecked) {
                    mItemAdapter.mItems.clear();
                    mItemAdapter.mAllAppsChecked = false;
                } else {
                    mItemAdapter.mItems.removeAll(checkedItems);
                }
                mItemAdapter.mCheckedMaps.clear();
                mItemAdapter.notifyDataSetChanged();
                Toast.makeText(mLauncher, mLauncher.getString(R.string.msg_remove_from_home_success),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class WidgetFunction extends CustomizeFunction {

        public WidgetFunction() {
            super(R.drawable.ic_widget_60px, R.string.home_widget_editor);
        }

        @Override
        public void onClick() {
            // A new edit view bound to the page's widget controller is built on every click.
            HomeWidgetEditView widgetEditView = new HomeWidgetEditView(mContext, mWidgetViewController);
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
            widgetEditView.popupInfo = popupInfo;
            widgetEditView.show();
        }
    }

    public void showAppFolderEditView(final ArrayList<AppInfo> apps) {
        // Called with the apps picked in the shared all-apps view. An empty selection opens
        // nothing.
        if (UiUtils.isEmpty(apps)) {
            return;
        }

        final AppFolderInfo appFolderInfo = new AppFolderInfo();
        appFolderInfo.apps = apps;
        // This listener replaces any earlier one on the shared edit view. A folder is created only
        // when an edit arrives with a non-empty app list; removing this unsaved folder does
        // nothing.
        mAppFolderEditView.setEditListener(new HomeAppFolderEditView.HomeAppFolderEditListener() {
            @Override
            public void onFolderEdited(AppFolderInfo folderInfo) {
                HomeViewModel vm = mViewModel;
                if (folderInfo != null && !UiUtils.isEmpty(folderInfo.apps)) {
                    // Each accepted edit gets a fresh random UUID as its id, and every app in the
                    // folder has its folderId set to that id.
                    folderInfo.id = UUID.randomUUID().toString();
                    ArrayList<ItemInfo> items = new ArrayList<>();
                    items.add(folderInfo);
                    vm.addItems(items);
                    ArrayList<AppInfo> folderApps = folderInfo.apps;
                    for (AppInfo app : folderApps) {
                        app.folderId = folderInfo.id;
                    }
                    folderInfo.apps = folderApps;
                    // The map entry is added and the LiveData republished before the folder is
                    // saved, so observers see the new folder before the repository write.
                    vm.mFolderAppMap.put(folderInfo.id, folderApps);
                    vm.mFolderAppMapLiveData.setValue(vm.mFolderAppMap);
                    new HomeAppFolderRepositoryImpl(vm.getApplication()).add(folderInfo);
                }
            }

            @Override
            public void onFolderRemoved() {
            }
        });

        PopupInfo popupInfo = new PopupInfo();
        popupInfo.xPopupCallback = new SimpleCallback() {
            @Override
            public void beforeShow() {
                // The new folder, holding only the picked apps, is loaded into the edit view
                // before the popup appears.
                mAppFolderEditView.setAppFolderInfo(appFolderInfo);

            }
        };
        popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
        mAppFolderEditView.popupInfo = popupInfo;
        mAppFolderEditView.show();

    }

    public void addItemsToHome(final ArrayList<AppInfo> apps) {
        if (UiUtils.isEmpty(apps)) {
            return;
        }
        // The copy is needed because an ArrayList<AppInfo> is not an ArrayList<ItemInfo>. new
        // ArrayList<>(apps) builds the list type that addItems expects.
        mViewModel.addItems(new ArrayList<>(apps));
    }

    public final void saveCurrentAppPosition() {
        // Every item is passed to the view model's update in the adapter's current order; an empty
        // adapter sends nothing.
        List<ItemInfo> items = mItemAdapter.getItemInfoList();
        if (UiUtils.isEmpty(items)) return;

        mViewModel.update(items.toArray(new ItemInfo[0]));
    }
}
