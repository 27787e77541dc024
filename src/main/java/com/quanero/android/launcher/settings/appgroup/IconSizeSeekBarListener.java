/*
 * Drives the icon-size seek bar: each drag step resizes the square preview icon to the bar's
 * progress in pixels. On release, a changed size is written under pref_app_group_icon_size, kept
 * in iconSize and applied to the preview again.
 */
package com.quanero.android.launcher.settings.appgroup;

import android.view.ViewGroup;

import c.a.a.a.PreferenceUtil;

import com.quanero.android.library.signseekbar.SignSeekBar;

public class IconSizeSeekBarListener implements SignSeekBar.OnProgressChangedListener {
    public final AppGroupSettingFragment fragment;
    /**
     * Size in pixels last stored, seeded by setUpViews with the loaded or default size.
     */
    public int iconSize;

    public IconSizeSeekBarListener(AppGroupSettingFragment fragment, int iconSize) {
        this.fragment = fragment;
        this.iconSize = iconSize;
    }

    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
        int currentLayerSize = signSeekBar.getProgress();
        ViewGroup.LayoutParams layoutParams = fragment.mAppIcon.getLayoutParams();
        // Width and height get the same value so the preview stays square; progress 120 gives a
        // 120 by 120 pixel icon.
        layoutParams.width = currentLayerSize;
        layoutParams.height = currentLayerSize;
        fragment.mAppIcon.setLayoutParams(layoutParams);
    }

    @Override
    public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
        int progressSize = signSeekBar.getProgress();
        // Only persist when the value differs from the one last stored
        if (progressSize != iconSize) {
            PreferenceUtil.putInt(fragment.mPreferences, "pref_app_group_icon_size", progressSize);
            iconSize = progressSize;
            ViewGroup.LayoutParams layoutParamsTmp = fragment.mAppIcon.getLayoutParams();
            layoutParamsTmp.width = progressSize;
            layoutParamsTmp.height = progressSize;
            fragment.mAppIcon.setLayoutParams(layoutParamsTmp);
        }
    }
}
