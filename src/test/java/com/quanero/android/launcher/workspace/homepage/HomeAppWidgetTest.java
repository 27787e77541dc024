/*
 * Drives the launcher in LauncherHost through the home page's widget flows: adding, cancelling,
 * replacing and editing a widget. After each step it compares three records: the ids the
 * launcher's AppWidgetHost holds, the app_widget_id rows in the widget repository, and what page
 * 0's widget container shows. Each test starts from installAppsPastGuide and start, then opens the
 * picker from the page's long-press menu. Restarts check that the stored state is what comes back,
 * including the container height and visibility set through the edit view's seek bar.
 */
package com.quanero.android.launcher.workspace.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import com.quanero.android.launcher.LauncherHost;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.model.repository.AppWidgetRepositoryImpl;
import com.quanero.android.library.seekbar.SignSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home widget and the editor of its container, through the launcher in its host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomeAppWidgetTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own host and nothing
     * carries over between tests.
     */
    private final LauncherHost mHost = new LauncherHost();

    @Before
    public void setUp() {
        mHost.installAppsPastGuide();
        mHost.start();
    }

    /** Long-presses the empty page and picks "Add widget" from its menu. */
    private void openPicker() {
        // With the @Config qualifiers the screen is 720 by 1440 pixels, because xhdpi has a
        // density of 2, so x 360 is the horizontal middle and y 1000 lies in the lower part.
        mHost.longPress(360, 1000);
        mHost.tap("Add widget");
    }

    private int[] hostIds() {
        // A widget id that was allocated and never freed, such as one from a cancelled or replaced
        // widget, shows up in this array.
        return mHost.launcher().mAppWidgetHost.getAppWidgetIds();
    }

    private List<Integer> storedIds() {
        List<Integer> ids = new ArrayList<>();
        // Reads every row with no filter, so a duplicate row for one id shows as two entries;
        // try-with-resources closes the cursor.
        try (Cursor cursor = new AppWidgetRepositoryImpl(mHost.mApp)
                .query(new String[] {"app_widget_id"}, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }

    private HomeAppWidgetContainer container() {
        // The cast assumes the home page is the first page of the workspace.
        return ((HomePage) mHost.launcher().mWorkspace.mPages.get(0)).mAppWidgetContainer;
    }

    @Test
    public void aPickedWidgetShowsOnHomeStaysAfterARestartAndGoesWhenRemoved() {
        openPicker();
        mHost.pickWidget("Forecast");
        // The result is ignored, so this line is a check only if find fails when no view shows the
        // label.
        LauncherHost.find("Forecast");
        int[] ids = hostIds();
        assertEquals(1, ids.length);
        // The single host id must also be the only stored row, so the host allocation and the
        // database agree.
        assertEquals(List.of(ids[0]), storedIds());

        // Removing after a restart shows that the widget was rebuilt from its stored row and not
        // just kept in memory.
        mHost.restart();
        mHost.longPress("Forecast");
        mHost.tap("Remove");

        assertEquals(0, container().getChildCount());
        assertEquals(0, hostIds().length);
        assertEquals(List.of(), storedIds());
    }

    @Test
    public void aCancelledPickOrSetupFreesTheIdAndAddsNothing() {
        openPicker();
        // A null pick backs out of the picker, and any id allocated for it must be released.
        mHost.pickWidget(null);
        assertEquals(0, hostIds().length);

        openPicker();
        mHost.pickWidget("Note");
        assertEquals(1, hostIds().length);
        // Passing false declines the widget's setup, so the id counted just above must be freed
        // and no row written.
        mHost.configureWidget(false);

        assertEquals(0, hostIds().length);
        assertEquals(List.of(), storedIds());
        // The container records no widget after the failed setup.
        assertNull(container().appWidgetInfo);
    }

    @Test
    public void replacingShowsTheNewWidgetOnceSetUpAndReleasesTheOldOne() {
        openPicker();
        mHost.pickWidget("Forecast");
        int oldId = hostIds()[0];
        mHost.longPress("Forecast");
        mHost.tap("Replace widget");
        mHost.pickWidget("Note");
        // The new widget waits for its setup screen; the old one stays meanwhile.
        LauncherHost.find("Forecast");

        // Only a successful setup swaps the widgets: exactly one id remains, it differs from
        // oldId, and it is both the stored row and the container's info.
        mHost.configureWidget(true);

        int[] ids = hostIds();
        assertEquals(1, ids.length);
        assertEquals(List.of(ids[0]), storedIds());
        assertEquals(ids[0], container().appWidgetInfo.appWidgetId);
        assertEquals(1, container().getChildCount());
        assertNotEquals(oldId, ids[0]);
        LauncherHost.find("Note");
    }

    @Test
    public void theEditViewSetsTheContainersHeightAndVisibilityAndBothAreKept() {
        openPicker();
        mHost.pickWidget("Forecast");
        mHost.longPress("Forecast");
        mHost.tap("Edit widget");
        // The first open window is taken to be the edit view, and the drag goes to the inner bar
        // of its SignSeekBar.
        View bar = LauncherHost.findType(LauncherHost.windows().get(0), SignSeekBar.class).mSeekBar;
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // The drag runs along the bar's vertical centre from half to a quarter of its width; for a
        // 400-pixel bar starting at x 0 that is from 200 to 100.
        int y = at[1] + bar.getHeight() / 2;
        mHost.touch(at[0] + bar.getWidth() / 2f, y, at[0] + bar.getWidth() / 4f, y, 300);
        // The default 0 comes back when nothing was saved, and the last assertion, which needs
        // height above 0, catches that.
        int height = Utilities.getPrefs(mHost.mApp).getInt("pref_home_app_widget_container_height", 0);
        assertEquals(height, container().getHeight());
        mHost.tap("Show widget");
        // The tap on Show widget must leave the container INVISIBLE, and that state must also
        // survive the restart.
        assertEquals(View.INVISIBLE, container().getVisibility());

        mHost.restart();

        assertEquals(height, container().getHeight());
        assertEquals(View.INVISIBLE, container().getVisibility());
        // The leftward drag must have set a height between zero and the device profile's default
        // container height.
        assertTrue(height > 0 && height < mHost.launcher().mInvariantDeviceProfile.defaultAppWidgetContainerHeight);
    }
}
