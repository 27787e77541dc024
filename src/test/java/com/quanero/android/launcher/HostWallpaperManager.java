package com.quanero.android.launcher;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The phone's wallpaper service in the host (registered in robolectric.properties): the home
 * screen wallpaper is the picture set last, or the system's default wallpaper, as on a phone.
 * Robolectric's own shadow keeps the pictures set but draws none.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager extends ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return wallpaper != null
                ? new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper)
                : Resources.getSystem().getDrawable(com.android.internal.R.drawable.default_wallpaper, null);
    }

    @Implementation
    protected Drawable getFastDrawable() {
        return getDrawable();
    }
}
