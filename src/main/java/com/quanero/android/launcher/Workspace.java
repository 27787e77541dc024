/*
 * Pages the launcher's feed, home and all-apps pages sideways through a scene-based pager whose
 * adapter serves the page objects held in mPages.
 */
package com.quanero.android.launcher;

import android.content.Context;
import android.util.AttributeSet;

import com.quanero.android.launcher.allapps.AllAppsPage;
import com.quanero.android.launcher.common.view.NoScrollViewPager;
import com.quanero.android.launcher.feed.FeedWidgetPage;
import com.quanero.android.launcher.home.HomePage;

import app.ui.scene.Scene;
import app.ui.scene.SceneManager;
import app.ui.scene.adapter.ScenePagerAdapter;

import java.util.ArrayList;

public class Workspace extends NoScrollViewPager {
    public final      Launcher          mLauncher;
    public            FeedWidgetPage    mFeedPage;
    public            HomePage          mHomePage;
    public            AllAppsPage       mAllAppsPage;
    public PagerAdapter                       mPagerAdapter;
    public int                                mHomeIndex;
    public boolean                            mEnableFeed;
    public ArrayList<LauncherPage>            mPages = new ArrayList<>();

    public LauncherPage getCurrentPage() {
        // The adapter's current item is cast, so every item it shows must be a LauncherPage.
        return (LauncherPage) mPagerAdapter.currentItem;
    }

    public final class PagerAdapter extends ScenePagerAdapter {
        @Override
        public int getCount() {
            // With the feed enabled three pages are shown, otherwise two; mPages must hold at
            // least that many pages, in display order.
            return mEnableFeed ? 3 : 2;
        }

        @Override
        public Object getItemType(int position) {
            // The page object itself serves as the item type for its position.
            return mPages.get(position);
        }

        @Override
        public Scene createItem(Object type) {
            // Returns the page passed in as the type, so the pager reuses the existing page
            // instances instead of building new ones.
            return (LauncherPage)type;
        }

        public PagerAdapter(SceneManager host) {
            super(host);
        }
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    public AllAppsPage getAllAppsPage() {
        return mAllAppsPage;
    }

    public FeedWidgetPage getFeedPage() {
        return mFeedPage;
    }

    public HomePage getHomePage() {
        return mHomePage;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
