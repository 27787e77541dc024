/*
 * Hosts the launcher's pages as a swipe pager whose child views are BasePage instances. The inner
 * adapter exposes two pages, or three when mAggregationEnabled is true, and takes each one from
 * mPages by index, so mPages must hold at least that many entries before the adapter is used. The
 * current page is read back from the adapter. When the pager is attached, its bottom margin is set
 * from the navigation bar preference. Each scroll callback is passed on to the current page.
 */
package com.quanero.android.launcher.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.scene.Scene;
import app.ui.scene.SceneManager;
import app.ui.scene.adapter.ScenePagerAdapter;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.component.view.NoScrollViewPager;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.util.Utilities;

import java.util.ArrayList;

/**
 * workspace 是一个viewpager，子view为
 * {@link BasePage }
 */
public class Workspace extends NoScrollViewPager implements Launcher.OnNavigationBarVisibleListener {

    /**
     * 为true即为存在聚合应用列表页面
     */
    public boolean mAggregationEnabled;
    /**
     * Index of the page treated as home; AllAppPage's back handling scrolls back to this index.
     */
    public int mHomeIndex;
    public final ArrayList<BasePage> mPages = new ArrayList<>();
    public final Launcher mLauncher;
    public PagerAdapter mPagerAdapter;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    /**
     * Reads the adapter's current item, so mPagerAdapter must be assigned before this is called.
     */
    public BasePage getCurrentPage() {
        return (BasePage) mPagerAdapter.currentItem;
    }

    /**
     * Mirrors PagerAdapter.getCount; the two must change together or the page count and the
     * adapter will disagree.
     */
    public int getPageSize() {
        return mAggregationEnabled ? 3 : 2;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLayout();
    }

    /**
     * Sets the bottom margin to the navigation bar height when the stored flag is true, otherwise
     * to 0. The cast requires that the parent is a RelativeLayout.
     */
    public final void updateLayout() {
        int result = Utilities.getPrefs(mLauncher).getBoolean("pref_is_nav_bar_visible", false)
                ? InvariantDeviceProfile.getNavBarHeight() : 0;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = result;
        setLayoutParams(layoutParams);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Forwards every scroll step so the page can react while it is being swiped away, for
        // example by closing its popups.
        if (getCurrentPage() != null)
            getCurrentPage().onPageScrolled();
    }

    public final class PagerAdapter extends ScenePagerAdapter {
        public PagerAdapter(SceneManager sceneManager) {
            super(sceneManager);
        }

        @Override
        public Scene createItem(Object data) {
            // The data object is expected to already be a BasePage, such as the ones getItemType
            // returns, so the page itself is used as the scene.
            return (BasePage) data;
        }

        @Override
        public int getCount() {
            return mAggregationEnabled ? 3 : 2;
        }

        @Override
        public Object getItemType(int index) {
            // The index must be below mPages.size(), which holds when mPages has as many entries
            // as getCount reports.
            return mPages.get(index);
        }
    }
}
