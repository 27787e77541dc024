/*
 * Classifies the wallpaper as light or dark and hands the result to the theme manager whenever
 * wallpaper colors change. The constructor registers the instance with WallpaperManagerCompat.
 * Each onColorsChanged call then starts a task that scans every pixel, sets ThemeManager's
 * light-theme flag and saves the result in preferences. The task then has the Launcher held in
 * mListener reset its container background, so mListener must hold a Launcher before any analysis
 * finishes.
 */
package com.quanero.android.launcher.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherContainerView;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.compat.WallpaperManagerCompat;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.util.MainThreadExecutor;

public class WallpaperColorInfo implements WallpaperManagerCompat.OnColorsChangedListenerCompat {

    public final Context mContext;

    public static final Object sInstanceLock = new Object();
    public static WallpaperColorInfo sInstance;
    public OnWallpaperColorChangedListener mListener;

    public interface OnWallpaperColorChangedListener {

    }

    public class WallpaperColorAnalysisTask extends AsyncTask<Void, Void, Object> {

        public Bitmap mWallpaper;

        public WallpaperColorAnalysisTask(Bitmap wallpaper) {
            mWallpaper = wallpaper;
        }

        @Override
        @SuppressLint("ApplySharedPref")
        public Object doInBackground(final Void... ignored) {
            // 1 marks a light wallpaper, bit 2 a dark one
            int wallpaperTheme = 0;
            if (mWallpaper != null) {
                int w = mWallpaper.getWidth(), h = mWallpaper.getHeight();

                int[] pixels = new int[w * h];
                int darkPixels = 0;
                double totalLuminance = 0;
                // The threshold is five percent of the pixel count; for example, a 100 by 100
                // bitmap allows fewer than 500 dark pixels.
                int darkThreshold = (int) (w * h * 0.05f);
                mWallpaper.getPixels(pixels, 0, mWallpaper.getWidth(), 0, 0,
                        mWallpaper.getWidth(), mWallpaper.getHeight());
                float[] hsl = new float[3];
                for (int i = 0; i < pixels.length; i++) {
                    ColorUtils.colorToHSL(pixels[i], hsl);
                    float luminance = hsl[2];
                    int alpha = Color.alpha(pixels[i]);
                    // Fully transparent pixels never count as dark, but their luminance still
                    // enters the average.
                    if (luminance < 0.45f && alpha != 0) {
                        darkPixels++;
                    }
                    totalLuminance += luminance;
                }
                totalLuminance /= (w * h);
                // Light when bright on average and fewer than 5% of the pixels are dark
                if (totalLuminance > 0.75 && darkPixels < darkThreshold) {
                    wallpaperTheme = 1;
                }
                // The light range (above 0.75) and the dark range (below 0.25) cannot both match,
                // so wallpaperTheme ends as 0, 1 or 2. A null bitmap leaves it 0, which reads as
                // not light.
                if (totalLuminance < 0.25) {
                    wallpaperTheme |= 2;
                }
            }

            boolean isLightWallpaper = wallpaperTheme == 1;
            ThemeManager themeManager = ThemeManager.getInstance(mContext);
            boolean isLightTheme;
            // For a static wallpaper the theme follows the pixel analysis; otherwise it follows
            // mCurrentTheme, and the analysis only reaches the preference.
            if (themeManager.isStaticWallpaper()) {
                isLightTheme = isLightWallpaper;
            } else {
                isLightTheme = themeManager.mCurrentTheme == 1;
            }
            themeManager.mIsLightTheme = isLightTheme;
            // The preference stores the wallpaper result even when the theme came from
            // mCurrentTheme. commit writes synchronously, here on the worker thread.
            boolean commit = themeManager.mPreferences.edit()
                    .putBoolean("pref_is_light_theme", isLightWallpaper).commit();
            if (LauncherProfile.DEBUG_MODE) {
                Log.d("ThemeManager", "updateIsLightTheme invoked,Commit pref_is_light_theme " + commit);
            }
            // The view change is handed to MainThreadExecutor rather than made on this worker
            // thread. Nothing happens while the container or the launcher's ThemeManager is null.
            new MainThreadExecutor().execute(() -> {
                Launcher launcher = (Launcher) mListener;
                LauncherContainerView containerView = launcher.mContainerView;
                if (containerView != null) {
                    ThemeManager launcherThemeManager = launcher.mThemeManager;
                    if (launcherThemeManager != null) {
                        containerView.setBackground(launcherThemeManager.getWallpaper());
                    }
                }
            });
            return null;
        }

    }

    public WallpaperColorInfo(final Context context) {
        mContext = context;
        WallpaperManagerCompat.getInstance(context).addOnColorsChangedListener(this);
    }

    @Override
    public void onColorsChanged(Bitmap bitmap) {
        // A new task is created for each change, since an AsyncTask instance can execute only
        // once.
        new WallpaperColorInfo.WallpaperColorAnalysisTask(bitmap).execute();
    }
}
