/*
 * Shows the launcher's app drawer: a grid of apps grouped under first-letter headers, with a
 * search box above it and a pop-up letter index. setViews wires the grid, the over-scroll and
 * scroll listeners and the search listener, then subscribes to AllAppViewModel's live data. Each
 * emitted list goes through setAllAppAndSections into mAllApps and the adapter, which hands back
 * the header positions kept in mAppIndex. Tapping a header opens AllAppIndexView over mAppIndex,
 * and tapping a letter there scrolls the grid to that header. Search filters mAllApps into
 * mSearchResults for the same adapter, and clearing the query reloads the live data's current
 * list. setViews relies on bindViews having already set mAppListView and mSearchView.
 */
package com.quanero.android.launcher.workspace.allapp;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.res.popup.core.PopupInfo;
import app.ui.util.UiUtils;

import com.blankj.utilcode.util.SizeUtils;

import lib.ui.popup.base.interfaces.SimpleCallback;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherBasePage;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.anim.AnimatorHandler;
import com.quanero.android.launcher.config.LauncherConfig;
import com.quanero.android.launcher.model.object.AppIndexInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.view.AppRecyclerView;
import com.quanero.android.launcher.view.BlurSearchView;
import com.quanero.android.launcher.view.BubbleTextView;
import com.quanero.android.launcher.view.OnListItemClickListener;
import com.quanero.android.launcher.view.OnViewOverSlideListener;
import com.quanero.android.launcher.view.VariableHeaderView;
import com.quanero.android.launcher.workspace.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AllAppPage extends LauncherBasePage implements OnListItemClickListener {

    //索引数组
    public ArrayList<AppIndexInfo> mAppIndex = null;
    /**
     * Pop-up letter index, created in setViews. The null checks below guard calls that come before
     * that.
     */
    public AllAppIndexView mSectionIndexView;
    public BlurSearchView mSearchView;
    // the app list recycleView
    public AppRecyclerView mAppListView;
    // adapter for AppsRecyclerView
    public AllAppSectionAdapter mAllAppSectionAdapter;
    // smooth scroller
    public TopSmoothScroller mSmoothScroller;
    // enable the sliding up when the recycleView scrolled to the bottom
    public boolean mSlideUpOnBottomEnabled;
    //全局应用列表
    public ArrayList<AppInfo> mAllApps = new ArrayList<>();
    /**
     * Apps from mAllApps that match the current query. searchApps rebuilds it and passes it to the
     * adapter as its data.
     */
    public ArrayList<AppInfo> mSearchResults = new ArrayList<>();
    /**
     * Whether the search box is slid in. It is compared with the list's top state so that the
     * slide animation runs only when that state changes.
     */
    public boolean mIsSearchViewVisible;
    /**
     * View model scoped to the Launcher. Its live data supplies the app list.
     */
    public AllAppViewModel mViewModel;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // mContext and mLauncher both refer to the Launcher found from the activity.
        this.mContext = mLauncher = Launcher.getLauncher(activity);
    }

    @Override
    public void onBackPressed() {
        // Dismisses the index pop-up and collapses search before scrolling the grid back to the
        // first item.
        resetViewState();
        if (mAppListView != null) {
            mAppListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onHomePressed() {
        resetViewState();
        if (mAppListView != null) {
            mAppListView.smoothScrollToPosition(0);
        }
    }

    //监听内部点击事件
    @Override
    public void onItemClick(View v, int position) {
        // Three kinds of tap arrive here: an app icon launches the app, a section header opens the
        // letter-index pop-up, and a letter Button inside that pop-up scrolls to its section. In
        // that last case position is used as an index into mAppIndex.
        if (v instanceof BubbleTextView && v.getTag() instanceof AppInfo) {
            //应用图标点击事件，跳转动画效果
            UiUtils.startViewScaleAnimator(v, 100, 1f, 0.9f);
            mLauncher.onClick(v);
            UiUtils.startViewScaleAnimator(v, 100, 0.9f, 1f);
        } else if (v instanceof LinearLayout && v.getTag() instanceof AppIndexInfo) {
            //采用PopupWindow显示应用首字母索引
            if (mSectionIndexView != null) {
                PopupInfo popupInfo = new PopupInfo();
                // Just before showing, the callback fills the index view with the current
                // mAppIndex. It then shrinks the whole page to 0.9 scale and fades it to zero
                // alpha over 300 ms, and reverses this on dismiss.
                popupInfo.xPopupCallback = new SimpleCallback() {
                    @Override
                    public void beforeShow() {
                        mSectionIndexView.setAppIndexInfo(mAppIndex);
                        mSectionIndexView.setSectionItemClickListener(AllAppPage.this);
                        UiUtils.startMultipleAnimation(rootView, animationItemsInStart);
                    }

                    @Override
                    public void onDismiss() {
                        UiUtils.startMultipleAnimation(rootView, animationItemsInEnd);
                    }

                    final AnimatorHandler.AnimationItem[] animationItemsInStart =
                            {new AnimatorHandler.AnimationItem(View.SCALE_X, 300, 1f, 0.9f),
                                    new AnimatorHandler.AnimationItem(View.SCALE_Y, 300, 1f, 0.9f),
                                    new AnimatorHandler.AnimationItem(View.ALPHA, 300, 1f, 0f)};

                    final AnimatorHandler.AnimationItem[] animationItemsInEnd =
                            {new AnimatorHandler.AnimationItem(View.SCALE_X, 300, 0.9f, 1f),
                                    new AnimatorHandler.AnimationItem(View.SCALE_Y, 300, 0.9f, 1f),
                                    new AnimatorHandler.AnimationItem(View.ALPHA, 300, 0f, 1f),};
                };
                popupInfo.c = true;
                // The popup settings are replaced on every header tap.
                mSectionIndexView.popupInfo = popupInfo;
                mSectionIndexView.show();
            }
        } else if (v instanceof Button && v.getTag() instanceof AppIndexInfo) {
            // The header entry's position field is the adapter index that setAndRefreshData
            // computed.
            AppIndexInfo info = mAppIndex.get(position);
            //平滑移动recyclerview到特定的位置。
            mAppListView.post(() -> {
                // TopSmoothScroller makes the target header end at the top of the list instead of
                // at the nearest visible edge.
                mSmoothScroller = new TopSmoothScroller(mContext);
                mSmoothScroller.setTargetPosition(info.position);
                Objects.requireNonNull(mAppListView.getLayoutManager()).startSmoothScroll(mSmoothScroller);
            });
            mSectionIndexView.dismiss();
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        if (v instanceof BubbleTextView && v.getTag() instanceof AppInfo) {
            // Long-pressing an app icon opens its shortcut menu anchored to the grid. A tap on a
            // shortcut view goes to the launcher's click handler.
            mLauncher.showAppShortcuts(mAppListView, v, null, view -> mLauncher.onClick(view));
        }
    }

    /**
     * Closes transient UI: the index pop-up if it is showing and the search box if it is expanded.
     * Both checks allow for the views not existing yet.
     */
    public final void resetViewState() {
        if (mSectionIndexView != null && mSectionIndexView.isShow()) {
            mSectionIndexView.dismiss();
        }
        if (mSearchView != null && mSearchView.mIsExpand) {
            mSearchView.collapse();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.all_app_page;
    }

    @Override
    public void setViews() {
        // Read only here, so a later change to this preference takes effect only when setViews
        // runs again. It defaults to enabled.
        mSlideUpOnBottomEnabled = Utilities.getPrefs(mContext).getBoolean("pref_all_app_page_bottom_gesture_enabled", true);
        mSectionIndexView = new AllAppIndexView(mContext);
        //应用界面列表适配器
        mAllAppSectionAdapter = new AllAppSectionAdapter(mLauncher, this);
        //设置适配器
        SectionedSpanSizeLookup sectionSpanSizeLookup;
        GridLayoutManager gridLayoutManager;
        // The column count comes from the display profile. SectionedSpanSizeLookup then decides
        // each position's span from the adapter.
        gridLayoutManager = new GridLayoutManager(mLauncher, mLauncher.mDisplayProfile.allAppsColumn, RecyclerView.VERTICAL, false);
        sectionSpanSizeLookup = new SectionedSpanSizeLookup(mAllAppSectionAdapter, gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(sectionSpanSizeLookup);
        mAppListView.setLayoutManager(gridLayoutManager);
        mAppListView.setHasFixedSize(true);
        //是否需要动画
        mAppListView.setAdapter(UiUtils.getAnimationAdapter(mAllAppSectionAdapter, mContext));
        mAppListView.setStopHandleOverSlide(false);
        // Header above the list. Its height follows a pull-down at the top, and a full pull
        // toggles search.
        VariableHeaderView view = (VariableHeaderView) findViewById(R.id.vhv_header);
        mAppListView.setOverScrollSlideListener(new OnViewOverSlideListener() {
            @Override
            public void onBottomOverSlide() {
                // Over-scrolling past the bottom jumps back to the top when the preference allows
                // it.
                if (mSlideUpOnBottomEnabled) {
                    if (mAppListView != null) {
                        mAppListView.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onTopOverSlide(@NonNull AppRecyclerView.TriggerRegion triggerRegion, float diffY) {
                // The height follows 80% of the drag, capped at mMaxHight. For example, a 200 px
                // drag gives 160 px, and a 500 px drag with mMaxHight 300 stops at 300.
                float r = diffY * 0.8f;
                int height = r > view.mMaxHight ? view.mMaxHight : (int) r;
                view.mCurrentHeight = height;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
                view.invalidate();
                view.mCurrentHeight = height;
            }

            @Override
            public void onTopOverSlideRelease() {
                // Only a pull that reached the cap toggles search. Exact equality works because
                // the height is clamped to mMaxHight.
                boolean needSearch = (view.mCurrentHeight == view.mMaxHight);
                if (needSearch) {
                    if (mSearchView.mIsExpand) {
                        mSearchView.collapse();
                    } else {
                        mSearchView.expand();
                    }
                }
                // Whether or not search toggled, the header animates from its current height back
                // to 0, and updateHeight applies each frame.
                ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
                animator.setInterpolator(new FastOutSlowInInterpolator());
                animator.addUpdateListener(animation -> {
                    view.updateHeight(animation);
                });
                animator.start();
            }
        });
        mAppListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Any scroll closes an expanded search box with an empty query. A box that holds
                // text stays open.
                if (mSearchView.mIsExpand && UiUtils.isNullOrEmpty(mSearchView.getSearchView().getQuery())) {
                    mSearchView.collapse();
                }
                // The search box is shown when the list is at the top and hidden otherwise. The
                // early returns skip the animation when visibility already matches: reaching the
                // top while hidden slides it in and sets the flag, and a second top event does
                // nothing.
                boolean show = mAppListView.mIsScrolledToTop;
                if (show) {
                    if (mIsSearchViewVisible) return;
                } else {
                    if (!mIsSearchViewVisible) return;
                }
                animateSearchView(show);
                mIsSearchViewVisible = show;
            }
        });
        //搜索应用
        mSearchView.getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change filters again, and an emptied query restores the full list.
                if (UiUtils.isNullOrEmpty(newText)) {
                    resetSearchResults();
                } else {
                    searchApps(newText);
                }
                return false;
            }
        });
        mViewModel = new ViewModelProvider(mLauncher).get(AllAppViewModel.class);
        // Observing with the Launcher as owner delivers lists only while that activity is active,
        // and each delivery rebuilds the grid.
        mViewModel.mutableLiveData.observe(mLauncher, this::setAllAppAndSections);
    }

    @Override
    public void bindViews(View v) {
        mAppListView = v.findViewById(R.id.all_apps_list);
        mSearchView = (BlurSearchView) findViewById(R.id.blur_search_view);
    }

    @Override
    public void onPageScrolled() {
        resetViewState();
    }

    /**
     * 通过Observer对象调用此方法进行数据的填充
     */
    public final void setAllAppAndSections(ArrayList<AppInfo> data) {
        if (LauncherConfig.DEBUG_MODE) {
            Log.i("AllAppsPage", "setAllApps: app size{" + (data != null ? data.size() : 0) + "}");
        }
        // A null or empty emission is ignored, so the grid and mAllApps keep their previous
        // contents.
        if (data != null && data.size() > 0) {
            mAllApps.clear();
            mAllApps.addAll(data);
            // The adapter sorts and groups the list and returns the header entries with their
            // positions, which the letter index uses.
            mAllAppSectionAdapter.setAndRefreshData(data, appIndexInfos -> {
                mAppIndex = appIndexInfos;
            });
        }
    }

    // 搜索框随列表滚动滑入或滑出
    private void animateSearchView(boolean show) {
        // The slide distance is 114 dp. Hiding moves the box from 0 to -114 dp, and showing moves
        // it from -114 dp back to 0.
        int y = SizeUtils.dp2px(114.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchView, View.TRANSLATION_Y, show ? -y : 0, show ? 0 : -y);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

    // 清空搜索结果，恢复显示全部应用
    private void resetSearchResults() {
        mSearchResults.clear();
        // Reloads the view model's current value. If that is null or empty, setAllAppAndSections
        // leaves the adapter as it is.
        setAllAppAndSections(mViewModel.mutableLiveData.getValue());
    }

    // 按应用名称或首字母匹配搜索
    private void searchApps(String query) {
        mSearchResults.clear();
        if (!UiUtils.isNullOrEmpty(query)) {
            // The query is quoted so that characters such as '.' or '*' match literally, and case
            // is ignored. find() matches anywhere in the text, so "ma" finds "Camera".
            Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
            for (AppInfo info : mAllApps) {
                Matcher titleMatcher = pattern.matcher(info.title);
                // An app also matches when the query occurs in its first-letter field.
                Matcher letterMatcher = pattern.matcher(info.firstLetter);
                if (titleMatcher.find() || letterMatcher.find()) {
                    mSearchResults.add(info);
                }
            }
        }
        if (!UiUtils.isEmpty(mSearchResults)) {
            // mSearchResults itself is passed as the adapter's input list.
            mAllAppSectionAdapter.setAndRefreshData(mSearchResults, appIndexInfos -> {
                mAppIndex = appIndexInfos;
            });
        } else {
            // No app matches: the grid is emptied.
            mAllAppSectionAdapter.mItems = null;
            mAllAppSectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 实现RecyclerView的定位
     */
    public class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        // -1: snap to start
        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Callback through which the adapter returns the header entries it built. The page stores them
     * in mAppIndex.
     */
    public interface AllAppBindListener {
        public void onBind(ArrayList<AppIndexInfo> appIndex);
    }
}
