/*
 * A launcher page that shows page_feed and builds the default weather card into it. onAttach
 * stores the activity and its Launcher; setViews and bindViews rely on mLauncher, so onAttach has
 * to run before them.
 */
package com.quanero.android.launcher.feed;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherPage;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.feed.model.FeedViewModel;

/**
 * <pre>
 *     desc   : feed widget page
 * </pre>
 */
public class FeedWidgetPage extends LauncherPage {

    @Override
    public int getLayoutResId() {
        return R.layout.page_feed;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        this.mLauncher = Launcher.getLauncher(activity);
        mContext = mLauncher;

    }

    @Override
    public void setViews() {
        // Requesting the model here creates the launcher-scoped FeedViewModel if it does not exist
        // yet.
        FeedViewModel feedViewModel = new ViewModelProvider(mLauncher).get(FeedViewModel.class);
    }

    @Override
    public void bindViews(View rootView) {

        // The controller is not stored; it stays reachable through the click listeners and the
        // LiveData observer it registers.
        new DefaultWeatherViewController(rootView, mLauncher);

    }

}
