/*
 * Drives the wallpaper picker through a launcher started in LauncherHost, with DeviceImages
 * supplying the device's pictures. setUp installs the apps and the fake images, keeps the
 * preferences and WallpaperManager for later checks, and only then starts the host. The tests
 * cover choosing an image (system wallpaper, stored id, recreated launcher, background and text
 * colour), the rule that marks a set wallpaper as light, and the admin block that shows a toast
 * instead of opening the picker.
 */
package com.quanero.android.launcher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.util.Utilities;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPickerTest {

    private final LauncherHost mHost = new LauncherHost();
    private SharedPreferences mPrefs;
    private WallpaperManager mWallpaperManager;

    @Before
    public void setUp() {
        mHost.installAppsPastGuide();
        DeviceImages.install();
        mPrefs = Utilities.getPrefs(mHost.mApp);
        mWallpaperManager = WallpaperManager.getInstance(mHost.mApp);
        mHost.start();
    }

    /** The image tapped becomes the wallpaper and the background, and the theme follows it. */
    @Test
    public void chosenImageBecomesTheWallpaperAndSetsTheTheme() {
        Launcher before = mHost.launcher();
        choose("Snow");
        // Pixel (0, 0) of the system wallpaper equals Snow's colour, because the image is a single
        // solid colour.
        assertEquals(DeviceImages.IMAGES[0][1], shadowOf(mWallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // Snow is media id 1 and Night is id 2, as DeviceImages numbers them.
        assertEquals(1L, mPrefs.getLong("pref_current_wallpaper_id", 0));
        Launcher launcher = mHost.launcher();
        assertSame(launcher, mHost.top());
        // Choosing a wallpaper replaces the launcher instance, so later checks must fetch
        // mHost.launcher() again instead of reusing before.
        assertNotSame(before, launcher);
        assertEquals(DeviceImages.IMAGES[0][1], ((BitmapDrawable) launcher.mContainerView.mBackgroundDrawable).getBitmap().getPixel(0, 0));
        // The light Snow wallpaper gives dark workspace text, and the dark Night wallpaper below
        // gives light text.
        assertEquals(R.color.dark_text_color, textColor(launcher));

        choose("Night");
        assertEquals(2L, mPrefs.getLong("pref_current_wallpaper_id", 0));
        assertEquals(R.color.light_text_color, textColor(mHost.launcher()));
    }

    /** Light only when bright on average with under 5% dark pixels. */
    @Test
    public void wallpaperIsLightWhenBrightWithFewDarkPixels() throws IOException {
        // 2 black rows out of 64 is about 3% dark pixels, under 5%, so the first is light; 8 rows
        // is 12.5%, so it is not; plain grey 0x999999 has no black rows but is not bright enough.
        assertTrue(isLight(wallpaper(0xFFF2F5FA, 2)));
        assertFalse(isLight(wallpaper(0xFFF2F5FA, 8)));
        assertFalse(isLight(wallpaper(0xFF999999, 0)));
    }

    @Test
    public void adminDisallowingWallpapersShowsMessageAndNoPicker() {
        // With setting the wallpaper disallowed, the picker request ends in the admin message and
        // the launcher stays on top.
        shadowOf(mWallpaperManager).setIsSetWallpaperAllowed(false);
        mHost.launcher().startWallpaperPicker(null);
        mHost.settle();
        assertEquals(mHost.mApp.getString(R.string.msg_disabled_by_admin), ShadowToast.getTextOfLatestToast());
        assertTrue(mHost.top() instanceof Launcher);
    }

    private void choose(String image) {
        mHost.launcher().startWallpaperPicker(null);
        mHost.settle();
        // Asserts that the picker really opened before tapping the image by name.
        assertTrue(mHost.top() instanceof WallpaperPickerActivity);
        mHost.tap(image);
    }

    private static int textColor(Launcher launcher) {
        TypedValue value = new TypedValue();
        // Resolves the theme attribute to the colour resource it points to, which the tests
        // compare with R.color ids.
        launcher.getTheme().resolveAttribute(R.attr.colorWorkspaceText, value, true);
        return value.resourceId;
    }

    /** A wallpaper of one colour whose top rows (of 64) are black. */
    private static Bitmap wallpaper(int color, int darkRows) {
        Bitmap bitmap = DeviceImages.image(color);
        // Blacks out the first darkRows rows across the full 36-pixel width.
        for (int y = 0; y < darkRows; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                bitmap.setPixel(x, y, 0xFF000000);
            }
        }
        return bitmap;
    }

    private boolean isLight(Bitmap wallpaper) throws IOException {
        // Sets the bitmap directly and settles so the app can react to the change and store
        // pref_is_light_theme; the read gives false if nothing was stored.
        mWallpaperManager.setBitmap(wallpaper);
        mHost.settle();
        return mPrefs.getBoolean("pref_is_light_theme", false);
    }
}
