/*
 * Passes home app updates from LauncherModel, which holds it as a callback, to HomePage through
 * LiveData.
 */
package com.quanero.android.launcher.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.model.object.AppInfo;

import java.util.ArrayList;

public class HomeViewModel extends ViewModel implements LauncherModel.HomeAppsUpdateCallbacks {
    public MutableLiveData<ArrayList<AppInfo>> mutableLiveData;
    public ArrayList<AppInfo> mAllApps;
    public HomeViewModel() {
        mutableLiveData = new MutableLiveData<>();
        mAllApps = new ArrayList<>();
    }

    @Override
    public void bindHomeAppsOnAdded(ArrayList<AppInfo> apps) {
        // Appends without removing duplicates and posts the same accumulated list object;
        // postValue may be called from any thread.
        mAllApps.addAll(apps);
        //通知观察者首页应用已更新
        mutableLiveData.postValue(mAllApps);
    }
}
