package com.quanero.android.launcher.model;

import android.app.Application;

import b.m.a_2;

import com.quanero.android.launcher.LauncherAppState;

/**
 * Base class giving access to the launcher model
 */
public abstract class BaseLauncherModel extends a_2 {

    public LauncherModel mLauncherModel;

    /**
     * Reads the model from the LauncherAppState singleton once; the field is not refreshed
     * afterwards.
     */
    public BaseLauncherModel (Application application) {
        super(application);
        LauncherAppState app = LauncherAppState.getInstance(application);
        mLauncherModel = app.mModel;
    }
}
