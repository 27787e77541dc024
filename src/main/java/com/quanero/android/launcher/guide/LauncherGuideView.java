/*
 * A popup guide that pages through a welcome page and the home-apps page in a ViewPager. It shows
 * a "Step n/total" label and a navigation image that is an arrow before the last page and a
 * complete icon on it. Tapping the image advances one page. On the last page it instead saves the
 * apps picked on the home-apps page, or up to ten system apps when none were picked, to the home
 * item repository. It then restarts the launcher and dismisses the popup. mTotalPages and
 * appsInitializePage, both set in onCreate, carry the page state that the click handler and the
 * update methods share.
 */
package com.quanero.android.launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import lib.ui.popup.base.view.core.BasePopupView;
import app.ui.scene.Scene;
import app.ui.scene.SceneManager;
import app.ui.scene.adapter.ScenePagerAdapter;
import app.ui.util.UiUtils;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherApp;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.repository.HomeItemRepositoryImpl;

import java.util.ArrayList;

public class LauncherGuideView
        extends BasePopupView {

    /**
     * Resolved from the context once. Its scene manager backs the pager adapter, and it is the
     * launcher that gets restarted at the end.
     */
    public final Launcher mLauncher;
    public int mTotalPages;
    public TextView mIndicator;
    public ViewPager mMainPager;
    public ImageView mNavigationImage;
    /**
     * Kept so the finish step can read the selection made on that page.
     */
    public HomeAppsInitializePage appsInitializePage;

    public LauncherGuideView(Context context) {
        super(context);
        this.mLauncher = Launcher.getLauncher(context);
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.guide_view_home;
    }

    /**
     * A request is made only when the storage, phone or camera groups are not all granted.
     */
    @Override
    public void onCreate() {
        // 请求存储、电话和相机权限
        if (!PermissionUtils.isGranted(
                PermissionConstants.STORAGE,
                PermissionConstants.PHONE,
                PermissionConstants.CAMERA
            )) {
            // Below API 23 permissions are granted at install. Otherwise the permissions of these
            // groups that the manifest declares and that are not granted yet are asked for in the
            // permission activity, which starts only if something is left to ask for.
            PermissionUtils.permissionGroup(PermissionConstants.STORAGE,
                    PermissionConstants.PHONE,
                    PermissionConstants.CAMERA).request();
        }

        mMainPager = findViewById(R.id.vp_main);
        mIndicator = findViewById(R.id.tv_indicator);
        mNavigationImage = findViewById(R.id.iv_navigation);

        ArrayList<Scene> pages = new ArrayList<>();
        pages.add(new WelcomePage());
        appsInitializePage = new HomeAppsInitializePage();
        pages.add(appsInitializePage);
        // Two pages here. This count drives both the step label and the last-page check.
        mTotalPages = pages.size();
        mMainPager.setAdapter(new LauncherGuidePagerAdapter(mLauncher.getSceneManager(), pages));
        // Swipes reach the label and icon updates only through onPageSelected.
        mMainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                updateNavigationBackground();
            }
        });
        // Sets the initial state before any page change: item 0 of 2 shows "Step 1/2" with the
        // arrow.
        updateNavigationBackground();
        updateIndicator();

        mNavigationImage.setOnClickListener(v -> {
            // With two pages, this is true only when the current item is 1.
            if (mMainPager.getCurrentItem() + 1 == mTotalPages) {
                try {
                    // 处理已选应用列表
                    ToastUtils.showShort(R.string.msg_load_default_apps);
                    // Fallback when nothing was picked: the apps whose isSystemApp is 1 are taken
                    // in list order until ten are held. With 15 such apps, the first 10 are saved.
                    // If the model returns no apps, an empty array is passed to the repository.
                    ArrayList<AppInfo> selectedApps = appsInitializePage.mSelectedApps;
                    if (UiUtils.isNullOrEmpty(selectedApps)) {
                        ArrayList<AppInfo> systemApps = LauncherAppState.getInstance(getContext())
                                .mModel
                                .findAllApps();
                        selectedApps = new ArrayList<>(10);
                        if (UiUtils.isNotEmpty(systemApps)) {
                            for (AppInfo systemApp : systemApps) {
                                if (systemApp.isSystemApp == 1
                                        && selectedApps.size() < 10) {
                                    selectedApps.add(systemApp);
                                }
                            }
                        }
                    }
                    // Any exception from the lookup or the save lands in the catch below.
                    new HomeItemRepositoryImpl(getContext()).add(selectedApps.toArray(new AppInfo[0]));
                } catch (Exception e) {
                    // A failure is only reported. The launcher restart after this block runs
                    // either way.
                    ToastUtils.showShort(R.string.msg_initialize_apps_failure);
                    e.printStackTrace();
                }

                // 重启Launcher
                LauncherApp.restartLauncher(mLauncher, getContext().getString(R.string.state_loading), this::dismiss);
            } else {
                // Moves forward one page with a smooth scroll. Going from item 0 to item 1 of 2
                // switches the image to the complete icon.
                int page = mMainPager.getCurrentItem() + 1;
                if (page < mTotalPages) {
                    mMainPager.setCurrentItem(page, true);
                }
                updateIndicator();
                updateNavigationBackground();
            }
        });
    }

    /**
     * Each position's item type is the Scene object itself. createItem hands back that same
     * object, so every page is the instance built in onCreate.
     */
    public static final class LauncherGuidePagerAdapter
            extends ScenePagerAdapter {

        public ArrayList<Scene> mPages;

        public LauncherGuidePagerAdapter(SceneManager sceneManager, ArrayList<Scene> pages) {
            super(sceneManager);
            this.mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object getItemType(int position) {
            return mPages.get(position);
        }

        @Override
        public Scene createItem(Object itemType) {
            return (Scene) itemType;
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateIndicator() {
        // The label is 1-based: item 0 of 2 reads "Step 1/2".
        int page = mMainPager.getCurrentItem() + 1;
        mIndicator.setText("Step " + page + "/" + mTotalPages);
    }

    public final void updateNavigationBackground() {
        // The complete icon appears only on the last page and the arrow on every other page.
        int navBackground = (mMainPager.getCurrentItem() + 1 == mTotalPages) ?
                R.drawable.ic_complete_80px_colorful_1: R.drawable.ic_arrow_right_60px_colorful_1;
        mNavigationImage.setImageResource(navBackground);
    }
}
