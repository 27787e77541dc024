package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its method signatures, so
 * it must be loadable when the host runs Android 15; nothing calls it there.
 */
public final class WallpaperDescription {
}
