package com.quanero.android.launcher.home;

import b.l.p;
import b.l.x;

import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.model.object.AppInfo;

import java.util.ArrayList;

public class HomeViewModel extends x implements LauncherModel.HomeAppsUpdateCallbacks {
    public p<ArrayList<AppInfo>> mutableLiveData;
    public ArrayList<AppInfo> mAllApps;
    public HomeViewModel() {
        mutableLiveData = new p<>();
        mAllApps = new ArrayList<>();
    }

    @Override
    public void bindHomeAppsOnAdded(ArrayList<AppInfo> apps) {
        // Each callback appends rather than replaces, and the same list instance is posted to
        // observers every time.
        mAllApps.addAll(apps);
        //通知观察者首页应用已更新
        mutableLiveData.b(mAllApps);
    }
}
