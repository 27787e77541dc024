/*
 * Writes through HomeItemRepositoryImpl, HomeAppFolderRepositoryImpl and AppWidgetRepositoryImpl
 * and reads the rows back with plain queries. Helpers turn cursors into home items through
 * createObject, or into one column's values as sorted strings, closing the cursor and then the
 * database. The tests check update and remove by id, that an add containing an untitled item
 * stores none of its items, that a folder app is removed only when both folder id and app match,
 * and that a widget row round-trips through createObject before it is deleted.
 */
package com.quanero.android.launcher.workspace.model.repository;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.quanero.android.launcher.util.SQLiteCacheHelper;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.AppWidgetInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Home items, folders' apps and widgets are kept in apps.db through the repositories. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepositoriesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static AppInfo app(String pkg) {
        AppInfo app = new AppInfo();
        app.componentName = new ComponentName(pkg, pkg + ".Main");
        // Every app gets uid 10001, and the uid becomes part of the stored app id, as
        // org.mail/org.mail.Main_10001 below shows.
        app.uid = 10001;
        app.title = pkg;
        return app;
    }

    private List<ItemInfo> homeItems() {
        HomeItemRepositoryImpl repository = new HomeItemRepositoryImpl(mContext);
        List<ItemInfo> items = new ArrayList<>();
        // Ordered by position ascending, so items come back in page order.
        try (Cursor cursor = repository.query(new String[]{"id", "component_name", "uid", "flags",
                "position", "type", "icon", "title", "is_disabled"}, null, null, "position ASC")) {
            while (cursor.moveToNext()) {
                items.add(repository.createObject(cursor));
            }
        }
        // The database is closed only after the cursor, once all rows have been read.
        repository.closeDatabase();
        return items;
    }

    private static List<String> rows(SQLiteCacheHelper helper, String column) {
        List<String> values = new ArrayList<>();
        // Sorting by the column itself gives a fixed order for the comparison of lists.
        try (Cursor cursor = helper.query(new String[]{column}, null, null, column + " ASC")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        helper.closeDatabase();
        return values;
    }

    @Test
    public void homeItemsAreUpdatedAndRemovedByIdAndAFailedAddStoresNothing() {
        HomeItemRepositoryImpl repository = new HomeItemRepositoryImpl(mContext);
        AppInfo maps = app("org.maps");
        AppFolderInfo folder = new AppFolderInfo();
        folder.id = "folder-1";
        folder.title = "Tools";
        folder.iconBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // add takes several items at once; here Maps and the folder are stored together.
        repository.add(maps, folder);

        folder.title = "Games";
        folder.position = 5;
        // The title has already changed to Games, so update has to find the row without the old
        // title.
        repository.update(folder);
        // Only Maps is removed; the folder's row stays.
        repository.remove(maps);
        AppInfo untitled = app("org.notes");
        untitled.title = null;
        // One item in this add has a null title, and the test expects neither org.mail nor it to
        // be stored.
        repository.add(app("org.mail"), untitled);

        List<ItemInfo> items = homeItems();
        assertEquals(1, items.size());
        assertEquals("folder-1", ((AppFolderInfo) items.get(0)).id);
        assertEquals("Games", items.get(0).title);
        assertEquals(5, items.get(0).position);
        // The 8-by-8 bitmap comes back 8 pixels wide, so the icon is stored and read back at its
        // own size.
        assertEquals(8, items.get(0).iconBitmap.getWidth());
    }

    @Test
    public void folderAppsAreRemovedByFolderAndApp() {
        HomeAppFolderRepositoryImpl repository = new HomeAppFolderRepositoryImpl(mContext);
        AppFolderInfo folder = new AppFolderInfo();
        folder.id = "folder-1";
        folder.apps = new ArrayList<>(Arrays.asList(app("org.maps"), app("org.mail")));
        repository.add(folder);

        AppInfo maps = app("org.maps");
        // A non-matching folder id must remove nothing; only the second call, with folder-1,
        // removes Maps.
        maps.folderId = "folder-2";
        repository.removeApp(maps);
        maps.folderId = "folder-1";
        repository.removeApp(maps);

        // The app id joins the component's flattened form and the uid with an underscore:
        // org.mail/org.mail.Main followed by _10001.
        assertEquals(Arrays.asList("org.mail/org.mail.Main_10001"), rows(repository, "app_id"));
    }

    @Test
    public void widgetRowsComeBackAndAreDeletedById() {
        AppWidgetRepositoryImpl repository = new AppWidgetRepositoryImpl(mContext);
        ContentValues values = new ContentValues();
        values.put("app_widget_id", 7);
        values.put("component_name", "org.clock/org.clock.Widget");
        values.put("height", 300);
        values.put("width", 600);
        values.put("flags", 1);
        values.put("top_margin", 12);
        // Raw ContentValues keyed by the same column names that the query below reads.
        repository.insertOrReplace(values);

        AppWidgetInfo info;
        try (Cursor cursor = repository.query(new String[]{"app_widget_id", "component_name",
                "flags", "height", "width", "top_margin"}, null, null, "flags ASC")) {
            cursor.moveToFirst();
            info = repository.createObject(cursor);
        }
        // The id goes in as a bound argument, the string 7 for app_widget_id=?.
        repository.delete("app_widget_id=?", new String[]{"7"});

        assertEquals(7, info.appWidgetId);
        // component_name is stored as a string and comes back as a ComponentName split at the
        // slash.
        assertEquals(new ComponentName("org.clock", "org.clock.Widget"), info.componentName);
        assertEquals(600, info.width);
        assertEquals(300, info.height);
        assertEquals(1, info.flags);
        assertEquals(12, info.topMargin);
        // No row is left after the delete.
        assertEquals(0, rows(repository, "app_widget_id").size());
    }
}
