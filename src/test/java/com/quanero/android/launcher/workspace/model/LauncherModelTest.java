/*
 * Runs LauncherModel against apps installed in Robolectric and records each bind in a Callbacks
 * object, so assertions read the latest lists the model handed over. Setup resets the singletons
 * and runs async tasks inline, so forceReload has bound everything by the time it returns. Package
 * events post to the main looper instead and need idle before their effect shows. The one test
 * covers a first load, then a load with a home item and a folder written straight to the
 * repositories, then an added, a removed and a relabelled package, checking the bound apps, home
 * items and folder apps after each step.
 */
package com.quanero.android.launcher.workspace.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Looper;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.MultiHashMap;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.repository.HomeAppFolderRepositoryImpl;
import com.quanero.android.launcher.workspace.model.repository.HomeItemRepositoryImpl;
import com.quanero.android.launcher.workspace.widgets.WidgetListRowEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The model loads apps, home items and folders, binds them, and reloads on package events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // LauncherActivityInfo trims labels by their drawn glyphs
public class LauncherModelTest {

    /**
     * Keeps only the latest list from each bind it cares about; widget and deep-shortcut binds are
     * ignored.
     */
    static class Callbacks implements LauncherModel.ModelLoadCallbacks {
        ArrayList<AppInfo> apps;
        ArrayList<ItemInfo> homeItems;
        HashMap<String, ArrayList<AppInfo>> folderApps;

        @Override
        public void bindAllApplications(ArrayList<AppInfo> apps) {
            this.apps = apps;
        }

        @Override
        public void bindAllWidgets(ArrayList<WidgetListRowEntry> widgets) {
        }

        @Override
        public void bindHomeApplications(ArrayList<ItemInfo> items) {
            homeItems = items;
        }

        @Override
        public void bindHomeFolderApplications(HashMap<String, ArrayList<AppInfo>> folderApps) {
            this.folderApps = folderApps;
        }

        @Override
        public void bindDeepShortcutMap(MultiHashMap<ComponentKey, String> deepShortcutMap) {
        }
    }

    /**
     * Held in a field so that the model's WeakReference has a strong holder for the whole test; a
     * local object could be collected and the binds lost.
     */
    private final Callbacks mCallbacks = new Callbacks();

    @Before
    public void setUp() {
        InstalledApps.resetSingletons();
        // Loads run on the calling thread, so each bind has happened when a call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The items' titles in alphabetical order; the model keeps the order LauncherApps lists. */
    private static List<String> titles(List<? extends ItemInfo> items) {
        List<String> titles = new ArrayList<>();
        for (ItemInfo item : items) {
            titles.add(item.title.toString());
        }
        Collections.sort(titles);
        return titles;
    }

    private static <T extends ItemInfo> T find(List<T> items, String title) {
        for (T item : items) {
            if (title.contentEquals(item.title)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void bindsAppsHomeItemsAndFoldersAndReloadsOnPackageEvents() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherActivityInfo alphaActivity = InstalledApps.install(context, "org.alpha", "Alpha");
        InstalledApps.install(context, "org.beta", "Beta");
        // Because setup cleared LauncherAppState, this creates a fresh state and model for this
        // test's application.
        LauncherModel model = LauncherAppState.getInstance(context).mModel;
        model.mCallbacks = new WeakReference<>(mCallbacks);

        // With the inline executor the load runs on this thread, so mCallbacks.apps is set once
        // the call returns.
        model.forceReload();
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(mCallbacks.apps));
        int iconSize = InvariantDeviceProfile.getInstance(context).iconBitmapSize;
        for (AppInfo app : mCallbacks.apps) {
            // Every icon must have the profile's iconBitmapSize as its width.
            assertEquals(iconSize, app.iconBitmap.getWidth());
        }

        AppInfo alpha = find(mCallbacks.apps, "Alpha");
        AppInfo beta = find(mCallbacks.apps, "Beta");
        AppFolderInfo folder = new AppFolderInfo();
        folder.id = "folder-1";
        folder.title = "Tools";
        folder.position = 1;
        folder.apps = new ArrayList<>(Arrays.asList(beta));
        // Stores Alpha and the Tools folder as home items, and Beta as the folder's app, straight
        // into the repositories; the reload must read them back from there.
        new HomeItemRepositoryImpl(context).add(alpha, folder);
        new HomeAppFolderRepositoryImpl(context).add(folder);
        model.forceReload();
        assertEquals(Arrays.asList("Alpha", "Tools"), titles(mCallbacks.homeItems));
        // The home item for Alpha must be the very object in the app list, not just an equal copy.
        assertSame(find(mCallbacks.apps, "Alpha"), find(mCallbacks.homeItems, "Alpha"));
        // Folder apps come back keyed by the folder's id.
        assertEquals(Arrays.asList("Beta"), titles(mCallbacks.folderApps.get("folder-1")));

        ShadowLauncherApps launcherApps = shadowOf(context.getSystemService(LauncherApps.class));
        LauncherActivityInfo gamma = InstalledApps.install(context, "org.gamma", "Gamma");
        launcherApps.notifyPackageAdded("org.gamma");
        // Idling the main looper runs the posted package work; without it, apps would still hold
        // the previous bind.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(mCallbacks.apps));

        InstalledApps.uninstall(context, alphaActivity);
        // Removing Alpha's package also drops it from the home items, leaving only the folder.
        launcherApps.notifyPackageRemoved("org.alpha");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Beta", "Gamma"), titles(mCallbacks.apps));
        assertEquals(Arrays.asList("Tools"), titles(mCallbacks.homeItems));

        // An updated package shows its new label, not the one cached for the old version.
        InstalledApps.uninstall(context, gamma);
        // Gamma is replaced by Gamma Pro under the same component, org.gamma/org.gamma.Main, so
        // only the label tells the two apart.
        InstalledApps.install(context, "org.gamma", "Gamma Pro");
        launcherApps.notifyPackageAdded("org.gamma");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Beta", "Gamma Pro"), titles(mCallbacks.apps));
    }
}
