/*
 * Builds AllAppsList and AppInfo from apps installed through InstalledApps and checks what the
 * model derives for each app. On add it fills the title, content description and icon. A second
 * add of the same app for the same user is dropped from both data and added. A Chinese label gives
 * pinyin and its initial. Singletons are reset first so that the icon cache and device profile
 * belong to this test's application.
 */
package com.quanero.android.launcher.workspace.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.os.Process;

import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules each app goes through when the model lists it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // LauncherActivityInfo trims labels by their drawn glyphs
public class AllAppsListTest {

    private Context mContext;

    @Before
    public void setUp() {
        // The reset comes before anything is fetched, so getInstance below builds a profile for
        // this test's application rather than handing back an earlier one.
        InstalledApps.resetSingletons();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void addFillsTitleAndIconAndSkipsAnAppAlreadyListedForTheUser() {
        AllAppsList list = new AllAppsList(
                new IconCache(mContext, InvariantDeviceProfile.getInstance(mContext)));
        LauncherActivityInfo maps = InstalledApps.install(mContext, "org.maps", "Maps");
        LauncherActivityInfo notes = InstalledApps.install(mContext, "org.notes", "Notes");

        list.add(new AppInfo(maps, Process.myUserHandle()), maps);
        list.add(new AppInfo(notes, Process.myUserHandle()), notes);
        // The same activity for the same user a second time, so data and added both stay at two
        // entries.
        list.add(new AppInfo(maps, Process.myUserHandle()), maps);

        assertEquals(2, list.data.size());
        assertEquals(2, list.added.size());
        assertEquals("Maps", list.data.get(0).title.toString());
        assertEquals("Maps", list.data.get(0).contentDescription.toString());
        // The icon must already be set when add returns, without any later load.
        assertNotNull(list.data.get(0).iconBitmap);
    }

    @Test
    public void chineseLabelGivesJoinedPinyinAndItsInitial() {
        LauncherActivityInfo map = InstalledApps.install(mContext, "org.ditu", "地图");

        AppInfo app = new AppInfo(map, Process.myUserHandle());

        assertEquals("ditu", app.pinyin);
        assertEquals("D", app.firstLetter);
    }
}
