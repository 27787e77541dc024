/*
 * Each test starts the launcher, opens the settings screen through openSettings, and taps through
 * its Pages, Visual effects and Others pages. Some tests write preferences first with
 * Utilities.getPrefs, so the pages show stored values; others check what a tap or a slider drag
 * writes back. They then check how the launcher takes the change. A theme change recreates it at
 * once, and a slider or icon shape change gives a new launcher once settings is left. The
 * navigation-bar and widget keys leave the same instance in place.
 */
package com.quanero.android.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.PathParser;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.dynamic.iconshape.IconShape;
import com.quanero.android.launcher.workspace.dynamic.iconshape.IconShapeOverride;
import com.quanero.android.library.seekbar.SignSeekBar;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, what its pages write, and how the launcher takes a change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SettingsTest {

    /**
     * A new host per test, since JUnit builds a new instance of the class for each test method.
     */
    private final LauncherHost mHost = new LauncherHost();

    @Before
    public void setUp() {
        mHost.installAppsPastGuide();
    }

    /** The page menu's settings entry: the launcher asks for this app's preferences screen. */
    private SettingsActivity openSettings() {
        Launcher launcher = mHost.launcher();
        launcher.startSettings(launcher.mWorkspace);
        mHost.settle();
        // After settle the top activity must be the settings screen; the cast throws if another
        // activity is on top.
        return (SettingsActivity) mHost.top();
    }

    private BubbleTextView appIcon(String label) {
        // The swipe left to the all-apps page comes before the label is looked up.
        mHost.swipe("left");
        return (BubbleTextView) LauncherHost.find(label);
    }

    private boolean isChecked(String text) {
        // The view with this text must be a CompoundButton, or the cast throws.
        return ((CompoundButton) LauncherHost.find(text)).isChecked();
    }

    @Test
    public void eachPageShowsTheStoredValues() {
        // These values are stored before start. The pages below must show them: style 1,
        // transition 1, icon size 120, theme 2, nav bar on, and blur radius 1.
        Utilities.getPrefs(mHost.mApp).edit().putInt("pref_home_page_style", 1)
                .putInt("pref_app_transition_animation", 1).putInt("pref_home_app_icon_size", 120)
                .putInt("pref_launcher_theme", 2).putBoolean("pref_is_nav_bar_visible", true)
                // A shape stored under a name that is no longer offered (another language).
                .putString("pref_icon_shape", "Zylinder").putInt("pref_blurred_background_radius", 1).commit();
        mHost.start();
        SettingsActivity settings = openSettings();
        assertTrue(mHost.labels().containsAll(Arrays.asList("Settings", "Pages", "Visual effects", "Others")));

        mHost.tap("Pages");
        assertEquals("Pages", settings.mTitle.getText().toString());
        int activated = mHost.mApp.getColor(R.color.primaryColor);
        // The chosen option is marked by its text drawn in the primary color.
        assertEquals(activated, ((TextView) LauncherHost.find("List")).getCurrentTextColor());
        // The result is not used: find only requires that these labels are on the page.
        LauncherHost.find("Scale up");
        LauncherHost.find("System default");
        mHost.tap("App display");
        assertEquals(View.VISIBLE, settings.mTitleSummary.getVisibility());
        // The stored icon size of 120 shows as the seek bar's progress.
        assertEquals(120, ((SignSeekBar) settings.findViewById(R.id.app_icon_size_seekbar)).getProgress());
        mHost.back();
        // Two Backs leave App display, then Pages, back to the main page with its own title.
        mHost.back();
        assertEquals("Settings", settings.mTitle.getText().toString());

        mHost.tap("Visual effects");
        assertTrue(isChecked("Dark"));
        // The blur radius goes from 1 to its end and back: each release is stored.
        View radius = ((SignSeekBar) settings.findViewById(R.id.sb_blurred_background_radius)).mSeekBar;
        int[] at = new int[2];
        radius.getLocationOnScreen(at);
        int y = at[1] + radius.getHeight() / 2;
        // The drag runs at mid-height from one pixel inside the left end to one inside the right.
        // It uses the same final 300 as the start command's drag step.
        mHost.touch(at[0] + 1, y, at[0] + radius.getWidth() - 1, y, 300);
        // A release at the right end stores 25, and the drag back to the left end stores 1.
        assertEquals(25, Utilities.getPrefs(mHost.mApp).getInt("pref_blurred_background_radius", 0));
        mHost.touch(at[0] + radius.getWidth() - 1, y, at[0] + 1, y, 300);
        assertEquals(1, Utilities.getPrefs(mHost.mApp).getInt("pref_blurred_background_radius", 0));
        mHost.back();
        mHost.tap("Others");
        assertTrue(isChecked("Leave room for the navigation bar"));
        assertTrue(isChecked("Fade in"));
    }

    @Test
    public void chosenIconPackAndShapeShowOnAppIcons() {
        mHost.start();
        openSettings();
        mHost.tap("Pages");
        mHost.tap("Icon pack");
        mHost.tap("Pack");
        assertEquals(LauncherHost.ICON_PACK, Utilities.getPrefs(mHost.mApp).getString("pref_icon_pack", ""));
        mHost.back();
        mHost.back();
        // The pack has a drawable for Browser (an orange disc) and none for Calculator.
        Bitmap browser = appIcon("Browser").mIconBitmap;
        // 0xFFFF9800 is opaque orange at the icon's centre, so it comes from the pack's drawable.
        assertEquals(0xFFFF9800, browser.getPixel(browser.getWidth() / 2, browser.getHeight() / 2));
        Bitmap calculator = ((BubbleTextView) LauncherHost.find("Calculator")).mIconBitmap;
        int corner = calculator.getWidth() / 10;
        // The corner pixel sits a tenth of the width in: a 100-pixel bitmap is read at (10, 10).
        // It is not transparent before any shape is picked.
        assertTrue(Color.alpha(calculator.getPixel(corner, corner)) > 0);

        // Picking a shape ends the process; the launcher comes back with the shape and the pack.
        SettingsActivity settings = openSettings();
        mHost.tap("Pages");
        mHost.tap("Icon shape");
        // The circle drawable is fetched before the tap so the shape preview can be compared by
        // identity.
        Drawable circle = IconShapeOverride.getSupportedShapes(mHost.mApp).get("Circle").icon;
        ImageView shapeIcon = settings.findViewById(R.id.icon_shape_icon);
        mHost.tap("Circle");
        assertSame(circle, shapeIcon.getDrawable());
        // The process ends on the pick, so a Launcher is on top and not the settings screen.
        assertTrue(mHost.top() instanceof Launcher);
        calculator = appIcon("Calculator").mIconBitmap;
        assertEquals(0, Color.alpha(calculator.getPixel(corner, corner)));
        // corner * 5 is half the width, for example 50 of 100. The mask clears the corner but
        // keeps the centre.
        assertTrue(Color.alpha(calculator.getPixel(corner * 5, corner * 5)) > 0);
        browser = ((BubbleTextView) LauncherHost.find("Browser")).mIconBitmap;
        // The icon pack still applies to Browser in the launcher that came back.
        assertEquals(0xFFFF9800, browser.getPixel(browser.getWidth() / 2, browser.getHeight() / 2));
    }

    @Test
    public void changesRecreateOrRestartTheLauncher() {
        Launcher launcher = mHost.start();
        SettingsActivity settings = openSettings();
        // A theme change recreates the launcher at once, behind the settings screen.
        mHost.tap("Visual effects");
        mHost.tap("Light");
        // Arguments are evaluated left to right, so the old launcher is compared with the new one
        // and launcher is reassigned in the same line.
        assertNotSame(launcher, launcher = mHost.launcher());
        assertTrue(ThemeManager.getInstance(mHost.mApp).isLightTheme());
        mHost.back();

        // A slider's change is stored when its page closes; back at the launcher, it restarts.
        mHost.tap("Pages");
        mHost.tap("App display");
        View bar = ((SignSeekBar) settings.findViewById(R.id.app_icon_size_seekbar)).mSeekBar;
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        int y = at[1] + bar.getHeight() / 2;
        // The drag goes from the bar's middle to its right end.
        mHost.touch(at[0] + bar.getWidth() / 2f, y, at[0] + bar.getWidth() - 1, y, 300);
        mHost.back();
        int iconSize = Utilities.getPrefs(mHost.mApp).getInt("pref_common_apps_icon_size", 0);
        // Closing the page stores 200 under pref_common_apps_icon_size, a different key from the
        // one this page showed in the other test.
        assertEquals(200, iconSize);
        mHost.back();
        // Leaving a settings page does not restart the launcher; only leaving settings itself
        // does.
        assertSame(launcher, mHost.launcher());
        mHost.back();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(LauncherHost.findType(progress.getWindow().getDecorView(), ProgressBar.class));
        // The restart's progress dialog held a ProgressBar and is already closed, and a new
        // launcher has taken over.
        assertFalse(progress.isShowing());
        assertNotSame(launcher, mHost.launcher());
        // The new launcher draws app icons at the stored size.
        assertEquals(iconSize, appIcon("Browser").mIconSize);
    }

    @Test
    public void navigationBarAndWidgetKeysNeedNoRestart() {
        Launcher launcher = mHost.start();
        Utilities.getPrefs(mHost.mApp).edit().putBoolean("pref_is_nav_bar_visible", true).commit();
        int margin = ((ViewGroup.MarginLayoutParams) launcher.mWorkspace.getLayoutParams()).bottomMargin;
        assertTrue(margin > 0);
        // The nav bar key moves the workspace's bottom margin to the nav bar height in the running
        // launcher.
        assertEquals(InvariantDeviceProfile.getNavBarHeight(), margin);
        Utilities.getPrefs(mHost.mApp).edit().putBoolean("pref_home_app_widget_visible", false).commit();
        assertFalse(Launcher.isLauncherProfileChanged);
        Utilities.getPrefs(mHost.mApp).edit().putInt("pref_top_slide_effect", 1).commit();
        // The widget key leaves the static isLauncherProfileChanged flag false, while the top
        // slide effect key sets it.
        assertTrue(Launcher.isLauncherProfileChanged);
        // Neither change replaced the running launcher.
        assertSame(launcher, mHost.launcher());
    }

    @Test
    public void everyOfferedShapeHasAMask() {
        for (IconShape shape : IconShapeOverride.getSupportedShapes(mHost.mApp).values()) {
            // Shapes with an empty path are skipped. Any other path must parse, since
            // createPathFromPathData throws on bad path data and fails the test.
            if (!shape.path.isEmpty()) {
                PathParser.createPathFromPathData(shape.path);
            }
        }
    }
}
