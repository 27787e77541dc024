/*
 * Exercises the two long-press menus through LauncherHost on a 360 by 720 dp screen: the attach
 * menu of an app on Home and the option menu of the page. setUp adds Browser and Maps to Home
 * through HomeItemRepositoryImpl before starting the host, so the launcher loads them as Home
 * items. Each test long-presses, reads the visible labels, taps an entry and checks the started
 * intent, the activity on top or the latest toast. Started intents pile up in
 * mHost.mStartedIntents, so each check removes the one it read and the next check sees the next
 * intent.
 */
package com.quanero.android.launcher.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.settings.SettingsActivity;
import com.quanero.android.launcher.wallpaper.WallpaperPickerActivity;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ShortcutInfo;
import com.quanero.android.launcher.workspace.model.repository.HomeItemRepositoryImpl;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The long-press menus: an app's attach menu and the page's option menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LauncherMenusTest {

    private final LauncherHost mHost = new LauncherHost();
    private Launcher mLauncher;

    /** Browser and Maps on Home, Browser publishing New tab, Bookmarks and History. */
    @Before
    public void setUp() {
        mHost.installAppsPastGuide();
        LauncherApps apps = mHost.mApp.getSystemService(LauncherApps.class);
        for (String pkg : new String[] {"com.example.browser", "com.example.maps"}) {
            // Takes the first launcher activity of each package for the current user.
            LauncherActivityInfo activity = apps.getActivityList(pkg, Process.myUserHandle()).get(0);
            AppInfo app = new AppInfo(activity, Process.myUserHandle());
            // Copies the activity label into title so the Home icon shows that text and can be
            // long-pressed by it.
            app.title = activity.getLabel();
            new HomeItemRepositoryImpl(mHost.mApp).add(app);
        }
        mLauncher = mHost.start();
    }

    @Test
    public void anAppsMenuShowsItsShortcutsThePagesItemsAndTheSystemsAndEachStartsItsAction() {
        mHost.longPress("Browser");
        // The list has Browser and Maps, then Browser's three shortcuts, then Edit and Remove,
        // then App info and Uninstall.
        assertEquals(Arrays.asList("Browser", "Maps", "New tab", "Bookmarks", "History", "Edit", "Remove",
                "App info", "Uninstall"), mHost.labels());
        // No room above the icon: the menu opens below it, drawn where it was placed on the screen.
        assertEquals(1, mLauncher.mAttachMenuView.mMenuViewPosition);
        // Reads where the menu container was actually drawn, to compare with the location the menu
        // view stored.
        int[] menu = new int[2];
        mLauncher.mAttachMenuView.mMenuContainerView.getLocationOnScreen(menu);
        assertEquals(mLauncher.mAttachMenuView.mMenuViewLocation[1], menu[1]);

        mHost.tap("New tab");
        // Tapping a shortcut starts its action; removing that intent leaves the list empty for the
        // checks below.
        assertEquals("com.example.browser.action.new_tab", mHost.mStartedIntents.remove(0).getAction());

        // The turned-off shortcut still shows in the menu, but tapping it only shows a toast and
        // starts nothing.
        mHost.disableShortcut("History");
        mHost.longPress("Browser");
        mHost.tap("History");
        assertEquals("History is turned off", ShadowToast.getTextOfLatestToast());
        assertTrue(mHost.mStartedIntents.isEmpty());

        mHost.longPress("Browser");
        mHost.tap("App info");
        Intent details = mHost.mStartedIntents.remove(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // App info opens the system's application details screen for the package: URI of Browser.
        assertEquals("package:com.example.browser", details.getDataString());

        mHost.longPress("Browser");
        mHost.tap("Uninstall");
        Intent uninstall = mHost.mStartedIntents.remove(0);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstall uses ACTION_DELETE, and the data's scheme-specific part is the package name.
        assertEquals("com.example.browser", uninstall.getData().getSchemeSpecificPart());

        // An item with no target component has no shortcuts to ask for.
        assertTrue(mLauncher.mShortcutsDataProvider.getShortcutInfosForItem(new AppInfo()).isEmpty());
    }

    @Test
    public void thePagesMenuOffersItsOptionsAndEachDoesItsAction() {
        // A press at pixel (360, 1100) opens the page's option menu rather than an app's, so the
        // list starts with the Home items and then the page options.
        mHost.longPress(360, 1100);
        assertEquals(Arrays.asList("Browser", "Maps", "Add apps", "New folder", "Add widget", "Wallpaper",
                "Settings"), mHost.labels());
        mHost.tap("Settings");
        assertTrue(mHost.top() instanceof SettingsActivity);

        // home() brings the launcher back on top before the page is long-pressed again.
        mHost.home();
        mHost.longPress(360, 1100);
        mHost.tap("Wallpaper");
        assertTrue(mHost.top() instanceof WallpaperPickerActivity);

        mHost.home();
        mHost.longPress(360, 1100);
        mHost.tap("Add widget");
        // Add widget starts the system's widget picker intent.
        assertEquals("android.appwidget.action.APPWIDGET_PICK", mHost.mStartedIntents.remove(0).getAction());

        mHost.longPress(360, 1100);
        mHost.tap("Add apps");
        assertTrue(mHost.labels().contains("Apps not on home"));
        // OK closes the dialog before the page menu is opened again.
        mHost.tap("OK");
        mHost.longPress(360, 1100);
        mHost.tap("New folder");
        assertTrue(mHost.labels().contains("Apps not in a folder"));

        // The app menu's page item opens the page's edit panel.
        mHost.tap("OK");
        mHost.longPress("Browser");
        mHost.tap("Edit");
        // Edit opens the edit panel of page 0, where Browser sits.
        assertTrue(mLauncher.mWorkspace.mPages.get(0).mEditPanel.isShow);
    }

    /**
     * A shortcut's disabled bits: 4 and 8 alone still start it; others show a message, by bit 1
     * (safe mode), 0x10 or 0x20 (the shortcut is off), else the app is not available.
     */
    @Test
    public void disabledBitsDecideBetweenStartingAndWhichMessageShows() {
        // Opens Browser's menu so the New tab row exists and can be clicked directly, with its
        // disabled bits set by hand.
        mHost.longPress("Browser");
        // The menu row, whose content description is the shortcut's label.
        View newTab = LauncherHost.find("New tab");
        ShortcutInfo shortcut = (ShortcutInfo) newTab.getTag();

        // Bits 4 and 8 together still start the shortcut, so exactly one intent is recorded.
        shortcut.isDisabled = 4 | 8;
        mLauncher.onClick(newTab);
        mHost.settle();
        assertEquals(1, mHost.mStartedIntents.size());

        // 1 | 0x10 shows the safe-mode message, so bit 1 is checked before 0x10; 0x20 alone gives
        // the shortcut message; 2 matches neither and gives the app message.
        int[] bits = {1 | 0x10, 0x20, 2};
        String[] messages = {"Downloaded app disabled in Safe mode", "Shortcut isn't available", "App isn't available"};
        for (int i = 0; i < bits.length; i++) {
            shortcut.isDisabled = bits[i];
            mLauncher.onClick(newTab);
            mHost.settle();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the three disabled cases started anything, so the count stays at the single
        // intent from bits 4 and 8.
        assertEquals(1, mHost.mStartedIntents.size());
    }
}
