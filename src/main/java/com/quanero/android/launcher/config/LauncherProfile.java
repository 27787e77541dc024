/*
 * Loads the user-adjustable launcher layout settings from shared preferences when constructed.
 * Sizes fall back to the shared InvariantDeviceProfile defaults. When the home page style is 0,
 * the home screen copies the common app settings; any other style reads its own preference keys.
 * Each field is a snapshot taken at construction, so a new instance is needed to pick up changed
 * preferences.
 */
package com.quanero.android.launcher.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanero.android.launcher.util.Utilities;

public class LauncherProfile {
    /**
     * InvariantDeviceProfile unboxes this into its own DEBUG flag.
     */
    public static final Boolean DEBUG_MODE = false;
    public final InvariantDeviceProfile mInvariantDeviceProfile;
    public final SharedPreferences mPreferences;
    public int commonAppIconSize;
    public int commonAppColumn;
    public int commonAppRowHeight;
    public int commonAppIconTextSize;
    public int commonAppIconPadding;
    public int homeAppIconSize;
    public int homeAppColumn;
    public int homeAppRowHeight;
    public int homeAppIconTextSize;
    public int homeAppIconPadding;
    public boolean isNavBarVisible;
    public boolean showVibrate;
    public int homePageStyle;
    public int appTransitionAnimation;
    public int pageTopSlideEffect;

    public LauncherProfile(Context context) {
        mInvariantDeviceProfile = InvariantDeviceProfile.getInstance(context);
        mPreferences = Utilities.getPrefs(context);
        homePageStyle = mPreferences.getInt("pref_home_page_style", 0);
        appTransitionAnimation = mPreferences.getInt("pref_app_transition_animation", 0);
        // If a key is missing, the default is the device profile's pixel size, which is already
        // converted from dp.
        commonAppIconSize = mPreferences.getInt("pref_common_apps_icon_size", mInvariantDeviceProfile.defaultIconSize);
        commonAppColumn = mPreferences.getInt("pref_common_apps_column", 5);
        commonAppRowHeight = mPreferences.getInt("pref_common_apps_row_height", mInvariantDeviceProfile.defaultAppRowHeight);
        // The fallback text size 14 is used as stored, with no dp or sp conversion here.
        commonAppIconTextSize = mPreferences.getInt("pref_common_apps_icon_text_size", 14);
        commonAppIconPadding = mPreferences.getInt("pref_common_apps_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
        // With style 0 the home-specific keys are ignored, even if values are stored under them.
        if (homePageStyle == 0) {
            homeAppIconSize = commonAppIconSize;
            homeAppColumn = commonAppColumn;
            homeAppRowHeight = commonAppRowHeight;
            homeAppIconTextSize = commonAppIconTextSize;
            homeAppIconPadding = commonAppIconPadding;
        } else {
            // The other styles use the same fallbacks as the common settings, so unset keys still
            // give matching layouts.
            homeAppIconSize = mPreferences.getInt("pref_home_app_icon_size", mInvariantDeviceProfile.defaultIconSize);
            homeAppColumn = mPreferences.getInt("pref_home_app_column", 5);
            homeAppRowHeight = mPreferences.getInt("pref_home_app_row_height", mInvariantDeviceProfile.defaultAppRowHeight);
            homeAppIconTextSize = mPreferences.getInt("pref_home_app_icon_text_size", 14);
            homeAppIconPadding = mPreferences.getInt("pref_home_app_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
        }
        // Both toggles default to off when the user has never set them.
        isNavBarVisible = mPreferences.getBoolean("pref_is_nav_bar_visible", false);
        showVibrate = mPreferences.getBoolean("pref_launcher_show_vibrate", false);
        pageTopSlideEffect = mPreferences.getInt("pref_top_slide_effect", 0);
    }
}
