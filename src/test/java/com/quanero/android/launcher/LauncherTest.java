/*
 * Each test starts the launcher in a LauncherHost, after setUp has called installAppsPastGuide,
 * and checks what it shows on a 360x720 dp xhdpi screen. The tests then drive it with swipes, long
 * presses, Home and Back, and read the page name from pageShown. They also check view state: the
 * two workspace pages, the theme's text and system UI flags, the attach menu, and the blurred
 * background's alpha.
 */
package com.quanero.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.quanero.android.launcher.component.view.BlurImageView;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.workspace.allapppage.AllAppPage;
import com.quanero.android.launcher.workspace.allapppage.AllAppViewModel;
import com.quanero.android.launcher.workspace.homepage.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The launcher after its guide: the start, the home button and Back, page swipes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LauncherTest {

    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * host.
     */
    private final LauncherHost mHost = new LauncherHost();

    @Before
    public void setUp() {
        mHost.installAppsPastGuide();
    }

    @Test
    public void startsOnHomeWithAllAppsBoundInTheWallpapersThemeAndWidgetsListened() {
        Launcher launcher = mHost.start();

        assertEquals("Home", mHost.pageShown());
        // Page 0 is the home page and page 1 is all apps; a left swipe goes from the first to the
        // second.
        assertTrue(launcher.mWorkspace.mPages.get(0) instanceof HomePage);
        assertTrue(launcher.mWorkspace.mPages.get(1) instanceof AllAppPage);
        // Only the count is compared: every app in LauncherHost.APPS must be bound, with no labels
        // checked.
        assertEquals(LauncherHost.APPS.length,
                new ViewModelProvider(launcher).get(AllAppViewModel.class).mAllApps.size());
        // A static wallpaper and no light-theme setting: the dark theme with the blurred background.
        assertTrue(ThemeManager.isBlurBackground(launcher));
        // The first BubbleTextView found in the workspace stands for all labels, which the dark
        // theme draws in the light text color.
        assertEquals(launcher.getColor(R.color.light_text_color),
                LauncherHost.findType(launcher.mWorkspace, BubbleTextView.class).getCurrentTextColor());
        int systemUi = launcher.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((systemUi & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        // With the light-status-bar flag clear, the status bar keeps its light icons, which suit
        // the dark theme.
        assertEquals(0, systemUi & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertTrue(shadowOf(launcher.mAppWidgetHost).isListening());
    }

    @Test
    public void homeButtonClosesTheMenuAndGoesHomeAndBackStays() {
        Launcher launcher = mHost.start();
        mHost.swipe("left");
        mHost.longPress("Browser");
        assertTrue(launcher.mAttachMenuView.isShowing());

        mHost.home();
        assertFalse(launcher.mAttachMenuView.isShowing());
        assertEquals("Home", mHost.pageShown());

        // Back on the home page neither changes the page nor finishes the activity.
        mHost.back();
        assertEquals("Home", mHost.pageShown());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void theBlurredBackgroundShowsOnAllAppsOnly() {
        Launcher launcher = mHost.start();
        BlurImageView background = launcher.mContainerView.mBackgroundView;
        assertNotNull(background.mBlurImage);
        // The blur image is ready from the start, but the view stays fully transparent until all
        // apps shows.
        assertEquals(0f, background.getAlpha(), 0f);

        mHost.swipe("left");
        assertEquals("All apps", mHost.pageShown());
        assertEquals(1f, background.getAlpha(), 0f);

        mHost.swipe("right");
        assertEquals("Home", mHost.pageShown());
        assertEquals(0f, background.getAlpha(), 0f);
    }
}
