/*
 * Loads launcher layout settings for three screens (home page, all-apps list and app group) from
 * shared preferences. Missing values fall back to pixel defaults from the shared
 * InvariantDeviceProfile, or to fixed numbers. All-apps and app-group can each copy the home
 * values instead of reading their own keys, so home must be loaded before them. When a preference
 * changes, only the section whose key prefix matches is reloaded.
 */
package com.quanero.android.launcher.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanero.android.launcher.util.Utilities;

public class DisplayProfile implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Unboxed at class load from the Boolean in LauncherConfig.
     */
    static final boolean DEBUG = LauncherConfig.DEBUG_MODE;

    public final SharedPreferences mPreferences;
    public final InvariantDeviceProfile mInvariantDeviceProfile;

    /**
     * Sizes default to pixel values from InvariantDeviceProfile. The column count defaults to 5
     * and the text size to 14.
     */
    public int homeWidgetContainerHeight;
    public int homeAppIconSize;
    public int homeAppColumn;
    public int homeAppRowHeight;
    public int homeAppIconPadding;
    public int homeAppIconTextSize;

    public int allAppsIconSize;
    public int allAppsColumn;
    public int allAppsRowHeight;
    public int allAppsIconPadding;
    public int allAppsIconTextSize;
    /**
     * When true, every all-apps field holds a copy of the matching home field, and the all-apps
     * size keys are not read.
     */
    public boolean isAllAppsRelatedWithHome;

    public int appGroupIconSize;
    public int appGroupColumn;
    public int appGroupRowHeight;
    public int appGroupIconPadding;
    public int appGroupIconTextSize;
    public boolean isAppGroupRelatedWithHome;


    public DisplayProfile(Context context) {
        mInvariantDeviceProfile = InvariantDeviceProfile.getInstance(context);
        mPreferences = Utilities.getPrefs(context);

        // Order matters: the two later calls may copy home fields, which must already be loaded.
        initHomeAppsProfile();
        initAllAppsProfile();
        initAppGroupProfile();

    }

    public final void initHomeAppsProfile() {
        homeWidgetContainerHeight = mPreferences.getInt("pref_home_widget_container_height", mInvariantDeviceProfile.defaultHomeWidgetContainerHeight);
        homeAppIconSize = mPreferences.getInt("pref_home_app_icon_size", mInvariantDeviceProfile.defaultIconSize);
        homeAppColumn = mPreferences.getInt("pref_home_app_column", 5);
        homeAppRowHeight = mPreferences.getInt("pref_home_app_row_height", mInvariantDeviceProfile.defaultAppRowHeight);
        homeAppIconPadding = mPreferences.getInt("pref_home_app_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
        homeAppIconTextSize = mPreferences.getInt("pref_home_app_icon_text_size", 14);
    }

    public final void initAllAppsProfile() {
        // Defaults to false, so all-apps uses its own keys unless the user links it to home.
        isAllAppsRelatedWithHome = mPreferences.getBoolean("pref_all_apps_related_with_home_page", false);
        // These are copies, not links, so they go stale when home changes until this method runs
        // again.
        if (isAllAppsRelatedWithHome) {
            allAppsIconSize = homeAppIconSize;
            allAppsColumn = homeAppColumn;
            allAppsRowHeight = homeAppRowHeight;
            allAppsIconPadding = homeAppIconPadding;
            allAppsIconTextSize = homeAppIconTextSize;
        } else {
            allAppsIconSize = mPreferences.getInt("pref_all_apps_icon_size", mInvariantDeviceProfile.defaultIconSize);
            allAppsColumn = mPreferences.getInt("pref_all_apps_column", 5);
            allAppsRowHeight = mPreferences.getInt("pref_all_apps_row_height", mInvariantDeviceProfile.defaultAppRowHeight);
            allAppsIconPadding = mPreferences.getInt("pref_all_apps_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
            allAppsIconTextSize = mPreferences.getInt("pref_all_apps_icon_text_size", 14);
        }
    }

    public final void initAppGroupProfile() {
        // Same scheme as initAllAppsProfile, using the app-group keys and flag.
        isAppGroupRelatedWithHome = mPreferences.getBoolean("pref_app_group_related_with_home_page", false);
        if (isAppGroupRelatedWithHome) {
            appGroupIconSize = homeAppIconSize;
            appGroupColumn = homeAppColumn;
            appGroupRowHeight = homeAppRowHeight;
            appGroupIconPadding = homeAppIconPadding;
            appGroupIconTextSize = homeAppIconTextSize;
        } else {
            appGroupIconSize = mPreferences.getInt("pref_app_group_icon_size", mInvariantDeviceProfile.defaultIconSize);
            appGroupColumn = mPreferences.getInt("pref_app_group_column", 5);
            appGroupRowHeight = mPreferences.getInt("pref_app_group_row_height", mInvariantDeviceProfile.defaultAppRowHeight);
            appGroupIconPadding = mPreferences.getInt("pref_app_group_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
            appGroupIconTextSize = mPreferences.getInt("pref_app_group_icon_text_size", 14);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Example: a change to "pref_home_app_column" reloads home, then recopies into each
        // section whose cached flag is set. A change to "pref_all_apps_related_with_home_page"
        // matches the "pref_all_apps" branch, which rereads that flag. The three prefixes do not
        // overlap; a key matching none of them is ignored.
        if (key.startsWith("pref_home")) {
            initHomeAppsProfile();
            if (isAllAppsRelatedWithHome) {
                initAllAppsProfile();
            }
            if (isAppGroupRelatedWithHome) {
                initAppGroupProfile();
            }
        } else if (key.startsWith("pref_all_apps")) {
            initAllAppsProfile();
        } else if (key.startsWith("pref_app_group")) {
            initAppGroupProfile();
        }
    }
}
