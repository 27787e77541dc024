/*
 * Base view model that takes the process-wide launcher model from LauncherAppState when it is
 * constructed and keeps the application for subclasses.
 */
package com.quanero.android.launcher.workspace.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.quanero.android.launcher.LauncherAppState;

/**
 * Base class giving access to the launcher model
 */
public abstract class BaseLauncherModel extends AndroidViewModel {

    public final Application mApplication;
    public LauncherModel mLauncherModel;

    public BaseLauncherModel (Application application) {
        super(application);
        mApplication = application;
        mLauncherModel = LauncherAppState.getInstance(application).mModel;
    }
}
