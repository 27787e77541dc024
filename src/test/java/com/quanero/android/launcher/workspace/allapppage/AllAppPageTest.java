/*
 * Tests the All apps page of the launcher running in LauncherHost. setUp swipes left from Home and
 * keeps the page that is then current as the AllAppPage. The section adapter's list mixes section
 * headers with apps, and shown flattens it to header letters and app labels so the order can be
 * compared. The tests cover the default sections and the index's jump to a section, starting an
 * app by tapping it, and how setAllAppAndSections builds sections and header positions from a
 * given list.
 */
package com.quanero.android.launcher.workspace.allapppage;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.os.Process;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.workspace.Workspace;
import com.quanero.android.launcher.workspace.model.InstalledApps;
import com.quanero.android.launcher.workspace.model.object.AppIndexInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lib.ui.popup.base.enums.PopupStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** All apps (its sections and the index) and starting an app from it, through the launcher in its host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AllAppPageTest {

    private final LauncherHost mHost = new LauncherHost();
    private AllAppPage mPage;

    @Before
    public void setUp() {
        mHost.installAppsPastGuide();
        mHost.start();
        // One swipe left moves from Home to All apps.
        mHost.swipe("left");
        Workspace workspace = mHost.launcher().mWorkspace;
        mPage = (AllAppPage) workspace.mPages.get(workspace.getCurrentItem());
    }

    @Test
    public void appsStandUnderTheirSectionsAndALetterOfTheIndexScrollsToItsSection() {
        assertEquals(Arrays.asList("B", "Browser", "C", "Calculator", "D", "地图", "M", "Maps", "N", "Notes",
                "W", "Weather"), shown(mPage.mAllAppSectionAdapter.mItems));

        // Tapping a letter of the index shows its popup; tapping D then dismisses it and scrolls
        // the list.
        mHost.tap("B");
        assertEquals(PopupStatus.Show, mPage.mSectionIndexView.popupStatus);
        mHost.tap("D");

        assertEquals(PopupStatus.Dismiss, mPage.mSectionIndexView.popupStatus);
        // Position 4 is the D header: B, Browser, C and Calculator come before it.
        assertEquals(4, ((GridLayoutManager) mPage.mAppListView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void tappingAnAppStartsIt() {
        mHost.tap("Browser");

        assertEquals(1, mHost.mStartedIntents.size());
        assertEquals(new ComponentName("com.example.browser", "com.example.browser.Main"),
                mHost.mStartedIntents.get(0).getComponent());
    }

    @Test
    public void sectionsFollowTheInitialsAndEachHeaderKnowsItsPosition() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        // apps.size() numbers the packages org.0 to org.5 in the order the labels are listed.
        for (String label : new String[] {"Zoo", "地图", "apple", "9 lives", "Dog", "Avocado"}) {
            AppInfo app = new AppInfo(InstalledApps.install(mHost.mApp, "org." + apps.size(), label),
                    Process.myUserHandle());
            app.title = label;
            apps.add(app);
        }

        mPage.setAllAppAndSections(apps);

        // Headers are upper-case initials: the digit 9 has its own section, apple and Avocado
        // share A, and 地图 joins Dog under D.
        assertEquals(Arrays.asList("9", "9 lives", "A", "apple", "Avocado", "D", "Dog", "地图", "Z", "Zoo"),
                shown(mPage.mAllAppSectionAdapter.mItems));
        // Positions count both headers and apps: 9 at 0, A at 2 after 9 lives, D at 5 after apple
        // and Avocado, and Z at 8 after Dog and 地图.
        assertEquals(Arrays.asList(0, 2, 5, 8),
                mPage.mAppIndexs.stream().map(index -> index.position).collect(Collectors.toList()));
    }

    /** The headers' sections and the apps' labels, in list order. */
    private static List<String> shown(List<ItemInfo> items) {
        // AppIndexInfo items are headers and give their section; every other item gives its title.
        return items.stream().map(item -> item instanceof AppIndexInfo ? ((AppIndexInfo) item).section
                : item.title.toString()).collect(Collectors.toList());
    }
}
