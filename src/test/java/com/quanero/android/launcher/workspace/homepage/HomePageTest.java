/*
 * Drives the home page through LauncherHost with presses, taps and typing, then reads the results
 * from the page's item adapter, the started intents, the visible labels and the folder views'
 * tags. Helpers wrap the two menu paths: the page's long-press menu for adding apps or creating a
 * folder, and an item's long-press menu for editing and removing. Setup only installs apps, and
 * each test calls start itself, so a test can write a preference first. Restarts check that adds,
 * removals, folder edits and drag order persist. The last test calls compareItems and
 * HomeViewModel.removeItems directly, with no UI.
 */
package com.quanero.android.launcher.workspace.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.graphics.Color;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Home page of the launcher in its host: launching, folders, adding and removing apps, the
 * edit panel and dragging, and the order rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomePageTest {

    private final LauncherHost mHost = new LauncherHost();

    @Before
    public void setUp() {
        // Home starts empty.
        mHost.installAppsPastGuide();
    }

    private HomePage home() {
        Launcher launcher = mHost.launcher();
        // Uses the workspace's current page rather than page 0; the cast fails with
        // ClassCastException if that page is not a HomePage.
        return (HomePage) launcher.mWorkspace.mPages.get(launcher.mWorkspace.getCurrentItem());
    }

    /** Long-presses the page below the items: the page's option menu. */
    private void pageMenu(String entry) {
        // At xhdpi the 720dp screen is 1440 pixels high, so y 1300 is close to the bottom edge.
        mHost.longPress(360, 1300);
        mHost.tap(entry);
    }

    private void addToHome(String... apps) {
        pageMenu("Add apps");
        for (String app : apps) {
            mHost.tap(app);
        }
        mHost.tap("OK");
    }

    private void createFolder(String title, String color, String... apps) {
        pageMenu("New folder");
        for (String app : apps) {
            mHost.tap(app);
        }
        mHost.tap("OK");
        // After the apps are chosen, a second dialog takes the name and the colour; the colour
        // argument must match a label that dialog shows, such as Red or Default colour.
        mHost.tap("Folder name");
        mHost.type(title);
        mHost.tap(color);
        mHost.tap("OK");
    }

    /** Long-presses the app and taps an entry of its menu. */
    private void appMenu(String app, String entry) {
        mHost.longPress(app);
        mHost.tap(entry);
    }

    private List<String> homeTitles() {
        List<String> titles = new ArrayList<>();
        for (ItemInfo item : home().mItemAdapter.mItems) {
            // Every item needs a non-null title, or toString throws here.
            titles.add(item.title.toString());
        }
        return titles;
    }

    private ComponentName lastStarted() {
        // Throws if no intent has been started yet, so callers use it right after a tap that
        // launches something.
        return mHost.mStartedIntents.get(mHost.mStartedIntents.size() - 1).getComponent();
    }

    private AppFolderInfo folder(String title) {
        // The folder view's tag holds its AppFolderInfo, and the cast fails if the label belongs
        // to an app.
        return (AppFolderInfo) LauncherHost.find(title).getTag();
    }

    @Test
    public void appsLaunchFromHomeAndFromAFolder() {
        mHost.start();
        addToHome("Maps");
        createFolder("Go", "Default colour", "Weather");

        mHost.tap("Maps");
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), lastStarted());
        // Tapping the folder opens it, so the next tap reaches Weather inside it.
        mHost.tap("Go");
        mHost.tap("Weather");
        assertEquals(new ComponentName("com.example.weather", "com.example.weather.Main"), lastStarted());
    }

    @Test
    public void homeListsItemsInRowsAndAFolderOpensOnItsApps() {
        // Written before start so that the launcher reads style 1 when it comes up; with that
        // style the test expects Browser and the folder in one column, at the same x with the
        // folder lower.
        Utilities.getPrefs(mHost.mApp).edit().putInt("pref_home_page_style", 1).commit();
        mHost.start();
        addToHome("Browser");
        createFolder("Go", "Default colour", "Weather", "地图");

        int[] browser = new int[2];
        int[] folder = new int[2];
        LauncherHost.find("Browser").getLocationOnScreen(browser);
        LauncherHost.find("Go").getLocationOnScreen(folder);
        assertEquals(browser[0], folder[0]);
        assertTrue(folder[1] > browser[1]);

        mHost.tap("Go");
        // Go appears twice in the expected list: once as the page item and once more while the
        // folder is open over it.
        assertEquals(Arrays.asList("Browser", "Go", "Go", "Weather", "地图"), mHost.labels());
        mHost.back();
        // Back closes the folder, and its apps' labels disappear with it.
        assertFalse(mHost.labels().contains("Weather"));
    }

    @Test
    public void appsAreAddedAndRemovedOneOrCheckedOrAll() {
        mHost.start();
        addToHome("Browser", "Maps", "Notes", "Weather");
        // Three removal paths are covered: Browser through its own menu, Maps checked in edit mode
        // entered from Notes, and later everything through Select all.
        appMenu("Browser", "Remove");
        appMenu("Notes", "Edit");
        mHost.tap("Maps");
        mHost.tap("Remove from home");
        mHost.tap("Done");
        assertEquals(Arrays.asList("Notes", "Weather"), homeTitles());

        mHost.restart();
        assertEquals(Arrays.asList("Notes", "Weather"), homeTitles());
        pageMenu("Add apps");
        // The expected list shows the home items first, then OK, then a header, then the remaining
        // apps with 地图 after the Latin names.
        assertEquals(Arrays.asList("Notes", "Weather", "OK", "Apps not on home", "Browser", "Calculator",
                "Maps", "地图"), mHost.labels());
        mHost.tap("OK");
        appMenu("Notes", "Edit");
        mHost.tap("Select all");
        mHost.tap("Remove from home");
        assertEquals(0, home().mItemAdapter.mItems.size());
    }

    @Test
    public void foldersAreCreatedEditedFilledAndRemoved() {
        mHost.start();
        createFolder("Trips", "Red", "Weather", "地图");
        assertEquals(Color.parseColor("#FFE53935"), folder("Trips").color);

        mHost.longPress("Trips");
        // In the folder's long-press menu, the tap on its current title opens the editor, where
        // the name becomes Go and the colour Blue.
        mHost.tap("Trips");
        mHost.type("Go");
        mHost.tap("Blue");
        mHost.tap("OK");
        mHost.tap("Go");
        // Inside the open folder, edit mode entered from Weather offers Add apps, which adds
        // Notes; Weather is then checked and removed from the folder.
        appMenu("Weather", "Edit");
        mHost.tap("Add apps");
        mHost.tap("Notes");
        mHost.tap("OK");
        mHost.tap("Weather");
        mHost.tap("Remove from folder");
        mHost.back();

        mHost.restart();
        AppFolderInfo folder = folder("Go");
        // For a 96-pixel icon, the pixel sampled next is (48, 72): centred horizontally and three
        // quarters of the way down.
        assertEquals(Color.parseColor("#FF1E88E5"), folder.color);
        // The icon is drawn in the folder's colour where no app covers it.
        assertEquals(folder.color, folder.iconBitmap.getPixel(folder.iconBitmap.getWidth() / 2,
                folder.iconBitmap.getHeight() * 3 / 4));
        mHost.tap("Go");
        // After the restart the folder holds Notes and 地图, because Notes was added and Weather
        // removed.
        assertEquals(Arrays.asList("Go", "Go", "Notes", "地图"), mHost.labels());
        mHost.back();

        mHost.longPress("Go");
        mHost.tap("Remove");
        assertFalse(mHost.labels().contains("Go"));
        // Its apps are back among the apps in no folder.
        pageMenu("New folder");
        // The New folder dialog lists the apps that are in no folder, so finding Notes and 地图
        // there shows that removing the folder released them.
        assertTrue(mHost.labels().containsAll(Arrays.asList("Notes", "地图")));
    }

    @Test
    public void aDraggedItemKeepsItsPlace() {
        mHost.start();
        addToHome("Browser", "Calculator", "Maps", "Notes");
        appMenu("Browser", "Edit");
        // Dropping Browser on Maps puts it at Maps' index and moves the items in between back one
        // place: Browser, Calculator, Maps, Notes becomes Calculator, Maps, Browser, Notes.
        mHost.move(LauncherHost.find("Browser"), LauncherHost.find("Maps"));
        assertEquals(Arrays.asList("Calculator", "Maps", "Browser", "Notes"), homeTitles());

        // A tap after the drag checks the item that now shows there.
        mHost.tap("Calculator");
        // Calculator now sits where Browser used to be, so it is the item removed; after the
        // restart the dragged order remains without it.
        mHost.tap("Remove from home");
        mHost.tap("Done");
        mHost.restart();
        assertEquals(Arrays.asList("Maps", "Browser", "Notes"), homeTitles());
    }

    @Test
    public void itemsSortByPositionAndARemovalNumbersTheRestInOrder() {
        List<ItemInfo> items = new ArrayList<>();
        // Positions arrive out of order; items.get(1) holds position 0, which sorting must move to
        // the front.
        for (int position : new int[]{2, 0, 3, 1}) {
            AppInfo app = new AppInfo();
            app.componentName = new ComponentName("org.app" + position, "org.app" + position + ".Main");
            app.title = "app" + position;
            app.position = position;
            items.add(app);
        }
        ItemInfo first = items.get(1);
        // Sorting orders by position, so 2, 0, 3, 1 becomes 0, 1, 2, 3, and the object kept as
        // first must now be at index 0.
        Collections.sort(items, HomeItemAdapter::compareItems);
        assertEquals(Arrays.asList(0, 1, 2, 3), Arrays.asList(items.get(0).position,
                items.get(1).position, items.get(2).position, items.get(3).position));
        assertEquals(first, items.get(0));

        HomeViewModel model = new HomeViewModel(mHost.mApp);
        // The model's list is filled in the position order 3, 1, 0, 2; removing position 1 leaves
        // 0, 2, 3, which must come back sorted and renumbered 0, 1, 2 with no gap.
        model.mAllItems.addAll(Arrays.asList(items.get(3), items.get(1), items.get(0), items.get(2)));
        model.removeItems(items.get(1));
        assertEquals(Arrays.asList(items.get(0), items.get(2), items.get(3)), model.mAllItems);
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(items.get(0).position,
                items.get(2).position, items.get(3).position));
    }
}
