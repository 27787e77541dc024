/*
 * Page base for launcher scenes: on attach it stores the activity and resolves the Launcher, and
 * subclasses must handle scroll, back and home events.
 */
package com.quanero.android.launcher;

import android.app.Activity;
import android.content.Context;

import app.ui.scene.Scene;

public abstract class LauncherBasePage extends Scene {
    public Launcher mLauncher;
    public Context mContext;

    public abstract void onPageScrolled();

    public abstract void onBackPressed();

    public abstract void onHomePressed();

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // Both fields end up referring to the same Launcher instance, so mContext is a Launcher
        // and not some other context.
        mContext = mLauncher = Launcher.getLauncher(activity);
    }
}
