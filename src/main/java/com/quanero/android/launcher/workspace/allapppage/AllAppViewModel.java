/*
 * View model that holds the app list in two separate fields: LiveData for observers and a plain
 * list. Changing one does not change the other.
 */
package com.quanero.android.launcher.workspace.allapppage;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quanero.android.launcher.workspace.model.BaseLauncherModel;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;

public class AllAppViewModel extends BaseLauncherModel {
    public MutableLiveData<ArrayList<AppInfo>> mutableLiveData = new MutableLiveData<>();
    public ArrayList<AppInfo> mAllApps = new ArrayList<>();

    public AllAppViewModel(Application application) {
        super(application);
    }
}
