/*
 * Shows the apps of one home-screen folder in a popup, as a grid or a vertical list depending on
 * the launcher's home page style. A large title header scrolls with the list and is swapped for a
 * fixed compact top bar once the list scrolls past a threshold. Long-pressing an app opens a
 * shortcut menu with an edit entry and a remove entry. The edit entry opens an edit panel with add
 * and multi-remove actions, and the panel's show and dismiss events switch the adapter's checkable
 * mode. Each action changes mApps, regenerates the folder icon from the folder color and the
 * remaining apps, and passes the result to mViewModel; mViewModel and mFolderInfo are never
 * assigned in this class, so they must hold values before any menu action runs.
 */
package com.quanero.android.launcher.workspace.homepage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.component.OnListItemClickListener;
import com.quanero.android.launcher.component.base.BaseBottomSheetFragment;
import com.quanero.android.launcher.component.layout.SpringRelativeLayout;
import com.quanero.android.launcher.component.view.AppRecyclerView;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.graphics.FolderIconGenerator;
import com.quanero.android.launcher.util.SQLiteCacheHelper;
import com.quanero.android.launcher.workspace.AdaptiveSpanSizeLookup;
import com.quanero.android.launcher.workspace.CommonAppAdapter;
import com.quanero.android.launcher.workspace.CommonAppSheet;
import com.quanero.android.launcher.workspace.PageEditPanel;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.repository.HomeAppFolderRepositoryImpl;

import java.util.ArrayList;
import java.util.UUID;

import razerdp.basepopup.BasePopupWindow;

/**
 * 应用文件夹内容预览界面
 */
