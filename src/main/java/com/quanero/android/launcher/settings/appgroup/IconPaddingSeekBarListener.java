/*
 * Drives the icon-to-label spacing seek bar. While it is dragged, it moves the preview label's top
 * margin to the current progress. On release, if the value changed, it writes it under
 * pref_app_group_icon_padding and applies the margin again.
 */
package com.quanero.android.launcher.settings.appgroup;

import android.widget.LinearLayout;

import c.a.a.a.PreferenceUtil;

import com.quanero.android.library.signseekbar.SignSeekBar;

public class IconPaddingSeekBarListener implements SignSeekBar.OnProgressChangedListener {
    public final AppGroupSettingFragment fragment;
    /**
     * Spacing last stored, seeded by setUpViews; compared on release to skip unchanged writes.
     */
    public int iconPadding;

    public IconPaddingSeekBarListener(AppGroupSettingFragment fragment, int iconPadding) {
        this.fragment = fragment;
        this.iconPadding = iconPadding;
    }

    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
        int progressSize = signSeekBar.getProgress();
        // Edits the label's existing LinearLayout params in place; setLayoutParams then requests a
        // new layout pass so the preview moves.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.mIconText.getLayoutParams();
        layoutParams.topMargin = progressSize;
        fragment.mIconText.setLayoutParams(layoutParams);
    }

    @Override
    public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
        int progressSize = signSeekBar.getProgress();
        // Compared against the spacing last stored, so an unchanged value is not written.
        if (progressSize != iconPadding) {
            PreferenceUtil.putInt(fragment.mPreferences, "pref_app_group_icon_padding", progressSize);
            iconPadding = progressSize;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.mIconText.getLayoutParams();
            layoutParams.topMargin = progressSize;
            fragment.mIconText.setLayoutParams(layoutParams);
        }
    }
}
