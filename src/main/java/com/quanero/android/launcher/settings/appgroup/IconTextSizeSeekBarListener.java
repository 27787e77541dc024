/*
 * Drives the label text-size seek bar: drag steps resize the preview label. Releasing the bar
 * writes a changed size under pref_app_group_icon_text_size and keeps it as the new baseline.
 */
package com.quanero.android.launcher.settings.appgroup;

import c.a.a.a.PreferenceUtil;

import com.quanero.android.library.signseekbar.SignSeekBar;

public class IconTextSizeSeekBarListener implements SignSeekBar.OnProgressChangedListener {
    public final AppGroupSettingFragment fragment;
    /**
     * Size last stored, in the sp unit that TextView.setTextSize(float) uses.
     */
    public int iconTextSize;

    public IconTextSizeSeekBarListener(AppGroupSettingFragment fragment, int iconTextSize) {
        this.fragment = fragment;
        this.iconTextSize = iconTextSize;
    }

    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
        int progressSize = signSeekBar.getProgress();
        // The int progress widens to float, so progress 18 shows as 18sp.
        fragment.mIconText.setTextSize(progressSize);
    }

    @Override
    public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
        int progressSize = signSeekBar.getProgress();
        // Compared against the size last stored, so an unchanged size is not written.
        if (progressSize != iconTextSize) {
            PreferenceUtil.putInt(fragment.mPreferences, "pref_app_group_icon_text_size", progressSize);
            iconTextSize = progressSize;
            fragment.mIconText.setTextSize(progressSize);
        }
    }
}
