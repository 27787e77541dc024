/*
 * Holds the launcher's theme mode and the main text color derived from it, both read from the
 * app's shared preferences. One process-wide instance is created lazily under a lock, and its
 * constructor reads the preferences once. When it receives a preference change for either theme
 * key, it derives both values again, so isLightTheme and mMainTextColor follow the stored choice.
 */
package com.quanero.android.launcher.dynamic.ui;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.quanero.android.launcher.util.Utilities;

/**
 * 根据壁纸自适应主题
 * Controller for Theme-related operations.
 */
public class ThemeManager implements SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * Dark gray text color used whenever the theme counts as light.
     */
    public static final int LIGHT_THEME_TEXT_COLOR = Color.parseColor("#3f3f3f");
    public static ThemeManager sInstance;
    public static final Object sInstanceLock = new Object();
    public final SharedPreferences mPreferences;
    public boolean mIsLightTheme;
    public int mCurrentTheme;
    public int mMainTextColor;

    public final WallpaperManager mWallpaperManager;
    public final Context mContext;



    /**
     * The lock makes concurrent first calls build only one instance, and passing the application
     * context keeps the singleton from holding an activity.
     */
    public static ThemeManager getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new ThemeManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public ThemeManager(Context context) {
        mContext = context;
        mPreferences = Utilities.getPrefs(mContext);
        // 获取当前theme相关信息
        initThemePreferences();

        mWallpaperManager = WallpaperManager.getInstance(context);
    }
    /**
     * 更新主题  是否亮和文字颜色
     */
    public final void initThemePreferences() {
        // Mode 0 follows the wallpaper-derived flag, 1 forces light text, 2 forces white text; any
        // other stored value leaves mMainTextColor as it was, which is 0 on the first call.
        mCurrentTheme = mPreferences.getInt("pref_launcher_theme", 0);
        mIsLightTheme = mPreferences.getBoolean("pref_is_light_theme",false);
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
    public boolean isLightTheme() {

        // Mirrors the color switch: mode 1, or mode 0 with the flag set, is light; mode 2 or an
        // unknown mode gives false.
        return (mCurrentTheme == 0 && mIsLightTheme) ||(mCurrentTheme == 1);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other preference key are ignored.
        if ("pref_launcher_theme".equals(key) || "pref_is_light_theme".equals(key)) {
            initThemePreferences();
        }
    }


}
