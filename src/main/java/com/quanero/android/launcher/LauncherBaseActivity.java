/*
 * Base activity that makes the system bars transparent, shows a guide popup on first launch and
 * then wires up the launcher. onCreate calls startLauncher at once when the stored first-use flag
 * is 2. Otherwise it shows the guide, sets the flag to 2 when the popup is created, and starts the
 * launcher when the popup is dismissed. startLauncher assumes this is a Launcher and fills its
 * fields in order: app state, profiles and theme, content view, workspace pages, model, listeners,
 * widget host and manager. System bar icon colours follow the theme on create and on every resume.
 */
package com.quanero.android.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.res.popup.core.PopupInfo;
import app.ui.scene.SceneManager;
import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.interfaces.SimpleCallback;
import lib.ui.popup.base.view.core.AttachPopupView;
import lib.ui.popup.base.view.core.BasePopupView;
import lib.ui.popup.base.view.core.BottomPopupView;
import lib.ui.popup.base.view.core.CenterPopupView;
import lib.ui.popup.base.view.core.ImageViewerPopupView;
import lib.ui.popup.base.view.core.PositionPopupView;

import com.quanero.android.launcher.compat.AppWidgetManagerCompat;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.guide.LauncherGuideView;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.wallpaper.WallpaperColorInfo;
import com.quanero.android.launcher.workspace.Workspace;
import com.quanero.android.launcher.workspace.allapppage.AllAppPage;
import com.quanero.android.launcher.workspace.contentpage.ContentPage;
import com.quanero.android.launcher.workspace.homepage.HomePage;
import com.quanero.android.launcher.workspace.model.LauncherModel;
import com.quanero.android.launcher.workspace.shortcuts.ShortcutsDataProvider;

import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

/**
 * Base activity for the launcher, that shows the first-time guide and sets up light and dark themes.
 */
