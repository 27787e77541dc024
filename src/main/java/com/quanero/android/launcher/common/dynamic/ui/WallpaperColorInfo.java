/*
 * Decides from the wallpaper's pixels whether it is light and stores the result as
 * pref_is_light_theme, the flag ThemeManager reads in follow-wallpaper mode. The constructor
 * registers for wallpaper color changes only if the theme mode is 0 at that moment. Each change
 * starts a background task that scans every pixel, writes the flag and then posts
 * onWallpaperColorChanged to mListener on the main thread.
 */
package com.quanero.android.launcher.common.dynamic.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import androidx.core.graphics.ColorUtils;

import com.quanero.android.launcher.compat.WallpaperManagerCompat;
import com.quanero.android.launcher.util.MainThreadExecutor;
import com.quanero.android.launcher.util.Utilities;

/**
 * Analyzes the wallpaper to decide between a light and a dark theme while the launcher
 * theme is set to follow the wallpaper.
 */
public class WallpaperColorInfo implements WallpaperManagerCompat.OnColorsChangedListenerCompat  {
    public static WallpaperColorInfo sInstance;
    public final Context mContext;

    public static final Object sInstanceLock = new Object();

    /**
     * This listener is called without a null check after each analysis, so it must be assigned
     * before the first color change.
     */
    public OnWallpaperColorChangedListener mListener;

    public interface OnWallpaperColorChangedListener {
        void onWallpaperColorChanged();
    }

    public WallpaperColorInfo(Context context) {
        mContext = context;
        // Registration depends on the mode at construction time, so a later switch to mode 0 does
        // not register this instance.
        boolean isFollowWallpaperChanged =
                Utilities.getPrefs(mContext)
                        .getInt("pref_launcher_theme", 0) == 0;
        if (isFollowWallpaperChanged) {
            WallpaperManagerCompat.getInstance(mContext).addOnColorsChangedListener(this);
        }
    }

    @Override
    public void onColorsChanged(Bitmap wallpaper) {
        // Each change starts a new analysis task for the bitmap it delivers.
        new WallpaperColorAnalysisTask(wallpaper).execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class WallpaperColorAnalysisTask extends AsyncTask<Void, Void, Void> {

        public Bitmap mWallpaper;

        public WallpaperColorAnalysisTask(Bitmap wallpaper) {
            mWallpaper = wallpaper;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Bit 1: wallpaper is bright enough for dark text, bit 2: wallpaper is dark.
            int hints = 0;

            if (mWallpaper != null) {
                double averageLightness = 0.0;

                int[] pixelColor = new int[(mWallpaper.getWidth() * mWallpaper.getHeight())];
                // Up to 5% of the pixels may be dark; for example, a 100 by 100 bitmap has 10,000
                // pixels and a limit of 500.
                int darkPixelLimit = (int) (0.05f * pixelColor.length);
                mWallpaper.getPixels(pixelColor, 0, mWallpaper.getWidth(), 0, 0,
                        mWallpaper.getWidth(), mWallpaper.getHeight());

                int darkColorCount = 0;
                float lum = 1.0f;
                float[] hsl = new float[3];
                for (int i = 0; i < pixelColor.length; i++) {
                    ColorUtils.colorToHSL(pixelColor[i], hsl);
                    lum = hsl[2];
                    int alpha = Color.alpha(pixelColor[i]);
                    // Only pixels that are not fully transparent and have lightness under 0.45
                    // count as dark, but every pixel, transparent or not, adds to the average.
                    if (lum < 0.45f && alpha != 0) {
                        darkColorCount = darkColorCount + 1;
                    }
                    averageLightness = averageLightness + lum;
                }
                averageLightness = averageLightness / pixelColor.length;
                if (averageLightness > 0.75 && darkColorCount < darkPixelLimit) {
                    hints = 1;
                }

                if (averageLightness < 0.25) {
                    hints |= 2;
                }
            }

            // The two bits test disjoint ranges of the average, so only hint 1 yields a light
            // theme; a dark wallpaper, a mid-range one or a null bitmap all store false.
            boolean isLightTheme = hints == 1;
            Utilities.getPrefs(mContext).edit().putBoolean("pref_is_light_theme",
                    isLightTheme).apply();

            // The listener is posted to the main thread because doInBackground runs on a worker
            // thread.
            new MainThreadExecutor().execute(() -> mListener.onWallpaperColorChanged());


            return null;
        }
    }
}
