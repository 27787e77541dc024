/*
 * Decides whether the wallpaper is light enough for the light theme and stores the answer as the
 * "pref_is_light_theme" preference that ThemeManager reads in mode 0. Construction registers for
 * wallpaper color changes only when the theme preference is 0 at that moment. Each change starts a
 * background task that scans every pixel's lightness, commits the boolean and then calls mListener
 * on the main thread.
 */
package com.quanero.android.launcher.dynamic.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import androidx.core.graphics.ColorUtils;

import com.quanero.android.launcher.compat.WallpaperManagerCompat;
import com.quanero.android.launcher.util.MainThreadExecutor;
import com.quanero.android.launcher.util.Utilities;

/**
 * Analyzes the wallpaper brightness and stores whether the light theme should be used.
 */
public class WallpaperColorInfo implements WallpaperManagerCompat.OnColorsChangedListenerCompat {
    public static WallpaperColorInfo sInstance;
    public static final Object sInstanceLock = new Object();

    public final Context mContext;

    /**
     * Receives a main-thread callback after each analysis has stored its result.
     */
    public OnWallpaperColorChangedListener mListener;

    public interface OnWallpaperColorChangedListener {
        void onWallpaperColorChanged();
    }
    public WallpaperColorInfo(Context context) {
        mContext = context;
        // 仅在跟随壁纸的主题(0)下进行壁纸分析
        SharedPreferences prefs = Utilities.getPrefs(context);
        // The theme is read only here, so switching to mode 0 later does not start wallpaper
        // tracking for an existing instance.
        boolean followsWallpaper = prefs.getInt("pref_launcher_theme", 0) == 0;

        if (followsWallpaper) {
            WallpaperManagerCompat.getInstance(mContext).addOnColorsChangedListener(this);
        }
    }

    @Override
    public void onColorsChanged(Bitmap bitmap) {
        // A new task per change keeps the full pixel scan off the calling thread.
        new WallpaperColorAnalysisTask(bitmap).execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class WallpaperColorAnalysisTask extends AsyncTask<Void, Void, Void> {

        public Bitmap mWallpaper;

        public WallpaperColorAnalysisTask(Bitmap wallpaper) {
            mWallpaper = wallpaper;
        }

        @Override
        public Void doInBackground(Void... params) {
            // 1 = 亮色壁纸, 2 = 暗色壁纸
            int hints = 0;

            if (mWallpaper != null) {
                // One int per pixel is allocated, for example 1080 x 1920 = 2,073,600 ints, about
                // 8 MB.
                int size = mWallpaper.getWidth() * mWallpaper.getHeight();
                int[] cachePixel = new int[size];
                int darkPixel = 0;

                // 阈值为总像素的5%
                int darkPixelLimit = (int) (size * 0.05F);
                // 获取当前壁纸颜色均值
                mWallpaper.getPixels(cachePixel, 0, mWallpaper.getWidth(), 0, 0, mWallpaper.getWidth(),
                        mWallpaper.getHeight());
                float[] hsl = new float[3];
                double colorValue = 0;
                for (int i = 0; i < size; i++) {
                    ColorUtils.colorToHSL(cachePixel[i],hsl);
                    // hsl[2] is lightness in the range 0 to 1.
                    float lightness = hsl[2];
                    int alpha = Color.alpha(cachePixel[i]);
                    // Fully transparent pixels are never counted as dark, but their hsl[2] still
                    // enters the average.
                    if (lightness < 0.45f && alpha != 0){
                        darkPixel++;
                    }
                    colorValue = colorValue + lightness;
                }
                // An empty bitmap gives 0.0 / 0, which is NaN; both comparisons below are then
                // false and the result is dark.
                colorValue = colorValue / size;
                // Light needs both a high average and few dark pixels, so a bright image with dark
                // text or details can still be rejected.
                if (colorValue > 0.75 && darkPixel < darkPixelLimit) {
                    hints = 1;
                }
                // Both thresholds are strict and far apart, so hints can be 1 or 2 but never 3.
                if (colorValue < 0.25){
                    hints |= 2;
                }
            }

            // Only the exact value 1 counts as light: a null bitmap, a middle average or a dark
            // result all store false. Example: an average of 0.8 with 200,000 dark pixels out of
            // 2,073,600 exceeds the limit, so hints stays 0 and false is stored.
            boolean isLight = hints == 1;
            // commit writes synchronously on this background thread, so the value is saved before
            // the listener is posted.
            Utilities.getPrefs(mContext).edit().putBoolean("pref_is_light_theme", isLight).commit();

            // Notify the listener on the main thread
            // mListener must be set before the analysis finishes.
            new MainThreadExecutor().execute(() -> mListener.onWallpaperColorChanged());

            return null;
        }
    }
}
