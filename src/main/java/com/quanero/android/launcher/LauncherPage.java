/*
 * Base for pages the workspace shows; attaching stores the activity and the launcher found from
 * it, as both launcher and context.
 */
package com.quanero.android.launcher;

import android.app.Activity;
import android.content.Context;

import app.ui.scene.Scene;

public abstract class LauncherPage extends Scene {
    public Launcher mLauncher;

    public Context mContext;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        mContext = mLauncher = Launcher.getLauncher(activity);
    }
}