public abstract class LauncherBaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the guide can show, because the guide's callbacks write to it.
     */
    public SharedPreferences mPreferences;
    /**
     * Created by whichever runs first, getSceneManager or startLauncher, and then shared, so only
     * one SceneManager exists per activity.
     */
    public SceneManager mSceneManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transparent status and navigation bars are set up before anything is drawn.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentBar();
        immersionBar.init();

        updateSystemUi();

        mPreferences = Utilities.getPrefs(this);
        // Only the value 2 skips the guide; a missing key reads as 0, so a fresh install always
        // shows the guide.
        if (2 == mPreferences.getInt("pref_first_time_use", 0)) {
            startLauncher();
        } else {
            BasePopupView guideView = new LauncherGuideView(this);
            PopupInfo info = new PopupInfo();
            info.xPopupCallback = new SimpleCallback() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onCreated() {
                    // commit() writes synchronously, so the flag is stored as soon as the guide
                    // appears, and the guide is not shown again even if it is never dismissed.
                    mPreferences.edit()
                            .putInt("pref_first_time_use", 2)
                            .commit();
                }

                @Override
                public void onDismiss() {
                    // Launcher setup waits until the guide is gone, so none of the launcher's
                    // views or model exist while the guide is on screen.
                    startLauncher();
                }
            };
            // Not dismissed by touching outside or pressing back.
            info.isDismissOnTouchOutside = info.isDismissOnBackPressed = Boolean.FALSE;
            info.popupAnimation = PopupAnimation.ScaleAlphaFromCenter;
            if (guideView instanceof CenterPopupView
                    || guideView instanceof BottomPopupView) {
            } else if (guideView instanceof AttachPopupView
                    || guideView instanceof ImageViewerPopupView
                    || guideView instanceof PositionPopupView) {
            }
            // The popup info must be attached before show(), since it carries the callbacks and
            // dismissal rules.
            guideView.popupInfo = info;
            guideView.show();
        }
    }

    public final void startLauncher() {
        // Throws ClassCastException if a subclass is not a Launcher.
        Launcher mLauncher = (Launcher) this;
        // LauncherAppState.getInstance returns null off the main thread, so the next line relies
        // on startLauncher running there.
        mLauncher.mAppState = LauncherAppState.getInstance(mLauncher);
        mLauncher.mInvariantDeviceProfile = mLauncher.mAppState.mInvariantDeviceProfile;
        mLauncher.mLauncherProfile = new LauncherProfile(mLauncher);
        mLauncher.mThemeManager = ThemeManager.getInstance(mLauncher);
        boolean isLightTheme = mLauncher.mThemeManager.isLightTheme();
        boolean isStaticWallpaper = mLauncher.mThemeManager.isStaticWallpaper();
        // Four themes come from two flags. For example, a light theme with a static wallpaper
        // gives Light_BlurBackground, and a dark theme with a live wallpaper gives
        // Dark_NoBackground.
        mLauncher.setTheme(isLightTheme ? (isStaticWallpaper ? R.style.Theme_Launcher_Light_BlurBackground : R.style.Theme_Launcher_Light_NoBackground)
                : (isStaticWallpaper ? R.style.Theme_Launcher_Dark_BlurBackground : R.style.Theme_Launcher_Dark_NoBackground));
        // The content view is set after the theme, so its views take the chosen theme's
        // attributes, and before the findViewById() calls below, which otherwise return null.
        setContentView();

        mLauncher.mWorkspace = mLauncher.findViewById(R.id.workspace);
        mLauncher.mContainerView = mLauncher.findViewById(R.id.lcv_launcher);
        // getWallpaper returns null for a live wallpaper, and LauncherContainerView ignores a null
        // background, so its background is left unchanged in that case.
        mLauncher.mContainerView.setBackground(mLauncher.mThemeManager.getWallpaper());
        mLauncher.mPageChangedListener = mLauncher.mContainerView;

        // Set up the workspace pages.
        Workspace workspace = mLauncher.mWorkspace;
        // The workspace's own launcher reference is used here; if the guide already created a
        // scene manager through getSceneManager, that one is reused.
        LauncherBaseActivity workspaceLauncher = workspace.mLauncher;
        if (workspaceLauncher.mSceneManager == null) {
            workspaceLauncher.mSceneManager = new SceneManager(workspaceLauncher);
        }
        workspace.mPagerAdapter = workspace.new PagerAdapter(workspaceLauncher.mSceneManager);
        // Pages are cleared first so that running this setup again does not append duplicates.
        workspace.mPages.clear();
        // The assignment inside the condition also records the preference on the workspace.
        // Enabled gives pages Content, Home, AllApp with home index 1; disabled gives Home, AllApp
        // with home index 0.
        if (workspace.mAggregationEnabled = Utilities.getPrefs(workspace.getContext())
                .getBoolean("pref_aggregation_page_enabled", false)) {
            workspace.mPages.add(new ContentPage());
            workspace.mHomeIndex = 1;
        } else {
            workspace.mHomeIndex = 0;
        }
        workspace.mPages.add(new HomePage());
        workspace.mPages.add(new AllAppPage());
        workspace.setAdapter(workspace.mPagerAdapter);
        workspace.setCurrentItem(workspace.mHomeIndex, false);
        // An offscreen limit equal to the page count keeps every page alive instead of recreating
        // pages while swiping.
        workspace.setOffscreenPageLimit(workspace.mPages.size());

        mLauncher.mWorkspace.addOnPageChangeListener(mLauncher);
        mLauncher.mNavBarVisibleListener = mLauncher.mWorkspace;

        LauncherModel model = mLauncher.mAppState.mModel;
        // Held weakly, so the model's reference alone does not keep the activity from being
        // garbage collected; it is set before the forced reload starts.
        model.mCallbacks = new WeakReference<>(mLauncher);
        model.forceReload();
        mLauncher.mModel = mLauncher.mAppState.mModel;

        mLauncher.mShortcutsDataProvider = new ShortcutsDataProvider(mLauncher);

        // Listen for preference changes.
        mLauncher.mPreferences.registerOnSharedPreferenceChangeListener(mLauncher);

        // Listen for wallpaper color changes.
        WallpaperColorInfo wallpaperColorInfo;
        // Lazily creates the shared WallpaperColorInfo under its lock, from the application
        // context, so concurrent callers get the same instance.
        synchronized (WallpaperColorInfo.sInstanceLock) {
            if (WallpaperColorInfo.sInstance == null) {
                WallpaperColorInfo.sInstance = new WallpaperColorInfo(mLauncher.getApplicationContext());
            }
            wallpaperColorInfo = WallpaperColorInfo.sInstance;
        }
        // There is a single listener field, so the latest launcher replaces any earlier one.
        wallpaperColorInfo.mListener = mLauncher;

        // Create the app widget host (Enables us to host external widgets)
        Context context = mLauncher.getApplicationContext();
        mLauncher.mAppWidgetHost = new LauncherAppWidgetHost(context);
        // startListening lets the host receive updates for the widgets it shows.
        mLauncher.mAppWidgetHost.startListening();

        // Create the widget manager.
        mLauncher.mAppWidgetManager = AppWidgetManagerCompat.getInstance(mLauncher.getApplicationContext());
    }

    /**
     * Subclasses inflate their layout here; it must contain the workspace and lcv_launcher views
     * that startLauncher looks up.
     */
    public abstract void setContentView();

    /**
     * The guide asks for the scene manager before startLauncher() runs, so it is created on first
     * use and then shared with the workspace.
     */
    public SceneManager getSceneManager() {
        if (mSceneManager == null) {
            mSceneManager = new SceneManager(this);
        }
        return mSceneManager;
    }

    /**
     * Unwraps a single ContextWrapper level; any other context throws ClassCastException.
     */
    public static LauncherBaseActivity fromContext(Context context) {
        return (context instanceof LauncherBaseActivity) ? (LauncherBaseActivity) context :
                (LauncherBaseActivity) ((ContextWrapper) context).getBaseContext();
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Flags are re-applied on every resume, so they follow ThemeManager's current light or
        // dark answer.
        updateSystemUi();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both branches lay content out behind the status and navigation bars. The light branch also
     * asks for dark bar icons, so they stay readable on a light background.
     */
    public final void updateSystemUi() {
        if (ThemeManager.getInstance(this).isLightTheme()) {
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Back presses are swallowed, so the launcher activity is never finished by the back key.
     */
    @Override
    public void onBackPressed() {
    }

}
