/*
 * A guide welcome page that only supplies its layout and binds or sets up no views.
 */
package com.quanero.android.launcher.guide;

import android.view.View;

import app.ui.scene.Scene;

import com.quanero.android.launcher.R;

/**
 * 使用教程 - 欢迎页面
 */
public class WelcomePage extends Scene {

    @Override
    public int getLayoutResId() {
        return R.layout.guide_page_welcome;
    }

    @Override
    public void bindViews(View rootView) { }

    @Override
    public void setViews() { }

}