public class AppFolderView extends BasePopupWindow implements
        OnListItemClickListener, PageEditPanel.OnEditStateChangedListener {

    /**
     * Wraps the app list; onViewCreated registers the list with it and gives the list its spring
     * edge effect.
     */
    public SpringRelativeLayout mSpringLayout;

    /**
     * The large bar is inflated on its own and becomes the adapter's header, so it scrolls away
     * with the content. The tiny bar is part of the popup layout and stays fixed at the top.
     */
    public RelativeLayout mFolderLargeTopBar;
    public RelativeLayout mFolderTinyTopBar;

    public TextView mLargeTitleText;

    public TextView mTinyTitleText;

    public AppRecyclerView mAppListView;

    public InvariantDeviceProfile mDeviceProfile;

    /**
     * Used as the left and right padding of the app list.
     */
    public int mDefaultPadding;

    public CommonAppAdapter mAppAdapter;

    public Launcher mLauncher;

    /**
     * The folder's apps as this popup holds them; every add or remove action edits this list, then
     * hands it to the adapter and the icon generator.
     */
    public ArrayList<AppInfo> mApps = new ArrayList<>();

    public AppFolderInfo mFolderInfo;

    public HomeViewModel mViewModel;

    /**
     * Items of the long-press shortcut menu; mFunctions holds the items shown in the edit panel.
     */
    public ArrayList<BaseMenuItem> mCustomizeShortcuts = new ArrayList<>();
    public ArrayList<BaseMenuItem> mFunctions = new ArrayList<>();

    public PageEditPanel mEditPanel;

    /**
     * The menu items are non-static inner classes, so each one is bound to this popup and works on
     * its fields when clicked.
     */
    public AppFolderView(Context context) {
        super(context);
        mCustomizeShortcuts.clear();
        mCustomizeShortcuts.add(new EditPage());
        mCustomizeShortcuts.add(new RemoveFromFolder());
        mFunctions.clear();
        mFunctions.add(new AddApp());
        mFunctions.add(new RemoveMultipleApp());
        setContentView(createPopupById(R.layout.app_folder_view));
    }

    /**
     * Fades in from fully transparent while scaling from 90% to full size, all three animations at
     * once with fast-out-slow-in easing.
     */
    @Override
    public Animator onCreateShowAnimator() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getContentView(), View.ALPHA,
                0f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(getContentView(),
                View.SCALE_X, 0.9f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(getContentView(),
                View.SCALE_Y, 0.9f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        return animatorSet;
    }

    /**
     * Exact reverse of the show animation: fades out while shrinking back to 90%.
     */
    @Override
    public Animator onCreateDismissAnimator() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getContentView(), View.ALPHA,
                1f, 0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(getContentView(),
                View.SCALE_X, 1f, 0.9f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(getContentView(),
                View.SCALE_Y, 1f, 0.9f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        return animatorSet;
    }

    @Override
    public void onViewCreated(View contentView) {
        // Resolved first because the inflater, device profile and launcher profile used below all
        // come from it.
        mLauncher = Launcher.getLauncher(getContext());

        mSpringLayout = findViewById(R.id.srl_main);

        // Inflated without a parent and never added to the popup directly; it only reaches the
        // screen as the adapter header set below.
        mFolderLargeTopBar = (RelativeLayout) mLauncher.getLayoutInflater().inflate(R.layout.app_folder_top_bar_view, null);
        mLargeTitleText = mFolderLargeTopBar.findViewById(R.id.tv_folder_title);

        mFolderTinyTopBar = findViewById(R.id.app_folder_top_bar_view);
        mTinyTitleText = mFolderTinyTopBar.findViewById(R.id.tv_folder_title);

        mAppListView = findViewById(R.id.arv_list);
        mEditPanel = findViewById(R.id.bottom_edit_panel_view);

        mDeviceProfile = mLauncher.mInvariantDeviceProfile;
        mDefaultPadding = getContext().getResources().getDimensionPixelOffset(
                R.dimen.default_view_spacing);

        RelativeLayout.LayoutParams paramsTopBar =
                (RelativeLayout.LayoutParams) mFolderTinyTopBar.getLayoutParams();
        // Pushes the compact bar below the status bar, because the popup content starts at the top
        // of the screen.
        paramsTopBar.topMargin = InvariantDeviceProfile.getStatusBarHeight();
        mFolderTinyTopBar.setLayoutParams(paramsTopBar);

        // 大标题,居左
        mLargeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimension(R.dimen.large_top_bar_title_size));
        mLargeTitleText.setTextColor(UiUtils.getAttrColor(getContext(), R.attr.colorWorkspaceText));
        RelativeLayout.LayoutParams largeParams =
                (RelativeLayout.LayoutParams) mLargeTitleText.getLayoutParams();
        largeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        largeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLargeTitleText.setLayoutParams(largeParams);

        // 小标题,居中
        mTinyTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimension(R.dimen.tiny_top_bar_title_size));
        mTinyTitleText.setTextColor(UiUtils.getAttrColor(getContext(), R.attr.colorWorkspaceText));
        RelativeLayout.LayoutParams tinyParams =
                (RelativeLayout.LayoutParams) mTinyTitleText.getLayoutParams();
        tinyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTinyTitleText.setLayoutParams(tinyParams);

        // In a dark theme both titles get a shadow with radius 2 and an offset of 2 in each
        // direction.
        if (!ThemeManager.getInstance(getContext()).isLightTheme()) {
            // 如果是深色模式，则为文字增加阴影效果
            mLargeTitleText.setShadowLayer(2, 2, 2,
                    getContext().getResources().getColor(R.color.dark_text_color));
            mTinyTitleText.setShadowLayer(2, 2, 2,
                    getContext().getResources().getColor(R.color.dark_text_color));
        }

        int homePageStyle = mLauncher.mLauncherProfile.homePageStyle;

        CommonAppAdapter.CommonAppAdapterConfig config =
                new CommonAppAdapter.CommonAppAdapterConfig(
                        UiUtils.getAttrColor(getContext(), R.attr.colorWorkspaceText),
                        mLauncher.mLauncherProfile.homeAppRowHeight);
        // Style 1 means horizontal icon rows with a click background; any other style uses the
        // vertical icon layout without it.
        boolean isHorizontal = homePageStyle == 1;
        config.appResLayoutId = isHorizontal ? R.layout.home_horizontal_item_icon :
                R.layout.home_vertical_item_icon;
        config.enableClickBackground = isHorizontal;
        config.onListItemClickListener = this;
        mAppAdapter = new CommonAppAdapter(getContext(), config);
        // The header must be set before refreshData so the refreshed data includes it. Clicks on
        // it never act, because onItemClick only handles BubbleTextView items tagged with an
        // AppInfo.
        mAppAdapter.mHeaderView = mFolderLargeTopBar;
        mFolderLargeTopBar.setTag(new CommonAppAdapter.HeaderViewTag());
        // set app adapter
        mAppAdapter.refreshData();
        mAppListView.setAdapter(mAppAdapter);

        RecyclerView.LayoutManager layoutManager = null;
        // Style 0 gives a grid with homeAppColumn columns, whose span lookup is built from the
        // adapter and the grid itself. Style 1 gives a vertical linear list. Any other value
        // leaves the list without a layout manager.
        if (homePageStyle == 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                    mLauncher.mLauncherProfile.homeAppColumn, GridLayoutManager.VERTICAL, false);
            layoutManager = gridLayoutManager;
            gridLayoutManager.setSpanSizeLookup(new AdaptiveSpanSizeLookup(mAppAdapter, gridLayoutManager));
        } else if (homePageStyle == 1) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = null;
        }

        mAppListView.setLayoutManager(layoutManager);

        // The top padding is 20% of the device height, for example 480px on a 2400px-tall screen,
        // which leaves space above the header.
        int topMargin = (int) (mDeviceProfile.deviceHeightPx * 0.2);
        mAppListView.setPadding(mDefaultPadding, topMargin, mDefaultPadding, 0);

        // The bars switch once the list has scrolled past the padding plus the compact bar's
        // height. For example, 480px of padding plus a 150px bar gives a threshold of 630px.
        final int scrollThreshold = topMargin + getContext().getResources()
                .getDimensionPixelOffset(R.dimen.tiny_top_bar_height);

        mAppListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The total offset from the top is used rather than dy, so the visible bar depends
                // only on the absolute scroll position and stays correct after flings or jumps.
                int scrollYDistance = recyclerView.computeVerticalScrollOffset();
                int scrollXDistance = recyclerView.computeHorizontalScrollOffset();
                if (scrollYDistance > scrollThreshold) {
                    mFolderLargeTopBar.setVisibility(View.INVISIBLE);
                    mFolderTinyTopBar.setVisibility(View.VISIBLE);
                } else {
                    mFolderLargeTopBar.setVisibility(View.VISIBLE);
                    mFolderTinyTopBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The list is registered with the spring layout by its view id, which must match the id
        // used in findViewById above.
        mSpringLayout.addSpringView(R.id.arv_list);
        mAppListView.setEdgeEffectFactory(
                mSpringLayout.new SpringEdgeEffectFactory(2));

        // Edit panel events now reach onEditPanelShow, onEditPanelDismiss and
        // onAllItemCheckedInEdit.
        mEditPanel.setEditStateChangedListener(this);
    }

    /**
     * While the edit panel is open, back only closes the panel and consumes the event, so the
     * folder popup stays open. A second back press dismisses the popup itself.
     */
    @Override
    public boolean onBackPressed() {
        if (mEditPanel != null && mEditPanel.isShow) {
            mEditPanel.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * The launcher's attached menu and the edit panel are closed before super.onDismiss, so
     * neither stays on screen after the folder popup is gone.
     */
    @Override
    public void onDismiss() {
        if (mLauncher.mAttachMenuView != null
                && mLauncher.mAttachMenuView.isShowing()) {
            mLauncher.mAttachMenuView.dismiss();
        }

        if (mEditPanel != null && mEditPanel.isShow) {
            mEditPanel.dismiss();
        }
        super.onDismiss();
    }

    /**
     * Only app icons react to clicks. In edit mode a click toggles the checked state at that
     * adapter position; otherwise the launcher handles the click as it would on the home page.
     * Both calls start a 300ms scale animation, first to 90% and then back to full size.
     */
    @Override
    public void onItemClick(View itemView, final int position) {
        Object tag = itemView.getTag();
        if (itemView instanceof BubbleTextView && tag instanceof AppInfo) {
            UiUtils.startViewScaleAnimator(itemView, 300, 1f, 0.9f);
            if (mAppAdapter.mEditable) {
                mAppAdapter.setItemCheckedOrNot(position);
            } else {
                mLauncher.onClick(itemView);
            }
            UiUtils.startViewScaleAnimator(itemView, 300, 0.9f, 1f);
        }
    }

    /**
     * Long presses do nothing in edit mode, so the shortcut menu cannot open while items are being
     * checked.
     */
    @Override
    public void onItemLongClick(final View itemView, final int position) {
        if (mAppAdapter.mEditable) {
            return;
        }
        Object tag = itemView.getTag();
        if (itemView instanceof BubbleTextView && tag instanceof AppInfo) {
            final ItemInfo appInfo = (ItemInfo) tag;
            // The menu listener receives the clicked menu view. Views tagged with a BaseMenuItem
            // run that item's action for the long-pressed app; any other view goes to the
            // launcher's own click handler.
            mLauncher.showAppShortcuts(itemView, mCustomizeShortcuts, view -> {
                if (view.getTag() instanceof BaseMenuItem) {
                    BaseMenuItem menuItem = (BaseMenuItem) view.getTag();
                    menuItem.getOnClickListener(mLauncher, appInfo).onClick(view);
                } else {
                    mLauncher.onClick(view);
                }
            });
        }
    }

    /**
     * Flips the edit mode instead of setting it, so it relies on the mode being off whenever the
     * panel opens; onEditPanelDismiss always sets it back to false.
     */
    @Override
    public void onEditPanelShow() {
        if (mAppAdapter == null) {
            return;
        }
        mAppAdapter.setEditable(!mAppAdapter.mEditable);
    }

    /**
     * Leaving the panel always ends edit mode, whether it closed through back, popup dismissal or
     * the panel itself.
     */
    @Override
    public void onEditPanelDismiss() {
        if (mAppAdapter != null && mAppAdapter.mEditable) {
            mAppAdapter.setEditable(false);
        }
    }

    /**
     * Acts only in edit mode with at least one item. Selecting all maps each position to its item,
     * for example positions 0, 1 and 2 for three apps. Clearing empties the map, and
     * notifyDataSetChanged then redraws every row's check state.
     */
    @Override
    public void onAllItemCheckedInEdit() {
        if (mAppAdapter != null && mAppAdapter.mEditable
                && !UiUtils.isNullOrEmpty(mAppAdapter.mItems)) {
            // 全选与取消全选之间切换
            if (mAppAdapter.mAllAppsChecked) {
                mAppAdapter.mCheckedMaps.clear();
                mAppAdapter.mAllAppsChecked = false;
            } else {
                for (int i = 0; i < mAppAdapter.mItems.size(); i++) {
                    mAppAdapter.mCheckedMaps.put(i, mAppAdapter.mItems.get(i));
                }
                mAppAdapter.mAllAppsChecked = true;
            }
            mAppAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the single long-pressed app from the folder, using the same list-based calls as the
     * multi-remove action.
     */
    public class RemoveFromFolder extends BaseMenuItem {

        public RemoveFromFolder() {
            super(R.attr.iconWorkspaceRemoveApp, R.string.remove_from_app_folder_text,
                    R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity,
                                                       ItemInfo itemInfo) {
            return originView -> {
                // Does nothing unless the menu was opened on an AppInfo.
                if (itemInfo == null || !(itemInfo instanceof AppInfo)) {
                    return;
                }
                // 从应用文件夹中移除
                AppInfo removedApp = (AppInfo) itemInfo;
                ArrayList<AppInfo> removedApps = new ArrayList<>();
                removedApps.add(removedApp);

                // The app is removed from the local list and the adapter first, so the icon below
                // is built from the remaining apps only. The view model then stores the new icon
                // and removes the membership.
                mApps.removeAll(removedApps);
                mAppAdapter.setApps(mApps);

                // 更新Item
                mFolderInfo.iconBitmap = FolderIconGenerator.getInstance(getContext())
                        .createAppFolderIcon(mFolderInfo.color, mApps);
                mViewModel.updateAppFolder(mFolderInfo);
                mViewModel.removeAppFromFolder(mFolderInfo.id, removedApps);
                Toast.makeText(mLauncher,
                        mLauncher.getString(R.string.msg_remove_from_app_folder_success),
                        Toast.LENGTH_SHORT).show();
            };
        }
    }

    /**
     * Ignores the clicked app and opens the edit panel with the add and multi-remove actions. The
     * panel's events come back to this popup through the listener set in onViewCreated.
     */
    public class EditPage extends BaseMenuItem {

        public EditPage() {
            super(R.attr.iconWorkspaceEdit, R.string.edit_current_page,
                    R.attr.colorAttachMenuItemViewText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity,
                                                       ItemInfo itemInfo) {
            return originView -> {
                if (mEditPanel != null) {
                    // 显示编辑面板
                    mEditPanel.setItems(mFunctions);
                    mEditPanel.show();
                }
            };
        }
    }

    /**
     * Opens a bottom sheet of apps that are in no folder, appends the chosen ones to this folder
     * and stores the new memberships.
     */
    public class AddApp extends BaseMenuItem {

        public AddApp() {
            super(R.attr.iconPageEditPanelAddApp, R.string.add_app_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity,
                                                       ItemInfo itemInfo) {
            return originView -> {
                CommonAppSheet sheet = new CommonAppSheet();
                // The sheet's title and app list are filled only in its onViewCreated callback,
                // after its views exist.
                sheet.mBaseCallback = new BaseBottomSheetFragment.BaseCallback() {
                    @Override
                    public void onViewCreated() {
                        sheet.setTitle(mLauncher.getString(R.string.title_ungrouped_apps));
                        sheet.setApps(mViewModel.getAllUnGroupedApps());
                    }

                    @Override
                    public void onDismiss() {

                    }
                };
                // A null or empty selection does nothing, so the adapter, icon and database stay
                // unchanged.
                sheet.mCallback = apps -> {
                    if (UiUtils.isNullOrEmpty(apps)) {
                        return;
                    }
                    // 添加进来的应用
                    mApps.addAll(apps);
                    mAppAdapter.setApps(mApps);

                    // 更新Item
                    mFolderInfo.iconBitmap = FolderIconGenerator.getInstance(getContext())
                            .createAppFolderIcon(mFolderInfo.color, mApps);
                    mViewModel.updateAppFolder(mFolderInfo);

                    // 记录到文件夹并写入数据库
                    HomeViewModel viewModel = mViewModel;
                    String folderId = mFolderInfo.id;
                    // The membership rows are written only if the view model already holds a list
                    // for this folder. Otherwise the added apps appear only in this popup's list
                    // and icon.
                    if (!UiUtils.isNullOrEmpty(apps) && viewModel.mFolderAppMap.get(folderId) != null) {
                        for (AppInfo app : apps) {
                            // Each app is marked with the folder id before it joins the view
                            // model's map, so the map and the database rows agree.
                            app.folderId = folderId;
                        }
                        viewModel.mFolderAppMap.get(folderId).addAll(apps);
                        // Setting the same map again makes LiveData notify its observers of the
                        // change.
                        viewModel.mFolderAppMapLiveData.setValue(viewModel.mFolderAppMap);
                        SQLiteCacheHelper helper = new HomeAppFolderRepositoryImpl(viewModel.mApplication);
                        try {
                            helper.beginTrans();
                            if (UiUtils.isNotEmpty(apps)) {
                                for (AppInfo app : apps) {
                                    // Each row gets a random UUID as its id. app_id joins the
                                    // flattened component name and the uid, for example package
                                    // com.example.app with class com.example.app.Main and uid
                                    // 10123 gives "com.example.app/.Main_10123".
                                    ContentValues values = new ContentValues();
                                    values.put("id", UUID.randomUUID().toString());
                                    values.put("app_id", app.componentName.flattenToString() + "_" + app.uid);
                                    values.put("app_folder_id", folderId);
                                    helper.insertOrReplace(values);
                                }
                            }
                            // Commit is reached only if every insert succeeded. An exception is
                            // printed and not rethrown, and the finally block always ends the
                            // transaction and closes the database.
                            helper.commitTrans();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            helper.endTrans();
                            helper.closeDatabase();
                        }
                    }
                };
                // The sheet is shown through the launcher's support fragment manager without a
                // tag.
                sheet.show(mLauncher.getSupportFragmentManager(), null);
            };
        }
    }

    /**
     * Removes all apps checked in edit mode from the folder, and does nothing if none are checked.
     */
    public class RemoveMultipleApp extends BaseMenuItem {

        public RemoveMultipleApp() {
            super(R.attr.iconPageEditPanelRemoveApp, R.string.remove_from_app_folder_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity,
                                                       ItemInfo itemInfo) {
            return originView -> {
                if (mAppAdapter == null) {
                    return;
                }

                ArrayList<AppInfo> checkedItems = (ArrayList<AppInfo>) mAppAdapter.getCheckedItems();
                if (!UiUtils.isNotEmpty(checkedItems)) {
                    return;
                }

                // The view model removal runs before the adapter drops the checked rows, while
                // checkedItems still holds the selection. mApps is then updated so the icon is
                // built from the remaining apps.
                mViewModel.removeAppFromFolder(mFolderInfo.id, checkedItems);
                mAppAdapter.removeCheckedItems(true);

                mApps.removeAll(checkedItems);
                mFolderInfo.iconBitmap = FolderIconGenerator.getInstance(getContext())
                        .createAppFolderIcon(mFolderInfo.color, mApps);
                mViewModel.updateAppFolder(mFolderInfo);

                Toast.makeText(mLauncher,
                        mLauncher.getString(R.string.msg_remove_from_app_folder_success),
                        Toast.LENGTH_SHORT).show();
            };
        }
    }
}
