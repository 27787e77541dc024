package com.quanero.android.launcher.wallpaper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks an image and sets it as the wallpaper.
 */
public class WallpaperPickerActivity extends AppCompatActivity {
}
