package com.quanero.android.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quanero.android.launcher.util.Utilities;

/**
 * A page of the settings screen. Its views are looked up through the activity once they are
 * attached to it: bindViews() and then setViews() run from onActivityCreated. The activity's top
 * bar shows the page's title and summary.
 */
public abstract class BaseSettingFragment extends Fragment {
    public Context mContext;
    public SettingsActivity mActivity;
    public SharedPreferences mPreferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (SettingsActivity) context;
        mPreferences = Utilities.getPrefs(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        setViews();
    }

    /**
     * The title shown in the top bar, and on the page's entry.
     */
    public abstract int getTitle();

    /**
     * The line under the title, or 0 for none.
     */
    public abstract int getTitleSummary();

    /**
     * A tiny top bar leaves more of the screen to the page.
     */
    public abstract boolean isTinyTopBar();

    public abstract void bindViews();

    public abstract void setViews();
}
