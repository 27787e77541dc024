/*
 * Provides a fake media store for Robolectric tests. install registers this provider under the
 * MediaStore authority and gives each IMAGES entry a PNG stream at the external image URI whose id
 * is its position plus one. query answers only that images URI, with one row per image holding
 * that id and its name, so a picker listing device images sees exactly these pictures. image
 * builds the one-colour bitmap used both here and by tests that set wallpapers directly. Inserts,
 * deletes and updates change nothing.
 */
package com.quanero.android.launcher.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's pictures as the media store serves them in the host: one small image of one
 * colour per name.
 */
public class DeviceImages extends ContentProvider {

    /** Name and colour: a light picture and a dark one. */
    public static final Object[][] IMAGES = {{"Snow", 0xFFF2F5FA}, {"Night", 0xFF101828}};

    /** Puts the pictures on the device. */
    public static void install() {
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        for (int i = 0; i < IMAGES.length; i++) {
            // Ids start at 1: Snow is id 1 and Night id 2, matching the rows query returns.
            Bitmap bitmap = image((Integer) IMAGES[i][1]);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), () -> {
                        // The PNG is encoded again each time the stream is opened, so every reader
                        // starts at the first byte.
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                        return new ByteArrayInputStream(png.toByteArray());
                    });
        }
    }

    public static Bitmap image(int color) {
        // 36 by 64 pixels; the wallpaper test counts its dark rows out of these 64.
        Bitmap bitmap = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            return null;
        }
        // Columns come from the caller's projection while each row holds id then name, so the
        // projection must name exactly those two columns in that order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < IMAGES.length; i++) {
            cursor.addRow(new Object[]{i + 1L, IMAGES[i][0]});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG, matching what install encodes.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
