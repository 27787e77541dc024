/*
 * Lets the user pick the launcher theme (follow wallpaper, light or dark) and saves it as an int
 * in shared preferences. setViews checks the button for the stored value before attaching the
 * group listener, so restoring the selection does not write it back. After that, each change is
 * saved with apply.
 */
package com.quanero.android.launcher.settings.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.settings.BaseSettingFragment;

public class ThemeSetting extends BaseSettingFragment {
    public RadioGroup mThemeSelectorGroup;
    public RadioButton mThemeFollowWallpaper;
    public RadioButton mLightTheme;
    public RadioButton mDarkTheme;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_theme_settings, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindViews() {
        mThemeSelectorGroup = mActivity.findViewById(R.id.theme_selector_group);
        mThemeFollowWallpaper = mActivity.findViewById(R.id.theme_follow_wallpaper);
        mLightTheme = mActivity.findViewById(R.id.light_theme);
        mDarkTheme = mActivity.findViewById(R.id.dark_theme);
    }

    @Override
    public void setViews() {
        // 0 = follow wallpaper, 1 = light, 2 = dark
        int themeType = mPreferences.getInt("pref_launcher_theme", 0);
        // A missing key gives 0, so follow wallpaper is the default; values outside 0 to 2 leave
        // no button checked.
        switch (themeType) {
            case 0:
                mThemeFollowWallpaper.setChecked(true);
                break;
            case 1:
                mLightTheme.setChecked(true);
                break;
            case 2:
                mDarkTheme.setChecked(true);
                break;
        }
        // Turns the checked id into the stored code; for example, choosing dark saves 2. An
        // unmatched id falls back to the theme read when setViews ran.
        mThemeSelectorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int newThemeType = themeType;
            switch (checkedId) {
                case R.id.theme_follow_wallpaper:
                    newThemeType = 0;
                    break;
                case R.id.light_theme:
                    newThemeType = 1;
                    break;
                case R.id.dark_theme:
                    newThemeType = 2;
                    break;
            }
            // Only the preference is written here; nothing in this method reapplies the theme.
            mPreferences.edit().putInt("pref_launcher_theme", newThemeType).apply();
        });
    }
}
