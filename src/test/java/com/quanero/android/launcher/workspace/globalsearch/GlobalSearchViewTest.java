/*
 * Tests the over-slide at the top of Home and the app search it can open, on a 360 by 720 dp
 * screen. setUp starts the launcher and keeps the page at mHomeIndex. The tests drive the gesture
 * through LauncherHost touches or by calling onPageTopSlide with a half and a distance. They then
 * read the static HostStatusBarManager.sNotificationsExpanded and the page's mGlobalSearchShowing
 * to see which action ran. GlobalSearchView.findApps is called directly to check which labels
 * match.
 */
package com.quanero.android.launcher.workspace.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.util.DisplayMetrics;

import com.quanero.android.launcher.HostStatusBarManager;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.workspace.BasePage;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An over-slide at the top of Home pulls down the notifications or opens the app search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GlobalSearchViewTest {

    private final LauncherHost mHost = new LauncherHost();
    private Launcher mLauncher;
    private BasePage mHome;

    @Before
    public void setUp() {
        mHost.installAppsPastGuide();
        mLauncher = mHost.start();
        mHome = mLauncher.mWorkspace.mPages.get(mLauncher.mWorkspace.mHomeIndex);
    }

    @Test
    public void overSlidingOnTheLeftPullsDownNotificationsAndOnTheRightSearchesAndLaunches() {
        // A plain swipe down expands the notifications, and the page is back at full scale
        // afterwards.
        mHost.swipe("down");
        assertTrue(HostStatusBarManager.sNotificationsExpanded);
        assertEquals(1f, mHome.rootView.getScaleX(), 0f);

        DisplayMetrics metrics = mHost.mApp.getResources().getDisplayMetrics();
        // Drags down the right side at 80% of the width, from 20% to 80% of the height, which
        // opens the search instead of the notifications.
        mHost.touch(metrics.widthPixels * 0.8f, metrics.heightPixels * 0.2f,
                metrics.widthPixels * 0.8f, metrics.heightPixels * 0.8f, 300);
        GlobalSearchView search = mHome.mGlobalSearchView;
        assertTrue(search.isShowing());
        // Typing "ma" brings up Maps to tap; launching it also closes the search.
        mHost.type("ma");
        mHost.tap("Maps");

        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"),
                mHost.mStartedIntents.get(0).getComponent());
        assertFalse(search.isShowing());
    }

    @Test
    public void aShortOverSlideOnlyShrinksThePageAndTheSettingPicksTheActionOfEachHalf() {
        // A slide of 100 on the left half only scales the page to 0.95; neither action runs.
        mHome.onPageTopSlide(0, 100);
        assertEquals(0.95f, mHome.rootView.getScaleX(), 0.001f);
        assertFalse(HostStatusBarManager.sNotificationsExpanded);
        assertFalse(mHome.mGlobalSearchShowing);

        // {effect, half (0 left, 1 right), 1 when it searches}
        int[][] cases = {{1, 0, 1}, {1, 1, 0}, {2, 1, 0}, {3, 0, 1}};
        // Each case slides 400: effect 1 searches on the left and pulls the notifications down on
        // the right, effect 2 pulls them down on the right, and effect 3 searches on the left.
        for (int[] c : cases) {
            mLauncher.mLauncherProfile.pageTopSlideEffect = c[0];
            mHome.onPageTopSlide(c[1], 400);
            // Arrays.toString(c) names the failing case in the assertion message.
            assertEquals(Arrays.toString(c), c[2] == 1, mHome.mGlobalSearchShowing);
            assertEquals(Arrays.toString(c), c[2] == 0, HostStatusBarManager.sNotificationsExpanded);
            // Resets the view, the page's flag and the static flag, so each case starts with
            // nothing expanded or showing.
            mHome.resetViewState();
            mHost.settle();
            mHome.mNotificationBarExpand = false;
            HostStatusBarManager.sNotificationsExpanded = false;
        }
    }

    @Test
    public void theSearchFindsTheLabelsThatHoldTheTextInAnyCase() {
        List<AppInfo> apps = new ArrayList<>();
        for (String label : new String[] {"Maps", "Notes", "Google maps", "地图"}) {
            apps.add(new AppInfo(label, null));
        }

        // The query is trimmed and matched in any case anywhere in the label: " MAP " finds Maps
        // and Google maps, in list order, but not Notes or 地图.
        assertEquals(Arrays.asList("Maps", "Google maps"), titles(GlobalSearchView.findApps(apps, " MAP ")));
        assertEquals(Arrays.asList("地图"), titles(GlobalSearchView.findApps(apps, "图")));
        // A query of only spaces matches nothing, not every app.
        assertTrue(GlobalSearchView.findApps(apps, " ").isEmpty());
    }

    private static List<String> titles(List<AppInfo> apps) {
        List<String> titles = new ArrayList<>();
        for (AppInfo app : apps) {
            // title is a CharSequence, so it is turned into a String for comparison.
            titles.add(app.title.toString());
        }
        return titles;
    }
}
