/*
 * Runs the launcher's home page: a grid or list of apps and folders whose first row is a widget
 * container, together with the menus that act on them. Call order matters: onAttach sets the
 * launcher, bindViews finds the views and inflates the container, and setViews builds the adapter,
 * layout manager and drag helper, then observes HomeViewModel and AppWidgetViewModel. Those
 * LiveData values refill the adapter's items in sorted order and put the widget into the
 * container. The menu actions are inner classes so their click listeners can reach the page's view
 * models, adapter and launcher. In edit mode items can be checked, dragged and removed, and
 * leaving edit mode stores the new positions.
 */
package com.quanero.android.launcher.workspace.homepage;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import app.res.popup.core.PopupInfo;
import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.enums.PopupStatus;
import lib.ui.popup.base.interfaces.SimpleCallback;
import lib.ui.popup.base.view.core.AttachPopupView;
import lib.ui.popup.base.view.core.BasePopupView;
import lib.ui.popup.base.view.core.BottomPopupView;
import lib.ui.popup.base.view.core.CenterPopupView;
import lib.ui.popup.base.view.core.ImageViewerPopupView;
import lib.ui.popup.base.view.core.PositionPopupView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.component.OnViewOverSlideListener;
import com.quanero.android.launcher.component.base.BaseBottomSheetFragment;
import com.quanero.android.launcher.component.dialog.HorizontalProgressDialog;
import com.quanero.android.launcher.component.layout.SpringRelativeLayout;
import com.quanero.android.launcher.component.view.AppRecyclerView;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.helper.ItemTouchCallback;
import com.quanero.android.launcher.helper.ItemTouchHelper;
import com.quanero.android.launcher.util.SQLiteCacheHelper;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.AdaptiveSpanSizeLookup;
import com.quanero.android.launcher.workspace.AppClickListener;
import com.quanero.android.launcher.workspace.AppWidgetViewModel;
import com.quanero.android.launcher.workspace.BasePage;
import com.quanero.android.launcher.workspace.CommonAppAdapter;
import com.quanero.android.launcher.workspace.CommonAppSheet;
import com.quanero.android.launcher.workspace.PageEditPanel;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.AppWidgetInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.repository.AppWidgetRepositoryImpl;
import com.quanero.android.launcher.workspace.model.repository.HomeItemRepositoryImpl;
import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class HomePage extends BasePage implements AppClickListener, PageEditPanel.OnEditStateChangedListener, ItemTouchCallback.OnItemTouchCallbackListener, View.OnClickListener {
    /**
     * Static, so every HomePage shares one value. Each setViews call replaces it with the helper
     * attached to that page's item list.
     */
    public static ItemTouchHelper mItemTouchHelper;
    /**
     * Holds mItems, the home items in order, and mData, the rows shown, which include the widget
     * container when mHeaderView is set; getRealPosition maps a row index to its index in mItems.
     */
    public HomeItemAdapter mItemAdapter;
    public SpringRelativeLayout mSpringLayout;
    public AppRecyclerView mItemListView;
    public AppFolderView mAppFolderView;
    public AppFolderEditView mAppFolderEditView;
    /**
     * Read once in setViews from the launcher profile: 0 gives a vertical grid with homeAppColumn
     * columns, 1 a vertical list.
     */
    public int mPageStyle;
    public HomeViewModel mViewModel;
    public AppWidgetViewModel mWidgetViewModel;
    /**
     * Inflated in bindViews without a parent and then used as the adapter's header row;
     * setAppWidgetView puts the widget into it and DeleteAppWidget empties it.
     */
    public HomeAppWidgetContainer mAppWidgetContainer;

    /*Customized menu*/
    public ArrayList<BaseMenuItem> mEditPanelFunctions = new ArrayList<>();

    /**
     * Shown by a long press on the item list, at the point that was touched (see setViews).
     */
    public ArrayList<BaseMenuItem> mPageOptions = new ArrayList<>();

    public ArrayList<BaseMenuItem> mCustomizeShortcuts = new ArrayList<>();

    /**
     * Shown by HomeWidgetLongClickListener when the widget container is long-pressed; the chosen
     * entry acts on the container's widget.
     */
    public ArrayList<BaseMenuItem> mAppWidgetOptions = new ArrayList<>();


    /**
     * Offers every app that is not yet on home in a bottom sheet; the apps picked there go to
     * addItemsToHome.
     */
    public class AddApp extends BaseMenuItem {
        public AddApp() {
            super(R.attr.iconWorkspaceAddApp, R.string.add_app_text, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return v -> {
                HorizontalProgressDialog dialog = new HorizontalProgressDialog(mContext.getString(R.string.state_loading));
                dialog.show(mLauncher.getSupportFragmentManager(), null);
                CommonAppSheet sheet = new CommonAppSheet();
                sheet.show(mLauncher.getSupportFragmentManager(), CommonAppSheet.class.getName());
                // The sheet's list is filled in onViewCreated, once the sheet has a view to put it
                // in.
                sheet.mBaseCallback = new BaseBottomSheetFragment.BaseCallback() {
                    @Override
                    public void onViewCreated() {
                        HomeViewModel viewModel = mViewModel;
                        // Starts from every app the launcher model knows; the apps already on home
                        // are taken out below.
                        ArrayList<AppInfo> apps = viewModel.mLauncherModel.findAllApps();
                        // Leave out the apps that are already on the home page
                        if (UiUtils.isNotEmpty(viewModel.mAllItems)) {
                            ArrayList addedApps = new ArrayList<>();
                            for (ItemInfo info : viewModel.mAllItems) {
                                // Only items of type 0 are treated as apps and cast; folders and
                                // other items are skipped. removeAll matches by AppInfo equality,
                                // so an app is left out only if it equals one of these entries.
                                if (info.type == 0) {
                                    addedApps.add((AppInfo) info);
                                }
                            }
                            apps.removeAll(addedApps);
                        }
                        sheet.setApps(apps);
                        sheet.setTitle(mContext.getResources().getString(R.string.title_unadded_to_home));
                    }

                    @Override
                    public void onDismiss() {
                    }
                };
                // Receives the apps chosen in the sheet and hands them to addItemsToHome.
                sheet.mCallback = apps -> addItemsToHome(apps);
                // The loading dialog closes on a fixed one-second timer, whether or not
                // onViewCreated has filled the sheet by then.
                new Handler().postDelayed(dialog::dismiss, 1000L);
            };
        }
    }

    /**
     * Picks apps that belong to no folder and opens the folder editor on them; nothing is stored
     * until the editor is confirmed.
     */
    public class AddAppFolder extends BaseMenuItem {
        public AddAppFolder() {
            super(R.attr.iconWorkspaceAddFolder, R.string.create_app_folder_text, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return v -> {
                HorizontalProgressDialog dialog = new HorizontalProgressDialog(mContext.getString(R.string.state_loading));
                dialog.show(mLauncher.getSupportFragmentManager(), null);
                CommonAppSheet sheet = new CommonAppSheet();
                sheet.show(mLauncher.getSupportFragmentManager(), CommonAppSheet.class.getName());
                sheet.mBaseCallback = new BaseBottomSheetFragment.BaseCallback() {
                    @Override
                    public void onViewCreated() {
                        sheet.setApps(mViewModel.getAllUnGroupedApps());
                        sheet.setTitle(mContext.getResources().getString(R.string.title_ungrouped_apps));
                    }

                    @Override
                    public void onDismiss() {
                    }
                };
                // createAppFolder ignores an empty pick; otherwise it opens the folder editor on a
                // new AppFolderInfo that has no id yet.
                sheet.mCallback = apps -> createAppFolder(apps);
                new Handler().postDelayed(dialog::dismiss, 1000L);
            };
        }
    }

    /**
     * Opens the system widget picker with a newly allocated id; the picker's result returns to the
     * launcher activity, not to this page.
     */
    public class AddWidget extends BaseMenuItem {
        public AddWidget() {
            super(R.attr.iconWorkspaceWidget, R.string.add_widget, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return v -> {
                HomePage.this.openAppWidgetPicker();
            };
        }
    }

    /**
     * Edit-panel entry that opens the widget edit popup, the same action as EditAppWidget in the
     * widget menu; it passes no text colour to the super constructor.
     */
    public class EditAppWidgetFunction extends BaseMenuItem {
        public EditAppWidgetFunction() {
            super(R.attr.iconPageEditPanelEdit, R.string.edit_app_widget);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return view -> {
                HomePage.this.showAppWidgetEditPanel();
            };
        }
    }

    public class RemoveApp extends BaseMenuItem {
        public RemoveApp() {
            super(R.attr.iconWorkspaceRemoveApp, R.string.remove, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return view -> {
                // A null item does nothing and shows no toast.
                if (null != item) {
                    mViewModel.removeItems(item);
                    Toast.makeText(mLauncher, mLauncher.getString(R.string.msg_remove_from_home_success), Toast.LENGTH_SHORT).show();
                }
            };
        }
    }

    /**
     * Removes every item checked in edit mode from the view model, and also from the adapter
     * directly, so the rows change in the same click.
     */
    public class RemoveMultipleAppFunction extends BaseMenuItem {
        public RemoveMultipleAppFunction() {
            super(R.attr.iconPageEditPanelRemoveApp, R.string.remove_from_home_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return view -> {
                if (null != mItemAdapter) {
                    ArrayList checkedItems = new ArrayList<>();
                    // When everything is checked, the whole item list is taken and mCheckedMaps is
                    // not read.
                    if (mItemAdapter.mAllAppsChecked) {
                        checkedItems.addAll(mItemAdapter.mItems);
                    } else {
                        for (Map.Entry entry : mItemAdapter.mCheckedMaps.entrySet()) {
                            checkedItems.add(entry.getValue());
                        }
                    }
                    if (UiUtils.isNotEmpty(checkedItems)) {
                        if (LauncherProfile.DEBUG_MODE) {
                            Log.d("HomePage", "onClick: remove home items");
                        }
                        // The view model receives all checked items in a single call.
                        mViewModel.removeItems((ItemInfo[]) checkedItems.toArray(new ItemInfo[0]));
                        if (mItemAdapter.mAllAppsChecked) {
                            mItemAdapter.mItems.clear();
                            mItemAdapter.mAllAppsChecked = false;
                        } else {
                            // The checked values are the item objects that onItemClick or
                            // onAllItemCheckedInEdit stored, so removeAll drops those same items
                            // from mItems.
                            ArrayList removedItems = new ArrayList<>();
                            for (Map.Entry entry : mItemAdapter.mCheckedMaps.entrySet()) {
                                removedItems.add(entry.getValue());
                            }
                            if (UiUtils.isNotEmpty(removedItems)) {
                                mItemAdapter.mItems.removeAll(removedItems);
                            }
                        }
                        // Checks are keyed by item index, and the indices shift after a removal,
                        // so the checks are cleared rather than kept.
                        mItemAdapter.mCheckedMaps.clear();
                        mItemAdapter.refreshData();
                        Toast.makeText(mLauncher, mLauncher.getString(R.string.msg_remove_from_home_success), Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
    }

    /**
     * Removes the widget shown in the container from its view model, deletes its database row by
     * app_widget_id and empties the container.
     */
    public class DeleteAppWidget extends BaseMenuItem {
        public DeleteAppWidget() {
            super(R.attr.iconWorkspaceDelete, R.string.remove, R.attr.colorDeleteText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return view -> {
                AppWidgetInfo appWidgetInfo = mAppWidgetContainer.getAppWidget();
                AppWidgetViewModel widgetViewModel = mWidgetViewModel;
                // flags 0: the single home widget, 1: a widget kept in the widget list
                int flags = appWidgetInfo.flags;
                // Only the single home widget goes through the callback that setViews installs,
                // which frees its id in the widget host. A listed widget is only taken out of
                // mAppWidgetList.
                if (flags == 0) {
                    int appWidgetId = appWidgetInfo.appWidgetId;
                    AppWidgetViewModel.OnAppWidgetRemovedCallback callback = widgetViewModel.mCallback;
                    if (callback != null) {
                        callback.onAppWidgetRemoved(appWidgetId);
                    }
                    // The null value reaches setAppWidgetView, which returns at once on null, so
                    // the container is emptied by hand further down.
                    widgetViewModel.mAppWidget = null;
                    widgetViewModel.mAppWidgetLiveData.setValue(null);
                } else if (flags == 1) {
                    // Every entry with the widget's id is removed, not only the first one.
                    Iterator<AppWidgetInfo> iterator = widgetViewModel.mAppWidgetList.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().appWidgetId == appWidgetInfo.appWidgetId) {
                            iterator.remove();
                        }
                    }
                    widgetViewModel.mAppWidgetListLiveData.setValue(widgetViewModel.mAppWidgetList);
                }
                SQLiteCacheHelper helper = new AppWidgetRepositoryImpl(widgetViewModel.mApplication);
                AppWidgetInfo[] infos = {appWidgetInfo};
                // The deletes run in one transaction. An exception skips commitTrans and is only
                // printed, and endTrans and closeDatabase run in every case.
                try {
                    helper.beginTrans();
                    if (!UiUtils.isArrayEmpty(infos)) {
                        for (int index = 0; index < infos.length; index++) {
                            helper.delete("app_widget_id=?", new String[]{String.valueOf(infos[index].appWidgetId)});
                        }
                    }
                    helper.commitTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    helper.endTrans();
                    helper.closeDatabase();
                }
                // The container's view and its widget reference are dropped for any flags value,
                // including values for which the view model was left unchanged.
                mAppWidgetContainer.removeAllViews();
                mAppWidgetContainer.appWidgetInfo = null;
            };
        }
    }

    public class EditAppWidget extends BaseMenuItem {
        public EditAppWidget() {
            super(R.attr.iconWorkspaceEdit, R.string.edit_app_widget, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return view -> {
                showAppWidgetEditPanel();
            };
        }
    }

    /**
     * The same action as AddWidget: a new id is allocated and the system widget picker is started.
     */
    public class ReplaceAppWidget extends BaseMenuItem {
        public ReplaceAppWidget() {
            super(R.attr.iconWorkspaceReplace, R.string.replace_app_widget, R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo item) {
            return view -> {
                HomePage.this.openAppWidgetPicker();
            };
        }
    }

    /**
     * The field initializers have already created empty lists, so each list ends up holding
     * exactly the entries added after its clear, in that order.
     */
    public HomePage() {
        mEditPanelFunctions.clear();
        mEditPanelFunctions.add(new RemoveMultipleAppFunction());
        mEditPanelFunctions.add(new EditAppWidgetFunction());
        mPageOptions.clear();
        mPageOptions.add(new AddApp());
        mPageOptions.add(new AddAppFolder());
        mPageOptions.add(new AddWidget());
        mPageOptions.add(new SetWallpaper());
        mPageOptions.add(new OpenLauncherSettings());
        mCustomizeShortcuts.clear();
        mCustomizeShortcuts.add(new EditPage());
        mCustomizeShortcuts.add(new RemoveApp());
        mAppWidgetOptions.clear();
        mAppWidgetOptions.add(new EditAppWidget());
        mAppWidgetOptions.add(new ReplaceAppWidget());
        mAppWidgetOptions.add(new DeleteAppWidget());
    }

    /**
     * Handle menu item action.
     *
     * @param item     Point to current application info.
     * @param menuView Clicked menu item view.
     */
    public void onAppShortcutClick(AppInfo item, View menuView) {
        // A menu view tagged with a BaseMenuItem runs that item's listener for this app; any other
        // view goes to the launcher's own click handling.
        if (menuView.getTag() instanceof BaseMenuItem) {
            BaseMenuItem menuItem = (BaseMenuItem) menuView.getTag();
            menuItem.getOnClickListener(mLauncher, item).onClick(menuView);
        } else {
            mLauncher.onClick(menuView);
        }
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        mSpringLayout = rootView.findViewById(R.id.srl_main);
        mItemListView = rootView.findViewById(R.id.home_apps_list);
        // Inflated without a parent so that the adapter can place it as its header row; its size
        // is set later in setViews through updateViewLayoutParams.
        mAppWidgetContainer = (HomeAppWidgetContainer) mLauncher.getLayoutInflater().inflate(R.layout.home_app_widget_container, null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.home_page;
    }

    @Override
    public void setViews() {
        super.setViews();
        mPageStyle = mLauncher.mLauncherProfile.homePageStyle;
        mItemAdapter = new HomeItemAdapter(mContext, mPageStyle, this);
        // While the adapter is editable, over-slide handling on the list is stopped, so the top
        // over-slide actions below can't start during editing.
        mItemAdapter.mOnEditableListener = editable -> {
            if (editable) {
                mItemListView.setStopHandleOverSlide(true);
            } else {
                mItemListView.setStopHandleOverSlide(false);
            }
        };
        mItemListView.setAdapter(UiUtils.getAnimationAdapter(mItemAdapter, mContext));
        RecyclerView.LayoutManager layoutManager = null;
        // A style other than 0 or 1 leaves layoutManager null when it is set on the list.
        if (mPageStyle == 0) {
            GridLayoutManager manager = new GridLayoutManager(mContext, mLauncher.mLauncherProfile.homeAppColumn, RecyclerView.VERTICAL, false);
            manager.setSpanSizeLookup(new AdaptiveSpanSizeLookup(mItemAdapter, manager));
            layoutManager = manager;
        } else if (mPageStyle == 1) {
            layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        }
        mItemListView.setLayoutManager(layoutManager);
        mItemListView.setHasFixedSize(true);
        // The long-press coordinates place the page options popup at the touch point.
        mItemListView.setOnViewLongClickListener((view, x, y) -> showOptionView(x, y, mPageOptions));
        mSpringLayout.addSpringView(R.id.home_apps_list);
        mItemListView.setEdgeEffectFactory(mSpringLayout.new SpringEdgeEffectFactory(2));
        ItemTouchCallback callback = new ItemTouchCallback(this);
        // Dragging is enabled and swiping disabled on the callback the helper already holds; the
        // assignment after that ensures the helper uses this page's callback, whose onMove and
        // onSwiped are defined below.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // Allow dragging, disallow swiping
        if (helper.callback != null) {
            helper.callback.isCanDrag = true;
        }
        if (helper.callback != null) {
            helper.callback.isCanSwipe = false;
        }
        helper.callback = callback;
        helper.attachToRecyclerView(mItemListView);
        mItemTouchHelper = helper;
        mItemListView.setOverScrollSlideListener(new OnViewOverSlideListener() {
            @Override
            public void onBottomOverSlide() {
            }

            @Override
            public void onTopOverSlide(AppRecyclerView.TriggerRegion region, float progress) {
                // A top over-slide is split by where it occurs: the left half calls
                // onPageTopSlide(0, progress) and the right half onPageTopSlide(1, progress).
                // Releasing restores the page state.
                if (region.equals(AppRecyclerView.TriggerRegion.HALF_OF_LEFT)) {
                    HomePage.this.onPageTopSlide(0, progress);
                } else if (region.equals(AppRecyclerView.TriggerRegion.HALF_OF_RIGHT)) {
                    HomePage.this.onPageTopSlide(1, progress);
                }
            }

            @Override
            public void onTopOverSlideRelease() {
                restorePageStateAfterOverSlide();
            }
        });
        InvariantDeviceProfile profile = mLauncher.mInvariantDeviceProfile;
        // The container becomes the header and gets its tag before refreshData, so the rows
        // rebuilt here already include it.
        mItemAdapter.mHeaderView = mAppWidgetContainer;
        HomeItemAdapter.HomeWidgetViewTag widgetViewTag = new HomeItemAdapter.HomeWidgetViewTag();
        mItemAdapter.mHeaderView.setTag(widgetViewTag);
        mItemAdapter.refreshData();
        // The stored height falls back to the device profile's default, while the width always
        // comes from the profile.
        int appWidgetContainerHeight = mPreferences.getInt("pref_home_app_widget_container_height", profile.defaultAppWidgetContainerHeight);
        boolean showAppWidget = mPreferences.getBoolean("pref_home_app_widget_visible", true);
        //Update widget container view layout params
        mAppWidgetContainer.updateViewLayoutParams(mAppWidgetContainer, profile.defaultAppWidgetContainerWidth, appWidgetContainerHeight);
        mAppWidgetContainer.setWidgetViewVisible(showAppWidget);
        int attachPopupWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.attach_option_view_width);
        // HomeWidgetLongClickListener uses these two values to centre the widget menu: for a
        // screen 1080 px wide and a popup 400 px wide it passes 540 + 200 = 740 as the popup's
        // right edge, so the popup spans 340 to 740.
        int deviceMiddleX = profile.deviceWidthPx / 2;
        int halfPopupWidth = attachPopupWidth / 2;
        //小部件长按事件
        mAppWidgetContainer.setWidgetContainerLongClickListener(new HomeWidgetLongClickListener(this, deviceMiddleX, halfPopupWidth));
        // The provider is scoped to the launcher activity, so the view model is shared with
        // anything else using that owner and outlives this page's views.
        mViewModel = new ViewModelProvider(mLauncher).get(HomeViewModel.class);
        // Each update replaces the adapter's items with the new list. Collections.sort sorts in
        // place, so the view model's own list is reordered by compareItems as well; a null or
        // empty value leaves the adapter empty.
        mViewModel.mAllItemsLiveData.observe(mLauncher, items -> {
            //Update home data
            mItemAdapter.mItems.clear();
            if (UiUtils.isNotEmpty(items)) {
                Collections.sort(items, HomeItemAdapter::compareItems);
                mItemAdapter.mItems.addAll(items);
            }
            mItemAdapter.refreshData();
        });
        mWidgetViewModel = new ViewModelProvider(mLauncher).get(AppWidgetViewModel.class);
        // setAppWidgetView runs on each widget change; a null value is ignored there.
        mWidgetViewModel.mAppWidgetLiveData.observe(mLauncher, this::setAppWidgetView);
        // Called by DeleteAppWidget for the single home widget so that its id is released in the
        // widget host.
        mWidgetViewModel.mCallback = appWidgetId -> {
            //Remove app widget from id pool
            mLauncher.mAppWidgetHost.deleteAppWidgetId(appWidgetId);
        };
        mAppFolderEditView = new AppFolderEditView(mContext);
        mEditPanel.setItems(mEditPanelFunctions);
        mEditPanel.setEditStateChangedListener(this);

    }

    /**
     * Set app widget view in home page.
     *
     * @param info the app widget to show in the widget container
     */
    public final void setAppWidgetView(AppWidgetInfo info) {
        // A cleared widget (null) leaves the container unchanged; DeleteAppWidget empties the
        // container itself.
        if (info == null) {
            return;
        }
        // If no provider info is found for the id, no view is created and only a failure toast is
        // shown, so the container keeps whatever it already held.
        LauncherAppWidgetProviderInfo launcherAppWidgetProviderInfo = mLauncher.mAppWidgetManager.getLauncherAppWidgetInfo(info.appWidgetId);
        if (launcherAppWidgetProviderInfo != null) {
            info.widgetProviderInfo = launcherAppWidgetProviderInfo;
            info.widgetHostView = mLauncher.mAppWidgetHost.createView(mLauncher.getApplicationContext(), info.appWidgetId, launcherAppWidgetProviderInfo);
            mAppWidgetContainer.setAppWidget(info);
        } else {
            ToastUtils.showShort(R.string.msg_create_widget_failure);
        }

    }

    @Override
    public void onAllItemCheckedInEdit() {
        // Acts only in edit mode with a non-empty list. It toggles between all checked and none:
        // with three items and none checked, keys 0, 1 and 2 are mapped to the items and
        // mAllAppsChecked becomes true, and the next call clears the map again.
        if (null != mItemAdapter && mItemAdapter.mEditable && !UiUtils.isNullOrEmpty(mItemAdapter.mItems)) {
            if (mItemAdapter.mAllAppsChecked) {
                mItemAdapter.mCheckedMaps.clear();
                mItemAdapter.mAllAppsChecked = false;
            } else {
                // A partial selection is overwritten here, because put replaces each existing key.
                for (int index = 0; index < mItemAdapter.mItems.size(); index++) {
                    mItemAdapter.mCheckedMaps.put(index, mItemAdapter.mItems.get(index));
                }
                mItemAdapter.mAllAppsChecked = true;
            }
            mItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // The launcher found for the activity serves both as this page's context and as its
        // launcher.
        this.mContext = mLauncher = Launcher.getLauncher(activity);
    }

    @Override
    public void onBackPressed() {
        resetViewState();
        // Scrolls to the top only when no folder is open, so a back press with a folder open just
        // closes it through resetPopupViewState.
        if (null == mAppFolderView || !mAppFolderView.isShowing()) {
            if (null != mItemListView) {
                mItemListView.smoothScrollToPosition(0);
            }
        }
        resetPopupViewState();
    }

    private void resetPopupViewState() {
        if (null != mAppFolderView && mAppFolderView.isShowing()) {
            mAppFolderView.dismiss();
        }
        // Dismissed whenever its status differs from PopupStatus.Dismiss.
        if (null != mAppFolderEditView && mAppFolderEditView.popupStatus != PopupStatus.Dismiss) {
            mAppFolderEditView.dismiss();
        }
    }

    @Override
    public void onEditPanelDismiss() {
        if (null != mItemAdapter) {
            // Positions are saved only if editing was actually on, so closing the panel outside
            // edit mode writes nothing.
            if (mItemAdapter.mEditable) {
                mItemAdapter.setEditable(false);
                saveCurrentAppPosition();
            }
        }
    }

    /**
     * Moves a dragged item step by step to its target, so the items in between shift by one; the
     * header keeps its place. The items are then numbered in their new order, so the model, which
     * holds the same items and sorts them by position, keeps that order until
     * saveCurrentAppPosition stores it when editing ends.
     */
    @Override
    public boolean onMove(int srcPosition, int targetPosition) {
        // Rejecting a row that is not an item keeps the widget header from being dragged, and from
        // being used as a drop target.
        if (!(mItemAdapter.mData.get(srcPosition) instanceof ItemInfo)
                || !(mItemAdapter.mData.get(targetPosition) instanceof ItemInfo)) {
            return false;
        }
        // Moving row 4 to row 2 swaps 4 with 3 and then 3 with 2, so the items that were at rows 2
        // and 3 each move down one place. mItems is swapped at the matching item indices.
        int step = srcPosition < targetPosition ? 1 : -1;
        for (int index = srcPosition; index != targetPosition; index += step) {
            Collections.swap(mItemAdapter.mData, index, index + step);
            Collections.swap(mItemAdapter.mItems, mItemAdapter.getRealPosition(index),
                    mItemAdapter.getRealPosition(index + step));
        }
        for (int index = 0; index < mItemAdapter.mItems.size(); index++) {
            mItemAdapter.mItems.get(index).position = index;
        }
        // A single notifyItemMoved covers the whole shift, because the swaps have already placed
        // every row.
        mItemAdapter.notifyItemMoved(srcPosition, targetPosition);
        return true;
    }

    @Override
    public void onSwiped(int position) {
    }

    @Override
    public void onEditPanelShow() {
        if (null == mItemAdapter) {
            return;
        }
        // This toggles rather than sets, so a second show turns editing off again without saving
        // positions.
        mItemAdapter.setEditable(!mItemAdapter.mEditable);
    }

    @Override
    public void onHomePressed() {
        // Unlike onBackPressed, this scrolls to the top even when a folder is open.
        resetViewState();
        resetPopupViewState();
        if (null != mItemListView) {
            mItemListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Object tag = view.getTag();
        if (view instanceof BubbleTextView) {
            UiUtils.startViewScaleAnimator(view, 300, 1f, 0.9f);
            if (mItemAdapter.mEditable) {
                // Skip the header view when mapping to the item list
                int realPosition;
                // With the header present, adapter row 3 maps to item 2.
                if (mItemAdapter.mHeaderView == null) {
                    realPosition = position;
                } else {
                    realPosition = position - 1;
                }
                // Toggles the check on that item; the map is keyed by item index and holds the
                // item itself.
                if (null == mItemAdapter.mCheckedMaps.get(realPosition)) {
                    mItemAdapter.mCheckedMaps.put(realPosition, mItemAdapter.mItems.get(realPosition));
                } else {
                    mItemAdapter.mCheckedMaps.remove(Integer.valueOf(realPosition));
                }
                mItemAdapter.notifyItemChanged(position);
            } else if (tag instanceof AppInfo) {
                mLauncher.onClick(view);
            } else if (tag instanceof AppFolderInfo) {
                AppFolderInfo folderInfo = (AppFolderInfo) tag;
                // The folder opens only after the folder-to-apps map has loaded; its apps are
                // looked up in that map by folder id.
                if (mViewModel.mFolderAppMapLiveData.getValue() != null) {
                    folderInfo.apps = mViewModel.mFolderAppMapLiveData.getValue().get(folderInfo.id);
                    // A new folder view is created for each open, and the field always points at
                    // the latest one for resetPopupViewState.
                    mAppFolderView = new AppFolderView(mContext);
                    mAppFolderView.setBackgroundColor(Color.TRANSPARENT);
                    mAppFolderView.mViewModel = mViewModel;
                    // Blur is used only when the theme supports it and the preference, on by
                    // default, is enabled.
                    boolean isBlurBackground = ThemeManager.isBlurBackground(mContext) && mPreferences.getBoolean("pref_app_folder_blurred_bg_enabled", true);
                    if (isBlurBackground) {
                        mAppFolderView.setBlurBackgroundEnable(true);
                        mAppFolderView.setBlurOption(getPageBlurOption());
                    }
                    // Runs just before the popup appears: it fills the folder view from
                    // folderInfo, shows the large or the tiny title bar depending on whether the
                    // folder's list is at the top, and then shrinks the page behind it.
                    BasePopupWindow.OnBeforeShowCallback showCallback = (menuView, contentView, relativeView) -> {
                        AppFolderView folderView = mAppFolderView;
                        folderView.mFolderInfo = folderInfo;
                        folderView.mApps.clear();
                        if (UiUtils.isNotEmpty(folderInfo.apps)) {
                            folderView.mApps.addAll(folderInfo.apps);
                        }
                        ItemInfo currentFolderInfo = folderView.mFolderInfo;
                        if (currentFolderInfo != null) {
                            TextView largeTitleText = folderView.mLargeTitleText;
                            if (largeTitleText != null && folderView.mTinyTitleText != null
                                    && folderView.mAppListView != null) {
                                largeTitleText.setText(currentFolderInfo.title);
                                folderView.mTinyTitleText.setText(folderView.mFolderInfo.title);
                                if (folderView.mAppListView.mIsScrolledToTop) {
                                    folderView.mFolderLargeTopBar.setVisibility(View.VISIBLE);
                                    folderView.mFolderTinyTopBar.setVisibility(View.INVISIBLE);
                                } else {
                                    folderView.mFolderLargeTopBar.setVisibility(View.INVISIBLE);
                                    folderView.mFolderTinyTopBar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        CommonAppAdapter appAdapter = folderView.mAppAdapter;
                        if (appAdapter != null) {
                            appAdapter.setApps(folderView.mApps);
                        }
                        // Without blur the page fades out completely; the dismiss listener
                        // reverses both the fade and the scale over the same 200 ms.
                        if (!isBlurBackground) {
                            UiUtils.startViewAlphaAnimator(rootView, 200, 1f, 0f);
                        }
                        UiUtils.startViewScaleAnimator(rootView, 200, 1f, 0.9f);
                        return true;
                    };
                    mAppFolderView.setOnBeforeShowCallback(showCallback);
                    mAppFolderView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (!isBlurBackground) {
                                UiUtils.startViewAlphaAnimator(rootView, 200, 0f, 1f);
                            }
                            UiUtils.startViewScaleAnimator(rootView, 200, 0.9f, 1f);
                        }
                    });
                    mAppFolderView.showPopupWindow();
                }
            }
            UiUtils.startViewScaleAnimator(view, 300, 0.9f, 1f);
        }
    }

    @Override
    public void onClick(View v) {
        /*Empty implementation*/
    }

    @Override
    public void onItemLongClick(View view, int position) {
        /*Empty implementation*/
    }

    @Override
    public void onPageScrolled() {
        // Scrolling away from the page leaves edit state and closes any folder popup, in the same
        // way as a home press.
        resetViewState();
        resetPopupViewState();
    }

    /**
     * Save the current positions of the listed items to the database for later usage.
     */
    public final void saveCurrentAppPosition() {
        ArrayList<ItemInfo> apps;
        // An empty row list, or one with no item rows, saves nothing.
        if (UiUtils.isNullOrEmpty(mItemAdapter.mData)) {
            apps = null;
        } else {
            apps = new ArrayList<>();
            // Each item row gets its index from getRealPosition, so the header is skipped and
            // numbering starts at 0.
            for (int index = 0; index < mItemAdapter.mData.size(); index++) {
                Object data = mItemAdapter.mData.get(index);
                if (data instanceof ItemInfo) {
                    ItemInfo itemInfo = (ItemInfo) data;
                    itemInfo.position = mItemAdapter.getRealPosition(index);
                    apps.add(itemInfo);
                }
            }
        }
        if (UiUtils.isNullOrEmpty(apps)) {
            return;
        }
        ItemInfo[] infos = apps.toArray(new ItemInfo[0]);
        if (!UiUtils.isArrayEmpty(infos)) {
            // The items are removed and then added again so that the view model holds these
            // objects. This reorders mAllItems, but the observer in setViews sorts by compareItems
            // on every update.
            ArrayList<ItemInfo> updatedItems = new ArrayList<>(Arrays.asList(infos));
            mViewModel.mAllItems.removeAll(updatedItems);
            mViewModel.mAllItems.addAll(updatedItems);
            mViewModel.mAllItemsLiveData.setValue(mViewModel.mAllItems);
            // The repository writes the new positions to the database.
            new HomeItemRepositoryImpl(mViewModel.mApplication).update(infos);
        }
    }

    public void createAppFolder(ArrayList<AppInfo> apps) {
        if (UiUtils.isNullOrEmpty(apps)) {
            return;
        }
        // A folder made here has no id, which showAppFolderEditView reads as the creation of a new
        // folder.
        AppFolderInfo folderInfo = new AppFolderInfo();
        folderInfo.apps = apps;
        showAppFolderEditView(folderInfo);
    }

    public void addItemsToHome(ArrayList items) {
        if (UiUtils.isNullOrEmpty(items)) {
            return;
        }
        if (UiUtils.isNotEmpty(items)) {
            // Passes a shallow copy, so the view model does not keep the caller's list.
            mViewModel.addItems(new ArrayList<>(items));
        }
    }

    private void openAppWidgetPicker() {
        // The id is allocated before the picker opens, because ACTION_APPWIDGET_PICK binds the
        // chosen widget to the id passed in EXTRA_APPWIDGET_ID.
        int appWidgetId = mLauncher.mAppWidgetHost.allocateAppWidgetId();
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The picker's result is delivered to the launcher activity's result handling.
        mLauncher.startActivityForResult(intent, 9);
    }

    private void showAppWidgetEditPanel() {
        SharedPreferences.Editor editor = mPreferences.edit();
        HomeAppWidgetEditView editView = new HomeAppWidgetEditView(mContext, mAppWidgetContainer);
        editView.setAppWidgetConfigureCallback(new HomeAppWidgetEditView.OnAppWidgetConfigureCallback() {
        });
        PopupInfo popupInfo = new PopupInfo();
        // No shadow, and a scale-and-fade from the centre; popupInfo is set before show() is
        // called.
        popupInfo.hasShadowBg = false;
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter;
        if (((Object) editView) instanceof CenterPopupView) {
        } else if (((Object) editView) instanceof BottomPopupView) {
        } else if (((Object) editView) instanceof AttachPopupView) {
        } else if (((Object) editView) instanceof ImageViewerPopupView) {
        } else if (((Object) editView) instanceof PositionPopupView) {
        }
        editView.popupInfo = popupInfo;
        editView.show();
    }

    public final void showAppFolderEditView(AppFolderInfo folderInfo) {
        // One AppFolderEditView, created in setViews, is reused for every folder; its listener and
        // popupInfo are replaced on each call.
        BasePopupView editPopup = mAppFolderEditView;
        // An empty id means a new folder: confirming then adds it instead of updating, and the
        // vibration in beforeShow is skipped.
        boolean createAppFolder = UiUtils.isNullOrEmpty(folderInfo.id);
        if (!createAppFolder) {
            // The editor draws the icon again from the apps when another colour is picked.
            folderInfo.apps = mViewModel.mFolderAppMap.get(folderInfo.id);
        }
        mAppFolderEditView.setEditListener(new AppFolderEditView.HomeAppFolderEditListener() {
            @Override
            public void doConfirm(AppFolderInfo folderInfo) {
                // Confirming adds or updates according to the createAppFolder choice made when the
                // editor opened; a null folder does nothing.
                if (null != folderInfo) {
                    if (createAppFolder) {
                        mViewModel.addFolder(folderInfo);
                    } else {
                        mViewModel.updateAppFolder(folderInfo);
                    }
                }
            }

            @Override
            public void doRemove() {
                // Removing closes the editor at once and takes the folder off home, which also
                // releases its apps.
                if (null != editPopup) {
                    editPopup.dismiss();
                }
                // Removes the folder this call opened the editor for, not the one passed to
                // doConfirm.
                mViewModel.removeItems(folderInfo);
            }
        });
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.hasShadowBg = false;
        popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
        // beforeShow passes this call's folder to the editor just before it appears, and vibrates
        // only when an existing folder is opened and vibration is enabled in the profile.
        popupInfo.xPopupCallback = new SimpleCallback() {
            @Override
            public void beforeShow() {
                mAppFolderEditView.setAppFolderInfo(folderInfo);
                if (!createAppFolder) {
                    if (mLauncher.mLauncherProfile.showVibrate) {
                        Utilities.showVibrate(mLauncher, 2L);
                    }
                }
            }

            @Override
            public void onDismiss() {
            }

        };
        if (editPopup instanceof CenterPopupView) {
        } else if (editPopup instanceof BottomPopupView) {
        } else if (editPopup instanceof AttachPopupView) {
        } else if (editPopup instanceof ImageViewerPopupView) {
        } else if (editPopup instanceof PositionPopupView) {
        }
        editPopup.popupInfo = popupInfo;
        editPopup.show();
    }


}
