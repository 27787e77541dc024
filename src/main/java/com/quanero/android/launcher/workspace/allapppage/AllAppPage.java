/*
 * Shows every app in a vertical grid grouped by first letter, with a header item before each
 * group. App lists arrive from AllAppViewModel's LiveData, which is observed in setViews.
 * setAllAppAndSections sorts the apps, groups them, orders the groups, flattens them into adapter
 * items, and records each header's position in mAppIndexs. Tapping a header opens AllAppIndexView
 * with those headers, and tapping a letter there smooth-scrolls the list so that header sits at
 * the top. onAttach must run before setViews because it supplies mLauncher and mContext, and
 * bindViews must also run first to find the views. Back, home and page scrolls each close the
 * index popup.
 */
package com.quanero.android.launcher.workspace.allapppage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import app.res.popup.core.PopupInfo;
import lib.ui.popup.base.enums.PopupStatus;
import lib.ui.popup.base.interfaces.SimpleCallback;
import lib.ui.popup.base.view.core.AttachPopupView;
import lib.ui.popup.base.view.core.BasePopupView;
import lib.ui.popup.base.view.core.BottomPopupView;
import lib.ui.popup.base.view.core.CenterPopupView;
import lib.ui.popup.base.view.core.ImageViewerPopupView;
import lib.ui.popup.base.view.core.PositionPopupView;

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.anim.AnimatorHandler;
import com.quanero.android.launcher.component.OnListItemClickListener;
import com.quanero.android.launcher.component.OnViewOverSlideListener;
import com.quanero.android.launcher.component.layout.SpringRelativeLayout;
import com.quanero.android.launcher.component.view.AppRecyclerView;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.workspace.AdaptiveSpanSizeLookup;
import com.quanero.android.launcher.workspace.BasePage;
import com.quanero.android.launcher.workspace.PageEditPanel;
import com.quanero.android.launcher.workspace.Workspace;
import com.quanero.android.launcher.workspace.model.object.AppIndexInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class AllAppPage extends BasePage implements OnListItemClickListener, PageEditPanel.OnEditStateChangedListener {

    /**
     * Headers in list order, each carrying its adapter position. The letter popup shows this list
     * and indexes into it, and it stays null until the first non-empty app list arrives.
     */
    public ArrayList<AppIndexInfo> mAppIndexs = null;
    public AllAppIndexView mSectionIndexView;
    public float mLargeTitleSize;
    public float mTinyTitleSize;
    /**
     * Switches to the large size when the list is scrolled to the top and to the tiny size
     * otherwise.
     */
    public float mCurrentTitleSize;
    public SpringRelativeLayout mSpringLayout;
    public AppRecyclerView mAppListView;
    public AllAppSectionAdapter mAllAppSectionAdapter;
    public TextView mTitleView;
    public TopSmoothScroller mSmoothScroller;
    public ArrayList<BaseMenuItem> mPageOptions;//所有应用页长按菜单

    /**
     * The long-press menu always has these two entries in this order: set wallpaper, then launcher
     * settings.
     */
    public AllAppPage() {
        mPageOptions = new ArrayList<>();
        mPageOptions.add(new SetWallpaper());
        mPageOptions.add(new OpenLauncherSettings());
    }

    @Override
    public void bindViews(View parent) {
        super.bindViews(parent);
        mTitleView = parent.findViewById(R.id.tv_title);
        mSpringLayout = parent.findViewById(R.id.srl_main);
        mAppListView = parent.findViewById(R.id.all_apps_list);
    }

    public final void setAllAppAndSections(ArrayList<AppInfo> apps) {
        if (LauncherProfile.DEBUG_MODE)
            Log.i("AllAppsPage", "setAllApps: app size{" + (apps == null ? 0 : apps.size()) + "}");

        // A null or empty list returns early and leaves the previously shown items in place.
        if (apps == null || apps.size() <= 0)
            return;

        AllAppSectionAdapter adapter = mAllAppSectionAdapter;
        if (UiUtils.isEmpty(apps)) {
            adapter.mItems = null;
            adapter.notifyDataSetChanged();
        }
        // Apps are sorted first, so each group keeps that order: both groupingBy and the manual
        // loop append in encounter order.
        ArrayList<AppInfo> sortedApps = adapter.mCustomizeAppInfoSort.sortingAppInfos(apps);

        //按首字母分组
        Map<String, List<AppInfo>> groups;
        // Streams need API 24 (N). The fallback builds the same letter-to-list map by hand,
        // creating a list on a letter's first app and appending on later ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            groups = sortedApps.stream().collect(Collectors.groupingBy(info -> String.valueOf(info.firstLetter)));
        } else {
            HashMap<String, List<AppInfo>> map = new HashMap<>();
            for (AppInfo info : sortedApps) {
                List<AppInfo> group = map.get(String.valueOf(info.firstLetter));
                if (group == null) {
                    ArrayList<AppInfo> newGroup = new ArrayList<>();
                    newGroup.add(info);
                    map.put(String.valueOf(info.firstLetter), newGroup);
                    continue;
                }
                group.add(info);
            }
            groups = map;
        }
        ArrayList<Map.Entry<String, List<AppInfo>>> entries = new ArrayList<>(groups.entrySet());
        // Map iteration order is not defined, so groups are ordered explicitly with the adapter's
        // comparator.
        Collections.sort(entries, AllAppSectionAdapter::compareSectionEntries);

        //每个分组前插入一个分类标题项
        ArrayList<ItemInfo> items = new ArrayList<>();
        for (Map.Entry<String, List<AppInfo>> entry : entries) {
            AppIndexInfo indexInfo = new AppIndexInfo();
            // Groups are keyed by the exact firstLetter character and only the title is
            // upper-cased. Keys 'c' and 'C' would therefore form two groups that are both titled
            // C.
            indexInfo.section = entry.getKey().toUpperCase();
            // Type 1 marks a header item; the position scan below relies on it.
            indexInfo.type = 1;
            items.add(indexInfo);
            items.addAll(entry.getValue());
        }

        ArrayList<AppIndexInfo> indexInfos = new ArrayList<>();
        // Records each header's index in the flat list. For groups A with two apps and B with one
        // app, the items are [A, a1, a2, B, b1] and the headers get positions 0 and 3.
        for (int index = 0; index < items.size(); index++) {
            ItemInfo item = items.get(index);
            if (item.type == 1 && item instanceof AppIndexInfo) {
                AppIndexInfo indexInfo = (AppIndexInfo) item;
                indexInfo.position = index;
                indexInfos.add(indexInfo);
            }
        }
        mAppIndexs = indexInfos;
        // The index list and the items are replaced together before notifying, so header positions
        // always match the displayed list.
        adapter.mItems = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setViews() {
        super.setViews();

        // Both title sizes are read from dimension resources, and the page starts in the large
        // state.
        mLargeTitleSize = activity.getResources().getDimension(R.dimen.large_top_bar_title_size);
        mTinyTitleSize = activity.getResources().getDimension(R.dimen.tiny_top_bar_title_size);
        mCurrentTitleSize = mLargeTitleSize;
        mTitleView.setTextColor(UiUtils.getAttrColor(mContext, R.attr.colorWorkspaceText));
        if (!mThemeManger.isLightTheme())
            mTitleView.setShadowLayer(2, 2, 2, mContext.getResources().getColor(R.color.dark_text_color));

        mAllAppSectionAdapter = new AllAppSectionAdapter(mLauncher, this);
        // The column count comes from the launcher profile; AdaptiveSpanSizeLookup decides how
        // many of those columns each item spans.
        GridLayoutManager layoutManager = new GridLayoutManager(mLauncher, mLauncher.mLauncherProfile.commonAppColumn, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new AdaptiveSpanSizeLookup(mAllAppSectionAdapter, layoutManager));
        mAppListView.setLayoutManager(layoutManager);
        mAppListView.setHasFixedSize(true);
        // The list gets the adapter wrapped by UiUtils for item animations, not the raw adapter.
        mAppListView.setAdapter(UiUtils.getAnimationAdapter(mAllAppSectionAdapter, mContext));
        mAppListView.setStopHandleOverSlide(false);
        // A long press on the list opens the page menu at the press coordinates.
        mAppListView.setOnViewLongClickListener((v, longPressX, longPressY) ->
                showOptionView(longPressX, longPressY, mPageOptions)
        );

        mSpringLayout.addSpringView(R.id.all_apps_list);
        // Edge glow is replaced by the spring layout's bounce effect for the list registered just
        // above.
        mAppListView.setEdgeEffectFactory(mSpringLayout.new SpringEdgeEffectFactory(2));
        mAppListView.setOverScrollSlideListener(new OnViewOverSlideListener() {
            @Override
            public void onTopOverSlide(AppRecyclerView.TriggerRegion triggerRegion, float progress) {
                // An over-scroll past the top in the left half calls onPageTopSlide with 0 and in
                // the right half with 1; any other region does nothing.
                if (triggerRegion.equals(AppRecyclerView.TriggerRegion.HALF_OF_LEFT)) {
                    onPageTopSlide(0, progress);
                } else if (triggerRegion.equals(AppRecyclerView.TriggerRegion.HALF_OF_RIGHT)) {
                    onPageTopSlide(1, progress);
                }
            }

            @Override
            public void onBottomOverSlide() {

            }

            @Override
            public void onTopOverSlideRelease() {
                // Releasing the over-scroll restores the page from whatever the top slide changed.
                restorePageStateAfterOverSlide();
            }
        });

        mAppListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mAppListView.mIsScrolledToTop) {
                    if (mCurrentTitleSize != mLargeTitleSize) {
                        mCurrentTitleSize = mLargeTitleSize;
                    }
                } else {
                    if (mCurrentTitleSize != mTinyTitleSize) {
                        mCurrentTitleSize = mTinyTitleSize;
                    }
                }
            }
        });
        // One popup instance is created per setViews call and reused for every later header tap.
        mSectionIndexView = new AllAppIndexView(mContext);
        ViewModelProvider viewModelProvider = new ViewModelProvider(mLauncher);
        AllAppViewModel viewModel = viewModelProvider.get(AllAppViewModel.class);
        // The observer is bound to the launcher's lifecycle, and every emitted app list rebuilds
        // the whole list.
        viewModel.mutableLiveData.observe(mLauncher, this::setAllAppAndSections);
    }

    @Override
    public void onEditPanelDismiss() {

    }

    @Override
    public void onEditPanelShow() {
    }

    @Override
    public void onAllItemCheckedInEdit() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.all_app_page;
    }

    @Override
    public void onAttach(Activity activity) {
        // mContext and mLauncher point to the same Launcher obtained from the activity.
        this.activity = activity;
        mContext = this.mLauncher = Launcher.getLauncher(activity);
    }

    /**
     * If the list is already at the top, this returns to the home page with animation unless the
     * workspace is already there. Otherwise it only scrolls the list back to the top, so a later
     * back press is needed to leave the page.
     */
    @Override
    public void onBackPressed() {
        resetViewState();
        dismissSectionIndexView();
        if (mAppListView != null) {
            if (mAppListView.mIsScrolledToTop) {
                Workspace workspace = mLauncher.mWorkspace;
                if (workspace.mHomeIndex != workspace.getCurrentItem())
                    mLauncher.mWorkspace.setCurrentItem(mLauncher.mWorkspace.mHomeIndex, true);
            } else
                mAppListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onHomePressed() {
        // Unlike back, this never changes the page; it only scrolls the list to the top.
        resetViewState();
        dismissSectionIndexView();
        if (mAppListView != null)
            mAppListView.smoothScrollToPosition(0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // An app icon plays the press scale animation and then hands the click to the launcher,
        // which starts the app.
        if (view instanceof BubbleTextView && view.getTag() instanceof AppInfo) {
            UiUtils.startViewScaleAnimator(view, 300, 1.0F, 0.9F);
            mLauncher.onClick(view);
            UiUtils.startViewScaleAnimator(view, 0, 0.9F, 1.0F);
        } else if (view instanceof LinearLayout && view.getTag() instanceof AppIndexInfo) {
            if (mSectionIndexView != null) {
                PopupInfo popupInfo = new PopupInfo();
                popupInfo.xPopupCallback = new SimpleCallback() {
                    public AnimatorHandler.AnimationItem[] animationItemsInStart = {
                            new AnimatorHandler.AnimationItem(View.SCALE_X, 200, new float[]{1.0F, 0.9F}),
                            new AnimatorHandler.AnimationItem(View.SCALE_Y, 200, new float[]{1.0F, 0.9F}),
                            new AnimatorHandler.AnimationItem(View.ALPHA, 200, new float[]{1.0F, 0.0F})};
                    public AnimatorHandler.AnimationItem[] animationItemsInEnd = {
                            new AnimatorHandler.AnimationItem(View.SCALE_X, 200, new float[]{0.9F, 1.0F}),
                            new AnimatorHandler.AnimationItem(View.SCALE_Y, 200, new float[]{0.9F, 1.0F}),
                            new AnimatorHandler.AnimationItem(View.ALPHA, 200, new float[]{0.0F, 1.0F})};

                    @Override
                    public void beforeShow() {
                        mSectionIndexView.setAppIndexInfo(mAppIndexs);
                        mSectionIndexView.setSectionItemClickListener(AllAppPage.this);
                        UiUtils.startMultipleAnimation(rootView, animationItemsInStart);
                    }

                    @Override
                    public void onDismiss() {
                        UiUtils.startMultipleAnimation(rootView, animationItemsInEnd);
                    }
                };
                popupInfo.hasShadowBg = true;
                BasePopupView popupView = mSectionIndexView;
                if (popupView instanceof CenterPopupView) {

                } else if (popupView instanceof BottomPopupView) {

                } else if (popupView instanceof AttachPopupView) {

                } else if (popupView instanceof ImageViewerPopupView) {

                } else if (popupView instanceof PositionPopupView) {

                }
                // The callback and shadow background take effect only because popupInfo is
                // assigned before show().
                popupView.popupInfo = popupInfo;
                mSectionIndexView.show();
            }
        } else if (view instanceof Button && view.getTag() instanceof AppIndexInfo) {
            //根据Section位置移动AppListView的位置
            AppIndexInfo info = mAppIndexs.get(position);
            // The scroll is posted so it starts on a later frame; TopSmoothScroller then places
            // the header at the top, not just anywhere on screen.
            mAppListView.post(() -> {
                mSmoothScroller = new TopSmoothScroller(mContext);
                mSmoothScroller.setTargetPosition(info.position);
                Objects.requireNonNull(mAppListView.getLayoutManager()).startSmoothScroll(mSmoothScroller);
            });
            mSectionIndexView.dismiss();
        }
    }



    @Override
    public void onItemLongClick(View view, int position) {
        if (view instanceof BubbleTextView && view.getTag() instanceof AppInfo) {
            // A long press on an app shows its shortcuts, and a tapped shortcut view goes to the
            // launcher's click handling.
            mLauncher.showAppShortcuts(view, null, v -> mLauncher.onClick(v));
        }
    }

    @Override
    public void onPageScrolled() {
        // Any workspace swipe resets the page state and closes the letter popup so it does not
        // stay over another page.
        resetViewState();
        dismissSectionIndexView();
    }

    private void dismissSectionIndexView() {
        BasePopupView sectionIndexView = mSectionIndexView;
        if (sectionIndexView != null) {
            // dismiss is called only when the popup is not already in the Dismiss state, so
            // repeated back, home or scroll events do not dismiss it twice.
            boolean notBeingDismissed = sectionIndexView.popupStatus != PopupStatus.Dismiss;
            if (notBeingDismissed) {
                mSectionIndexView.dismiss();
            }
        }
    }

    /**
     * Snapping to start on both axes makes a smooth scroll stop with the target item aligned to
     * the top edge instead of just coming into view.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {
        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

}
