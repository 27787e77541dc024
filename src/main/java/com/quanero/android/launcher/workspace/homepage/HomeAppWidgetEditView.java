package com.quanero.android.launcher.workspace.homepage;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Switch;

import app.res.seekbar.SeekBarConfigBuilder;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.library.seekbar.SignSeekBar;

import lib.ui.popup.base.view.core.BasePopupView;

/**
 * Edits the height and the visibility of the home widget container. Both apply at once and are
 * stored under the keys HomePage reads when it sets the container up.
 */
public class HomeAppWidgetEditView extends BasePopupView {
    public final HomeAppWidgetContainer mContainer;
    public OnAppWidgetConfigureCallback mConfigureCallback;
    public final SharedPreferences mPreferences;
    public final InvariantDeviceProfile mInvariantDeviceProfile;
    public SignSeekBar mHeightSeekBar;
    public Switch mVisibilitySwitch;

    public HomeAppWidgetEditView(Context context, HomeAppWidgetContainer container) {
        super(context);
        mContainer = container;
        mPreferences = Utilities.getPrefs(context);
        mInvariantDeviceProfile = InvariantDeviceProfile.getInstance(context);
    }

    public void setAppWidgetConfigureCallback(OnAppWidgetConfigureCallback callback) {
        mConfigureCallback = callback;
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.home_app_widget_edit_view;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.done).setOnClickListener(v -> dismiss());
        mHeightSeekBar = findViewById(R.id.widget_height_seekbar);
        mVisibilitySwitch = findViewById(R.id.widget_visibility_switch);

        // The height runs in pixels from 0 to the screen's height less the system bars.
        InvariantDeviceProfile profile = mInvariantDeviceProfile;
        SeekBarConfigBuilder configBuilder = mHeightSeekBar.getConfigBuilder();
        configBuilder.min = 0;
        configBuilder.max = profile.deviceHeightPx - InvariantDeviceProfile.getStatusBarHeight()
                - InvariantDeviceProfile.getNavBarHeight();
        configBuilder.progress = mPreferences.getInt("pref_home_app_widget_container_height",
                profile.defaultAppWidgetContainerHeight);
        configBuilder.apply();
        mHeightSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The container follows the bar while it moves; the height is stored on release.
                mContainer.updateViewLayoutParams(mContainer, profile.defaultAppWidgetContainerWidth, progress);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                mPreferences.edit().putInt("pref_home_app_widget_container_height", progress).apply();
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });

        // Set before the listener, so showing the stored state writes nothing.
        mVisibilitySwitch.setChecked(mPreferences.getBoolean("pref_home_app_widget_visible", true));
        mVisibilitySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mContainer.setWidgetViewVisible(isChecked);
            mPreferences.edit().putBoolean("pref_home_app_widget_visible", isChecked).apply();
        });
    }

    public interface OnAppWidgetConfigureCallback {
    }
}
