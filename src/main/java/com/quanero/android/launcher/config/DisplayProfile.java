/*
 * Loads home, all-apps and app-group icon grid settings from shared preferences. When a key is
 * unset it falls back to InvariantDeviceProfile defaults or to fixed values: 5 columns and text
 * size 14. The constructor runs the home loader first, because the all-apps and app-group loaders
 * copy home values when their related-with-home flag is set. onSharedPreferenceChanged routes a
 * changed key by its prefix to the matching loader. For home keys it also refreshes each linked
 * section so the copies stay in step.
 */
package com.quanero.android.launcher.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanero.android.launcher.util.Utilities;

public class DisplayProfile implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final boolean DEBUG_MODE = LauncherConfig.DEBUG_MODE;
    public final InvariantDeviceProfile mInvariantDeviceProfile;
    public final SharedPreferences mPreferences;

    public int homeWidgetContainerHeight;

    public int homeAppColumn;

    public int homeAppRowHeight;

    public int homeAppIconSize;

    public int homeAppIconPadding;

    public int homeAppIconTextSize;

    //============= all apps
    public boolean isAllAppsRelatedWithHome;
    public int allAppsColumn;

    public int allAppsRowHeight;

    public int allAppsIconSize;

    public int allAppsIconPadding;

    public int allAppsIconTextSize;

    //============= app group
    public boolean isAppGroupRelatedWithHome;
    public int appGroupIconSize;

    public int appGroupIconPadding;

    public int appGroupIconTextSize;

    public DisplayProfile(Context context) {
        mInvariantDeviceProfile = InvariantDeviceProfile.getInstance(context);

        mPreferences = Utilities.getPrefs(context);

        initHomeAppsProfile();
        initAllAppsProfile();
        initAppGroupProfile();
    }

    public final void initHomeAppsProfile() {
        homeWidgetContainerHeight = mPreferences.getInt("pref_home_widget_container_height", mInvariantDeviceProfile.defaultAppWidgetContainerHeight);

        homeAppIconSize = mPreferences.getInt("pref_home_app_icon_size", mInvariantDeviceProfile.defaultIconSize);

        homeAppColumn = mPreferences.getInt("pref_home_app_column", 5);

        homeAppRowHeight = mPreferences.getInt("pref_home_app_row_height",
                mInvariantDeviceProfile.defaultAppRowHeight);

        homeAppIconTextSize = mPreferences.getInt("pref_home_app_icon_text_size", 14);

        homeAppIconPadding = mPreferences.getInt("pref_home_app_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
    }

    public final void initAllAppsProfile() {
        isAllAppsRelatedWithHome = mPreferences.getBoolean("pref_all_apps_related_with_home_page", false);
        // When linked, every all-apps field copies the home field as it is currently loaded and
        // the pref_all_apps_* values are ignored. For example, a home icon size of 48 gives an
        // all-apps icon size of 48 whatever pref_all_apps_icon_size holds.
        if (isAllAppsRelatedWithHome) {
            allAppsIconSize = homeAppIconSize;
            allAppsColumn = homeAppColumn;
            allAppsRowHeight = homeAppRowHeight;
            allAppsIconTextSize = homeAppIconTextSize;
            allAppsIconPadding = homeAppIconPadding;

        } else {
            allAppsIconSize = mPreferences.getInt("pref_all_apps_icon_size", mInvariantDeviceProfile.defaultIconSize);

            allAppsColumn = mPreferences.getInt("pref_all_apps_column", 5);

            allAppsRowHeight = mPreferences.getInt("pref_all_apps_row_height",
                    mInvariantDeviceProfile.defaultAppRowHeight);

            allAppsIconTextSize = mPreferences.getInt("pref_all_apps_icon_text_size", 14);

            allAppsIconPadding = mPreferences.getInt("pref_all_apps_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);

        }
    }

    public final void initAppGroupProfile() {
        isAppGroupRelatedWithHome = mPreferences.getBoolean("pref_app_group_related_with_home_page", false);
        // The app group keeps only icon size, text size and padding; when linked, those three copy
        // the current home values.
        if (isAppGroupRelatedWithHome) {
            appGroupIconSize = homeAppIconSize;
            appGroupIconTextSize = homeAppIconTextSize;
            appGroupIconPadding = homeAppIconPadding;
        } else {
            appGroupIconSize = mPreferences.getInt("pref_app_group_icon_size", mInvariantDeviceProfile.defaultIconSize);

            mPreferences.getInt("pref_app_group_column", 5);

            mPreferences.getInt("pref_app_group_row_height",
                    mInvariantDeviceProfile.defaultAppRowHeight);

            appGroupIconTextSize = mPreferences.getInt("pref_app_group_icon_text_size", 14);

            appGroupIconPadding = mPreferences.getInt("pref_app_group_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The link toggles pref_all_apps_related_with_home_page and
        // pref_app_group_related_with_home_page start with pref_all_apps and pref_app_group.
        // Flipping one therefore reloads its own section and switches it between copied and stored
        // values.
        if (key.startsWith("pref_home")) {
            initHomeAppsProfile();

            // Linked sections are reloaded after home so they pick up the new home values;
            // unlinked sections read their own keys and need no reload here.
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
