/*
 * Holds the launcher's theme mode and the main text color that goes with it, read from shared
 * preferences, in a single lazily created instance. initThemePreferences derives the color from
 * the mode and from the light flag that WallpaperColorInfo writes. It runs again when either key
 * changes through the listener callback.
 */
package com.quanero.android.launcher.common.dynamic.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.quanero.android.launcher.util.Utilities;

/**
 * Keeps track of the launcher theme and its main text color, as stored in the preferences.
 */
public class ThemeManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static ThemeManager sInstance;
    public final Context mContext;
    public final SharedPreferences mPreferences;
    public int mCurrentTheme;
    public boolean mIsLightTheme;
    public static final int LIGHT_THEME_TEXT_COLOR = Color.parseColor("#3f3f3f");
    public int mMainTextColor;

    public static final Object sInstanceLock = new Object();


    public ThemeManager(Context context) {
        mContext = context;
        mPreferences = Utilities.getPrefs(mContext);
        initThemePreferences();
    }

    /**
     * Creates the single instance under sInstanceLock, using the application context so the
     * instance does not hold on to an activity.
     */
    public static ThemeManager getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new ThemeManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * Mode 0 takes the color from the wallpaper-derived light flag, mode 1 is always light and
     * mode 2 always dark; for example, mode 0 with the flag true gives #3f3f3f. Any other mode
     * leaves mMainTextColor unchanged.
     */
    public final void initThemePreferences() {
        // Read the current theme from the preferences.
        // 0: follow wallpaper, 1: light, 2: dark.
        mCurrentTheme = mPreferences.getInt("pref_launcher_theme", 0);
        mIsLightTheme = mPreferences.getBoolean("pref_is_light_theme", false);

        // init color

        switch (mCurrentTheme) {
            case 0:
                if (mIsLightTheme) {
                    mMainTextColor = LIGHT_THEME_TEXT_COLOR;
                } else {
                    mMainTextColor = Color.WHITE;
                }
                break;
            case 1:
                mMainTextColor = LIGHT_THEME_TEXT_COLOR;
                break;
            case 2:
                mMainTextColor = Color.WHITE;
                break;
        }
    }

    /**
     * True exactly in the cases where initThemePreferences chose LIGHT_THEME_TEXT_COLOR.
     */
    public boolean isLightTheme() {
        return (mCurrentTheme == 0 && mIsLightTheme)
                || (mCurrentTheme == 1);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Changes to any other key leave the cached theme and color as they are.
        if (key.equals("pref_launcher_theme") ||
                key.equals("pref_is_light_theme")) {
            initThemePreferences();
        }
    }


}
