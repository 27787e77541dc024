package com.quanero.android.launcher.allapps;

import b.l.p;
import b.l.x;

import com.quanero.android.launcher.model.object.AppInfo;

import java.util.ArrayList;

/**
 * State for the all-apps page; both fields start empty rather than null.
 */
public class AllAppsViewModel extends x {
    public p<ArrayList<AppInfo>> mutableLiveData = new p<>();

    public ArrayList<AppInfo> mAllApps = new ArrayList<>();
}
