/*
 * Workspace page that inflates the content_page layout and resets its view state when back or home
 * is pressed or the page is scrolled.
 */
package com.quanero.android.launcher.workspace.contentpage;

import android.app.Activity;
import android.view.View;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.workspace.BasePage;

public class ContentPage extends BasePage {
    @Override
    public int getLayoutResId() {
        return R.layout.content_page;
    }


    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
    }


    @Override
    public void onAttach(Activity activity) {
        // The base onAttach is not called. The activity is stored, and the launcher resolved from
        // it is stored as both the context and the launcher.
        this.activity = activity;
        this.mContext = this.mLauncher = Launcher.getLauncher(activity);
    }

    @Override
    public void onBackPressed() {
        resetViewState();
    }

    @Override
    public void onHomePressed() {
        resetViewState();
    }

    @Override
    public void onPageScrolled() {
        resetViewState();
    }
}
