package com.quanero.android.launcher.settings;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher's settings screen.
 */
public class SettingsActivity extends AppCompatActivity {
}
