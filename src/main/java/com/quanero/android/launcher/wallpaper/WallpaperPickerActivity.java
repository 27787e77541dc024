/*
 * Reads the media store's image ids and names once in onCreate into two parallel lists, and the
 * grid's adapter serves cells from them by position. A tap uses the cell's item id, which is the
 * media id, to open the image as a stream for WallpaperManager. On success the id is saved and the
 * activity closes; on an IOException a toast shows and nothing is saved.
 */
package com.quanero.android.launcher.wallpaper;

import android.app.WallpaperManager;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.util.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the device's images and sets the one tapped as the wallpaper. Its media id is stored
 * in pref_current_wallpaper_id, which makes the launcher recreate with the new wallpaper.
 */
public class WallpaperPickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * mImageIds and mImageNames are filled together, so index i of each describes the same image;
     * the adapter depends on this.
     */
    public final ArrayList<Long> mImageIds = new ArrayList<>();
    public final ArrayList<String> mImageNames = new ArrayList<>();
    public final GlideEngine mImageEngine = new GlideEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_picker_activity);
        // The images of the media store, newest first.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves both lists empty and the grid blank; column 0 is _ID and 1 is
            // DISPLAY_NAME, in the projection's order.
            while (cursor != null && cursor.moveToNext()) {
                mImageIds.add(cursor.getLong(0));
                mImageNames.add(cursor.getString(1));
            }
        }
        GridView grid = findViewById(R.id.wallpaper_grid);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(this);
    }

    /**
     * Builds the content URI of one image from its media id, used both to load a cell and to open
     * the full image.
     */
    public static Uri getImageUri(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id comes from getItemId, so it is the media id, not the position; the stream is closed
        // after setStream reads it.
        try (InputStream in = getContentResolver().openInputStream(getImageUri(id))) {
            WallpaperManager.getInstance(this).setStream(in);
        } catch (IOException e) {
            // Returning here skips the preference write and keeps the picker open for another
            // choice.
            ToastUtils.showShort(e.getMessage());
            return;
        }
        // The id is stored only once the wallpaper has been set.
        Utilities.getPrefs(this).edit().putLong("pref_current_wallpaper_id", id).apply();
        finish();
    }

    /**
     * One cell per image, in the proportions of a phone screen; the image's name is its content
     * description.
     */
    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImageIds.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mImageIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps the layout params and scale type it was given when created, so
            // only a new ImageView gets them.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setContentDescription(mImageNames.get(position));
            // Runs on every bind, recycled cells included, so the cell always shows this
            // position's image.
            mImageEngine.loadImage(WallpaperPickerActivity.this,
                    getImageUri(mImageIds.get(position)).toString(), imageView);
            return imageView;
        }
    }
}
