/*
 * Listens to the column-count seek bar and writes the chosen count under pref_app_group_column
 * only when the finger lifts; dragging changes nothing on screen because the other two callbacks
 * are empty.
 */
package com.quanero.android.launcher.settings.appgroup;

import c.a.a.a.PreferenceUtil;

import com.quanero.android.library.signseekbar.SignSeekBar;

public class ColumnSeekBarListener implements SignSeekBar.OnProgressChangedListener {
    public final AppGroupSettingFragment fragment;
    /**
     * Count last stored; it starts at the value setUpViews read and is updated after each write.
     */
    public int column;

    public ColumnSeekBarListener(AppGroupSettingFragment fragment, int column) {
        this.fragment = fragment;
        this.column = column;
    }

    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
        // Reads the bar itself rather than the progress argument.
        int progressSize = signSeekBar.getProgress();
        // Compared against the count last stored, so an unchanged count is not written.
        if (progressSize != column) {
            PreferenceUtil.putInt(fragment.mPreferences, "pref_app_group_column", progressSize);
            column = progressSize;
        }
    }
}
