/*
 * Holds the all-apps list for a ViewModel as both a plain list and a LiveData wrapper that
 * observers can watch.
 */
package com.quanero.android.launcher.allapps;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quanero.android.launcher.model.object.AppInfo;

import java.util.ArrayList;

public class AllAppsViewModel extends ViewModel {
    public MutableLiveData<ArrayList<AppInfo>> mutableLiveData = new MutableLiveData<>();

    public ArrayList<AppInfo> mAllApps = new ArrayList<>();
}
