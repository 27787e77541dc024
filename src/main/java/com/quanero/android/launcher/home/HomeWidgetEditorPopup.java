/*
 * Implements a popup that edits the home widget container. A seek bar resizes it, a button opens
 * the launcher's widget picker, and a switch hides or shows it. Every change is applied at once to
 * the controller's mWidgetView. Height and visibility are saved under preference keys, and the
 * visibility key is the one HomeWidgetViewController reads when it builds the widget. The
 * constructor only stores its collaborators; the views are bound in onCreate.
 */
package com.quanero.android.launcher.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.res.seekbar.SeekBarConfigBuilder;
import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.library.signseekbar.SignSeekBar;

@SuppressLint("ViewConstructor")
public class HomeWidgetEditorPopup extends BasePopupView {
    public final SharedPreferences mPreferences;
    public final InvariantDeviceProfile mInvariantDeviceProfile;
    public final HomeWidgetViewController mWidgetController;
    public SignSeekBar mWidgetHeightSeekBar;
    public LinearLayout mSelectWidget;
    public Switch mWidgetVisibilitySwitch;

    public HomeWidgetEditorPopup(final Context context, HomeWidgetViewController widgetViewController) {
        super(context);
        mPreferences = Utilities.getPrefs(context);
        mInvariantDeviceProfile = LauncherAppState.getInstance(context).mInvariantDeviceProfile;
        mWidgetController = widgetViewController;
    }


    @Override
    public void onCreate() {
        findViewById(R.id.done).setOnClickListener(v -> dismiss());
        mWidgetHeightSeekBar = findViewById(R.id.widget_height_seekbar);
        mSelectWidget = findViewById(R.id.select_widget);
        mWidgetVisibilitySwitch = findViewById(R.id.home_widget_visibility_switch);
        // Uses the saved height, falling back to the device profile's default when none has been
        // stored.
        final int defaultHeight = mPreferences.getInt("pref_home_widget_container_height", mInvariantDeviceProfile.defaultHomeWidgetContainerHeight);
        // The slider's maximum is the usable screen height: for example 2400 − 80 − 120 = 2200 px.
        int deviceHeight = (mInvariantDeviceProfile.deviceHeightPx - mInvariantDeviceProfile.statusBarHeightPx - mInvariantDeviceProfile.navigationBarHeightPx);
        SeekBarConfigBuilder configBuilder = mWidgetHeightSeekBar.getConfigBuilder();
        configBuilder.min = 0;
        configBuilder.progress = 0;
        configBuilder.max = deviceHeight;
        // The progress assigned last is the one the builder applies, so the slider starts at
        // defaultHeight.
        configBuilder.progress = defaultHeight;
        configBuilder.apply();

        mWidgetHeightSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnFinally(SignSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Resizes the widget live while dragging; nothing is saved until release.
                LinearLayout widgetView = mWidgetController.mWidgetView;
                ViewGroup.LayoutParams params = widgetView.getLayoutParams();
                params.height = progress;
                widgetView.setLayoutParams(params);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                // Writes only when the released height differs from the stored one. With nothing
                // stored and a default of 600, releasing at 600 writes nothing.
                int height = signSeekBar.getProgress();
                if (height != mPreferences.getInt("pref_home_widget_container_height", defaultHeight)) {
                    c.a.a.a.PreferenceUtil.putInt(mPreferences,"pref_home_widget_container_height", height);
                }
            }

        });

        mSelectWidget.setOnClickListener(v -> Launcher.getLauncher(getContext()).showWidgetsView(true));
        // The switch is checked when the widget is hidden, so checked means invisible.
        mWidgetVisibilitySwitch.setChecked(mPreferences.getBoolean("pref_home_widget_container_invisible", false));
        mWidgetVisibilitySwitch.setOnCheckedChangeListener((button,isChecked)->{
                LinearLayout widgetView = mWidgetController.mWidgetView;
                if (isChecked) {
                    // INVISIBLE rather than GONE keeps the widget's space, so the app rows below
                    // do not move.
                    widgetView.setVisibility(View.INVISIBLE);
                }else{
                    widgetView.setVisibility(View.VISIBLE);
                }
                // The saved flag is what HomeWidgetViewController reads the next time it is built.
                mPreferences.edit().putBoolean("pref_home_widget_container_invisible", isChecked).apply();

        });

    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.home_widget_editor_popup_view;
    }
}
