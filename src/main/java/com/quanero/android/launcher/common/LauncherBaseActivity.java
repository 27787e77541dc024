/*
 * Base activity whose onCreate applies light or dark system bars, asks for any missing storage,
 * phone and camera permission groups, inflates the subclass layout, and then wires the launcher
 * together. The concrete activity must be a Launcher, because onCreate casts itself and fills that
 * class's fields: app state, views, workspace pages, model, widget host and listeners. Order
 * matters: views are looked up only after setContentView, and model callbacks are attached before
 * the model reloads. updateSystemUi runs again on each resume so the bars follow theme changes,
 * and a first-run guide is launched once.
 */
package com.quanero.android.launcher.common;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.scene.SceneManager;

import c.b.a.b.i_2;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.LauncherAppWidgetHost;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.Workspace;
import com.quanero.android.launcher.allapps.AllAppsPage;
import com.quanero.android.launcher.common.compat.AppWidgetManagerCompat;
import com.quanero.android.launcher.common.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.common.dynamic.ui.WallpaperColorInfo;
import com.quanero.android.launcher.common.shortcuts.ShortcutsDataProvider;
import com.quanero.android.launcher.common.util.SystemUiController;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.feed.FeedWidgetPage;
import com.quanero.android.launcher.guide.UserGuideActivity;
import com.quanero.android.launcher.home.HomePage;
import com.quanero.android.launcher.model.LauncherModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class LauncherBaseActivity extends AppCompatActivity {

    public SharedPreferences mPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed by the preference listener registration and the first-run check later in
        // onCreate.
        mPreferences = Utilities.getPrefs(this);
        // Runs before any content is set and touches only the window's decor view.
        updateSystemUi();
        // The same check is used per permission below to split them into granted and requested.
        if (!PermissionUtils.isGranted(Manifest.permission_group.STORAGE, Manifest.permission_group.PHONE, Manifest.permission_group.CAMERA)) {
            // Request the permission groups that are not granted yet
            String[] permissions = {Manifest.permission_group.STORAGE, Manifest.permission_group.PHONE,
                    Manifest.permission_group.CAMERA};
            PermissionUtils permissionRequest = new PermissionUtils(permissions);
            // No methods are overridden, so the outcome of the request triggers no further work
            // here.
            permissionRequest.mSimpleCallback = new PermissionUtils.SimpleCallback() {
            };
            // All four lists are created up front because the code below adds to them directly.
            permissionRequest.mPermissionsGranted = new ArrayList<>();
            permissionRequest.mPermissionsRequest = new ArrayList<>();
            permissionRequest.mPermissionsDenied = new ArrayList<>();
            permissionRequest.mPermissionsDeniedForever = new ArrayList<>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // No runtime permissions before Marshmallow
                permissionRequest.mPermissionsGranted.addAll(permissionRequest.mPermissions);
                permissionRequest.requestCallback();
            } else {
                // Each permission goes into exactly one of the granted and the request lists.
                for (String permission : permissionRequest.mPermissions) {
                    (PermissionUtils.isGranted(permission) ? permissionRequest.mPermissionsGranted : permissionRequest.mPermissionsRequest).add(permission);
                }
                if (!permissionRequest.mPermissionsRequest.isEmpty()) {
                    // Any missing permission hands off to the library's transparent permission
                    // activity. Startup continues below without waiting for the user's answer.
                    Utils.TransActivity.start(new i_2(1), PermissionUtils.PermissionActivityImpl.INSTANCE);
                } else {
                    permissionRequest.requestCallback();
                }
            }
        }
        // Must come before every findViewById below, which would otherwise find no views.
        setContentView();
        // Throws ClassCastException unless the concrete subclass is Launcher.
        Launcher launcher = (Launcher) this;
        launcher.mIsSafeModeEnabled = launcher.getPackageManager().isSafeMode();

        // Get the individual components
        launcher.mAppState = LauncherAppState.getInstance(launcher);
        launcher.mInvariantDeviceProfile = launcher.mAppState.mInvariantDeviceProfile;
        launcher.mDisplayProfile = launcher.mAppState.mDisplayProfile;
        launcher.mThemeManager = ThemeManager.getInstance(launcher);
        launcher.mWorkspace = launcher.findViewById(R.id.workspace);
        launcher.mDock = launcher.findViewById(R.id.dock);
        launcher.mWidgetsView = launcher.findViewById(R.id.widgets_view);

        // Set up the workspace pages: optional feed page, home page and all apps page
        Workspace workspace = launcher.mWorkspace;
        LauncherBaseActivity workspaceLauncher = workspace.mLauncher;
        // Created only when absent, so an existing scene manager is reused.
        if (workspaceLauncher.mSceneManager == null) {
            workspaceLauncher.mSceneManager = new SceneManager(workspaceLauncher);
        }
        workspace.mPagerAdapter = workspace.new PagerAdapter(workspaceLauncher.mSceneManager);
        // Pages are rebuilt from scratch so their order is always feed (if enabled), then home,
        // then all apps.
        workspace.mPages.clear();
        workspace.mEnableFeed = Utilities.getPrefs(workspace.getContext())
                .getBoolean("pref_feed_page_enabled", false);
        // Example: with the feed enabled the pages are [feed, home, all apps] and home is at index
        // 1. With it disabled they are [home, all apps] and home is at 0.
        if (workspace.mEnableFeed) {
            workspace.mFeedPage = new FeedWidgetPage();
            workspace.mPages.add(workspace.mFeedPage);
            workspace.mHomeIndex = 1;
        } else {
            workspace.mFeedPage = null;
            workspace.mHomeIndex = 0;
        }
        workspace.mHomePage = new HomePage();
        workspace.mAllAppsPage = new AllAppsPage();
        workspace.mPages.add(workspace.mHomePage);
        workspace.mPages.add(workspace.mAllAppsPage);
        workspace.setAdapter(workspace.mPagerAdapter);
        // Opens on the home page, at whichever index the feed setting placed it.
        workspace.setCurrentItem(workspace.mHomeIndex, false);
        // The limit equals the page count (2 or 3), so no page is dropped while off screen.
        workspace.setOffscreenPageLimit(workspace.mPages.size());
        launcher.mWorkspace.addOnPageChangeListener(launcher);

        LauncherModel model = launcher.mAppState.mModel;
        // Held weakly so the model does not keep the activity alive. It is set before forceReload
        // so the reload reports to this launcher.
        model.mCallbacks = new WeakReference<>(launcher);
        model.forceReload();
        launcher.mModel = launcher.mAppState.mModel;
        // The dock's shortcut view receives app group updates, also through a weak reference.
        launcher.mModel.mAppGroupUpdateCallbacks = new WeakReference<>(launcher.mDock.getDockShortcutView());
        launcher.mShortcutsDataProvider = new ShortcutsDataProvider(launcher);
        AppWidgetManagerCompat.getInstance(launcher);
        launcher.mAppWidgetHost = new LauncherAppWidgetHost(launcher);
        if (Utilities.ATLEAST_MARSHMALLOW) {
            // Widget provider change callbacks are registered only from Marshmallow on.
            launcher.mAppWidgetHost.mProviderChangeListeners.add(launcher);
        }
        launcher.mAppWidgetHost.startListening();

        // From here on, the display profile and the theme manager each react to preference
        // changes.
        launcher.mPreferences.registerOnSharedPreferenceChangeListener(launcher.mDisplayProfile);
        launcher.mPreferences.registerOnSharedPreferenceChangeListener(launcher.mThemeManager);
        WallpaperColorInfo wallpaperColorInfo;
        // Creating the instance lazily under the lock keeps concurrent callers from building two
        // instances. Using the application context avoids tying it to this activity.
        synchronized (WallpaperColorInfo.sInstanceLock) {
            if (WallpaperColorInfo.sInstance == null) {
                WallpaperColorInfo.sInstance = new WallpaperColorInfo(launcher.getApplicationContext());
            }
            wallpaperColorInfo = WallpaperColorInfo.sInstance;
        }
        // This is a single listener slot, so this launcher replaces whichever listener was set
        // before.
        wallpaperColorInfo.mListener = launcher;


        // Any stored value other than 2, including the default 0, opens the guide. 2 is written
        // right after, so the guide opens only once.
        if (2 != mPreferences.getInt("pref_first_time_use", 0)) {
            Intent intent = new Intent(this, UserGuideActivity.class);
            startActivity(intent);
            c.a.a.a.PreferenceUtil.putInt(mPreferences, "pref_first_time_use", 2);
        }
    }

    /**
     * Subclasses must override this method to set content view.
     */
    public abstract void setContentView();

    /**
     * Maps the current theme to bar appearance through the controller's state slots. The decor
     * view is written only when the resulting flags differ from the current ones.
     */
    public final void updateSystemUi() {
        boolean light = ThemeManager.getInstance(this).isLightTheme();
        // Created lazily because this method runs from both onCreate and onResume, and the
        // controller is kept for later calls.
        if (mSystemUiController == null) {
            mSystemUiController = new SystemUiController(getWindow());
        }
        // Light theme: light navigation and status bars (5), otherwise dark ones (10)
        int state = light ? 5 : 10;
        // Only slot 0 is written here, but every slot is folded into the flags below.
        int[] states = mSystemUiController.mStates;
        // An unchanged state means there is nothing to do, so repeated resumes cost little.
        if (states[0] != state) {
            states[0] = state;
            int oldFlags = mSystemUiController.mWindow.getDecorView().getSystemUiVisibility();
            int newFlags = oldFlags;
            // Slots are applied in order, so a later slot can override an earlier one. Within a
            // slot, bits 1 and 4 set the light flags and bits 2 and 8 clear them, and a set bit
            // wins over its clearing partner.
            for (int uiState : states) {
                // The light navigation flag is applied only from Oreo on, so older devices keep
                // their navigation bar unchanged.
                if (Utilities.ATLEAST_OREO) {
                    if ((uiState & 1) != 0) {
                        newFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    } else if ((uiState & 2) != 0) {
                        newFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                }
                if ((uiState & 4) != 0) {
                    newFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else if ((uiState & 8) != 0) {
                    newFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            if (newFlags != oldFlags) {
                mSystemUiController.mWindow.getDecorView().setSystemUiVisibility(newFlags);
            }
        }
    }

    /**
     * Null until updateSystemUi first runs.
     */
    public SystemUiController mSystemUiController;

    /**
     * Created in onCreate when the workspace's launcher has none yet.
     */
    public SceneManager mSceneManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume in case the theme changed in the meantime.
        updateSystemUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
