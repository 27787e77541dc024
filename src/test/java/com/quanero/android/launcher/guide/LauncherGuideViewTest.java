/*
 * Each test runs the first-run guide from a fresh start, with singletons reset in setUp. The first
 * test picks two apps in the guide's second step and finishes it. It checks that the launcher is
 * replaced by one that shows only those apps on Home, also after a restart. The second test passes
 * both steps without picking and checks how many apps Home gets.
 */
package com.quanero.android.launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import androidx.lifecycle.ViewModelProvider;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.workspace.homepage.HomeViewModel;
import com.quanero.android.launcher.workspace.model.InstalledApps;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The first-run guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LauncherGuideViewTest {

    private final LauncherHost mHost = new LauncherHost();

    @Before
    public void setUp() {
        LauncherHost.resetSingletons();
    }

    @Test
    public void thePickedAppsGoToHomeAndTheLauncherRestartsIntoIt() {
        mHost.installApps();
        Launcher guided = mHost.start();
        assertEquals("Guide, Step 1/2", mHost.pageShown());
        mHost.tap("Next");
        assertEquals("Guide, Step 2/2", mHost.pageShown());
        mHost.tap("Choose apps");
        mHost.tap("Browser");
        mHost.tap("Maps");
        mHost.tap("OK");

        mHost.tap("Next");
        // Finishing the guide gives a new launcher instance, so the one returned by start is no
        // longer current.
        assertNotSame(guided, mHost.launcher());
        assertEquals("Home", mHost.pageShown());
        assertEquals(Arrays.asList("Browser", "Maps"), mHost.labels());

        mHost.restart();
        // The picked apps survive a restart, so they are stored and not only held by the running
        // launcher.
        assertEquals(Arrays.asList("Browser", "Maps"), mHost.labels());
    }

    @Test
    public void withNoAppPickedTenSystemAppsGoToHome() {
        // Twelve apps, two more than Home takes, with the last argument set to true for each.
        for (int i = 0; i < 12; i++) {
            InstalledApps.install(mHost.mApp, "com.android.app" + i, "App " + i, true);
        }
        mHost.start();
        mHost.tap("Next");
        // Both steps are passed with Next, so Choose apps is never opened.
        mHost.tap("Next");

        // Ten of the twelve installed apps reach Home's items.
        assertEquals(10, new ViewModelProvider(mHost.launcher()).get(HomeViewModel.class).mAllItems.size());
    }
}
