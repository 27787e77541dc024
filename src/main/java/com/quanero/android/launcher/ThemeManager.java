/*
 * Process-wide singleton, built from the application context, that reads the theme choice from
 * preferences once at construction. It answers whether the launcher uses a light theme and whether
 * the wallpaper is a static image. The light test combines a theme mode with a light flag. The
 * wallpaper test first checks for live-wallpaper info and then for a drawable. Later preference
 * changes reach this object only if something writes its public fields.
 */
package com.quanero.android.launcher;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.quanero.android.launcher.util.Utilities;

/**
 * Helper class to manage the launcher theme.
 */
public class ThemeManager {

    public static final Object sInstanceLock = new Object();

    @SuppressLint("StaticFieldLeak")
    public static ThemeManager sInstance;

    public static ThemeManager getInstance(Context context) {
        // The lock ensures a single instance even if several threads ask first; the application
        // context keeps it from holding an activity.
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new ThemeManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public final SharedPreferences mPreferences;
    public final WallpaperManager mWallpaperManager;


    public int mCurrentTheme;
    public boolean mIsLightTheme;


    public ThemeManager(Context context) {
        mPreferences = Utilities.getPrefs(context);

        mWallpaperManager = WallpaperManager.getInstance(context);

        // Defaults are mode 0 and a dark theme when nothing is stored.
        mCurrentTheme = mPreferences.getInt("pref_launcher_theme", 0);
        mIsLightTheme = mPreferences.getBoolean("pref_is_light_theme", false);
    }

    /**
     * @return the wallpaper drawable if the wallpaper is static, null otherwise.
     */
    public Drawable getWallpaper() {
        if (isStaticWallpaper()) {
            return mWallpaperManager.getDrawable();
        } else {
            return null;
        }
    }

    public boolean isLightTheme() {
        // Mode 0 follows the light flag: (0, true) is light and (0, false) is dark. Mode 1 is
        // always light, and any other mode, such as 2, is dark whatever the flag says.
        return (mCurrentTheme == 0 && mIsLightTheme) || mCurrentTheme == 1;
    }

    public static boolean isBlurBackground(Context context) {
        // Reads the attribute from the context's current theme; false when the theme does not set
        // it. The array is recycled after use.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.workspaceBlurBackground});
        boolean isBlurBg = a.getBoolean(0, false);
        a.recycle();
        return isBlurBg;
    }

    @SuppressLint("MissingPermission")
    public boolean isStaticWallpaper() {
        if (mWallpaperManager != null) {
            // A non-null WallpaperInfo means a live wallpaper is set, which never counts as
            // static.
            if (mWallpaperManager.getWallpaperInfo() != null) {
                // Live wallpaper
                return false;
            }

            // Otherwise the wallpaper counts as static only when a drawable can be obtained.
            Drawable drawable = mWallpaperManager.getFastDrawable();
            if (drawable != null) {
                return true;
            }
        }
        return false;
    }

}
