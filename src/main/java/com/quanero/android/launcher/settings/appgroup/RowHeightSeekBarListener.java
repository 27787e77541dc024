/*
 * Listens to the row-height seek bar and writes a changed height under pref_app_group_row_height
 * on release only; it updates no preview, and the drag and final callbacks do nothing.
 */
package com.quanero.android.launcher.settings.appgroup;

import c.a.a.a.PreferenceUtil;

import com.quanero.android.library.signseekbar.SignSeekBar;

public class RowHeightSeekBarListener implements SignSeekBar.OnProgressChangedListener {
    public final AppGroupSettingFragment fragment;
    /**
     * Height last stored, seeded by setUpViews from the preference or the device profile default.
     */
    public int rowHeight;

    public RowHeightSeekBarListener(AppGroupSettingFragment fragment, int rowHeight) {
        this.fragment = fragment;
        this.rowHeight = rowHeight;
    }

    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
        // Read from the bar, not from the progress argument.
        int progressSize = signSeekBar.getProgress();
        // Compared against the height last stored, so an unchanged height is not written.
        if (progressSize != rowHeight) {
            PreferenceUtil.putInt(fragment.mPreferences, "pref_app_group_row_height", progressSize);
            rowHeight = progressSize;
        }
    }
}
