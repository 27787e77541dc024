/*
 * Checks the workspace with the content page setting on: setUp commits
 * pref_aggregation_page_enabled before starting the host, so the launcher builds its pages with
 * the setting already in place. One test checks the page order and that going home returns to
 * index 1. The other follows the blurred background's alpha as swipes move across the three pages.
 */
package com.quanero.android.launcher.workspace.contentpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.component.view.BlurImageView;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.allapppage.AllAppPage;
import com.quanero.android.launcher.workspace.homepage.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** With the content page set: it comes first, and the blurred background by page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ContentPageTest {

    private final LauncherHost mHost = new LauncherHost();
    private Launcher mLauncher;

    @Before
    public void setUp() {
        mHost.installAppsPastGuide();
        Utilities.getPrefs(mHost.mApp).edit().putBoolean("pref_aggregation_page_enabled", true).commit();
        mLauncher = mHost.start();
    }

    @Test
    public void theContentPageComesFirstAndHomeIsSecond() {
        assertTrue(mLauncher.mWorkspace.mPages.get(0) instanceof ContentPage);
        assertTrue(mLauncher.mWorkspace.mPages.get(1) instanceof HomePage);
        assertTrue(mLauncher.mWorkspace.mPages.get(2) instanceof AllAppPage);
        // The launcher opens on Home even though the content page sits at index 0.
        assertEquals("Home", mHost.pageShown());

        // Swiping right goes back to the page before Home, the content page.
        mHost.swipe("right");
        assertEquals("Content", mHost.pageShown());
        mHost.home();
        // Home is at index 1 once the content page comes first.
        assertEquals(1, mLauncher.mWorkspace.getCurrentItem());
    }

    @Test
    public void theBlurredBackgroundHidesOnHomeOnly() {
        BlurImageView background = mLauncher.mContainerView.mBackgroundView;
        // Alpha 0 on Home hides the blurred background; the other pages show it fully at 1.
        assertEquals(0f, background.getAlpha(), 0f);

        mHost.swipe("right");
        assertEquals(1f, background.getAlpha(), 0f);
        mHost.swipe("left");
        assertEquals(0f, background.getAlpha(), 0f);
        // The second left swipe moves from Home to All apps, index 2.
        mHost.swipe("left");
        assertEquals("All apps", mHost.pageShown());
        assertEquals(1f, background.getAlpha(), 0f);
    }
}
