/*
 * Holds the all-apps data: mutableLiveData is what AllAppPage observes and has no value until a
 * list is posted, and mAllApps starts as an empty list.
 */
package com.quanero.android.launcher.workspace.allapp;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quanero.android.launcher.workspace.model.BaseLauncherModel;
import com.quanero.android.launcher.model.object.AppInfo;

import java.util.ArrayList;

public class AllAppViewModel extends BaseLauncherModel {

    public ArrayList<AppInfo> mAllApps;

    public MutableLiveData<ArrayList<AppInfo>> mutableLiveData;

    public AllAppViewModel(Application application) {
        super(application);
        mutableLiveData = new MutableLiveData<>();
        mAllApps = new ArrayList<>();
    }
}
