/*
 * Turns the system's wallpaper-changed broadcast into calls on registered listeners. The single
 * instance registers itself as the receiver when it is created, so listeners added with
 * addOnColorsChangedListener hear every later change. Each broadcast reads the wallpaper once
 * through getWallpaperBitmap and hands that same bitmap, which may be null, to every listener.
 */
package com.quanero.android.launcher.compat;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Tells its listeners the new wallpaper whenever the system reports a wallpaper change.
 */
public class WallpaperManagerCompat extends BroadcastReceiver {

    public static final Object sInstanceLock = new Object();
    public static WallpaperManagerCompat sInstance;

    public static WallpaperManagerCompat getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new WallpaperManagerCompat(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public final Context mContext;
    public final WallpaperManager mWallpaperManager;
    public final ArrayList<OnColorsChangedListenerCompat> mListeners = new ArrayList<>();

    public WallpaperManagerCompat(Context context) {
        mContext = context;
        mWallpaperManager = WallpaperManager.getInstance(context);
        // The receiver is registered on the application context the singleton is built with, so it
        // stays registered for as long as the process lives.
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    public void addOnColorsChangedListener(OnColorsChangedListenerCompat listener) {
        mListeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bitmap wallpaper = getWallpaperBitmap();
        // Looping over a copy lets a listener add another listener during its callback without
        // breaking the loop; a listener added this way is first called on the next broadcast.
        for (OnColorsChangedListenerCompat listener : new ArrayList<>(mListeners)) {
            listener.onColorsChanged(wallpaper);
        }
    }

    /**
     * The static wallpaper as a bitmap, or null for a live wallpaper.
     */
    public Bitmap getWallpaperBitmap() {
        if (mWallpaperManager.getWallpaperInfo() != null) {
            return null;
        }
        Drawable drawable = mWallpaperManager.getDrawable();
        // A wallpaper drawable of any other type also yields null, so every listener has to handle
        // a null bitmap.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public interface OnColorsChangedListenerCompat {
        void onColorsChanged(Bitmap wallpaper);
    }
}
