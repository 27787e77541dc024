/*
 * Fragment base that resolves the hosting Launcher once the activity exists and leaves view setup
 * to subclasses.
 */
package com.quanero.android.launcher;

import android.os.Bundle;
import android.view.View;

public abstract class LauncherBaseFragment extends BaseFragment {

    public Launcher mActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before calling super, so the field is already set while the superclass handler
        // runs.
        mActivity = Launcher.getLauncher(getContext());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle state) {

    }
}
