/*
 * Builds a popup that edits the home card container owned by a HomeWidgetViewController, through a
 * height seek bar, a visibility switch and a button that opens a widget sheet. The switch and the
 * seek bar change the controller's mWidgetView at once and keep their values in SharedPreferences
 * under the keys pref_home_widget_container_invisible and pref_home_widget_container_height. The
 * views exist only after onCreate looks them up, and the seek bar must be found before
 * initWidgetHeightSeekBar reads it. The height is applied on every progress step but saved only
 * when the finger lifts.
 */
package com.quanero.android.launcher.workspace.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.res.popup.core.PopupInfo;
import app.res.seekbar.SeekBarConfigBuilder;

import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.view.core.AttachPopupView;
import lib.ui.popup.base.view.core.BasePopupView;
import lib.ui.popup.base.view.core.BottomPopupView;
import lib.ui.popup.base.view.core.CenterPopupView;
import lib.ui.popup.base.view.core.ImageViewerPopupView;
import lib.ui.popup.base.view.core.PositionPopupView;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.widgets.WidgetsFullSheet;
import com.quanero.android.library.seekbar.SignSeekBar;

/**
 * @Description: 首页卡片的编辑界面
 */
@SuppressLint("ViewConstructor")
public class HomeWidgetEditView extends BasePopupView {

    public SignSeekBar mWidgetHeightSeekBar;
    public LinearLayout mSelectWidget;
    public Switch mWidgetVisibilitySwitch;


    public final InvariantDeviceProfile mInvariantDeviceProfile;
    /**
     * Both controls write straight to this controller's mWidgetView, so it must already hold an
     * inflated container.
     */
    public final HomeWidgetViewController mWidgetController;
    public final SharedPreferences mPreferences;


    /**
     * Only the preferences, the device profile and the controller are stored here; the child views
     * are looked up later in onCreate.
     */
    public HomeWidgetEditView(Context context, HomeWidgetViewController widgetController) {
        super(context);

        mPreferences = Utilities.getPrefs(context);
        mInvariantDeviceProfile = LauncherAppState.getInstance(context).mInvariantDeviceProfile;
        mWidgetController = widgetController;
    }

    @Override
    public int getPopupLayoutId() {
        // onCreate looks up done, widget_height_seekbar, select_widget and
        // home_widget_visibility_switch, so this layout has to define all four ids.
        return R.layout.home_widget_edit_view;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.done).setOnClickListener(v -> {
            dismiss();
        });

        mWidgetHeightSeekBar = findViewById(R.id.widget_height_seekbar);
        mSelectWidget = findViewById(R.id.select_widget);
        mWidgetVisibilitySwitch = findViewById(R.id.home_widget_visibility_switch);
        // Runs after the lookups above because it configures mWidgetHeightSeekBar.
        initWidgetHeightSeekBar();

        mSelectWidget.setOnClickListener(v -> {
            // Each click builds a new sheet; its popupInfo, with the bottom slide-and-fade
            // animation, is set before show() is called.
            BasePopupView widgetSheet = new WidgetsFullSheet(getContext());
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.popupAnimation =PopupAnimation.TranslateAlphaFromBottom;
            if (widgetSheet instanceof CenterPopupView ||
                    widgetSheet instanceof BottomPopupView ||
                    widgetSheet instanceof AttachPopupView ||
                    widgetSheet instanceof ImageViewerPopupView ||
                    widgetSheet instanceof PositionPopupView
            ) {
            }
            widgetSheet.popupInfo = popupInfo;
            widgetSheet.show();
        });

        // A checked switch means the container is hidden; with no saved value it starts unchecked
        // and the container stays visible.
        boolean isInvisible = mPreferences.getBoolean("pref_home_widget_container_invisible", false);
        // The state is set before the listener is attached, so this first setChecked neither
        // changes the view nor rewrites the preference.
        mWidgetVisibilitySwitch.setChecked(isInvisible);
        mWidgetVisibilitySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // INVISIBLE hides the container but keeps its space in the layout, unlike GONE.
                mWidgetController.mWidgetView.setVisibility(View.INVISIBLE);
            }else {
                mWidgetController.mWidgetView.setVisibility(View.VISIBLE);
            }
            // Same key the controller reads when it is built, so the choice also holds the next
            // time the container is created.
            mPreferences.edit().putBoolean("pref_home_widget_container_invisible", isChecked).apply();
        });
    }

    /**
     * Sets the seek bar range from 0 to the screen height left after the status and navigation
     * bars, and starts it at the saved height.
     */
    private void initWidgetHeightSeekBar() {
        final int containerHeight = mPreferences.getInt("pref_home_widget_container_height",
         mInvariantDeviceProfile.defaultHomeWidgetContainerHeight);
        int deviceRealHeight = mInvariantDeviceProfile.deviceHeightPx;
        int deviceStatusBarHeight = mInvariantDeviceProfile.statusBarHeightPx;
        int deviceNavigationBarHeight = mInvariantDeviceProfile.navigationBarHeightPx;
        // For example, 2400 px of device height minus an 80 px status bar and a 120 px navigation
        // bar allows at most 2200 px.
        int canSetMaxHeight = deviceRealHeight - deviceStatusBarHeight - deviceNavigationBarHeight;
        SeekBarConfigBuilder configBuilder = mWidgetHeightSeekBar.getConfigBuilder();
        configBuilder.min = 0.0f;
        configBuilder.progress = 0.0f;
        configBuilder.max = canSetMaxHeight;
        // Uses the saved height, or the profile default if none has been stored yet.
        configBuilder.progress = containerHeight;
        configBuilder.apply();
        mWidgetHeightSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromTouch) {
                LinearLayout widgetView = mWidgetController.mWidgetView;
                ViewGroup.LayoutParams params = widgetView.getLayoutParams();
                // The progress value is used directly as a height in pixels and changes the
                // container live; nothing is saved here.
                params.height = progress;
                widgetView.setLayoutParams(params);
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromTouch) {

            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                // The bar's current progress is read again rather than taken from the callback
                // arguments.
                int progressNow = signSeekBar.getProgress();
                // Only a value that differs from the height stored now is written.
                if (progressNow == mPreferences.getInt("pref_home_widget_container_height",
                        mInvariantDeviceProfile.defaultHomeWidgetContainerHeight)) {
                    return;
                } else {
                    mPreferences.edit().putInt("pref_home_widget_container_height", progressNow).apply();
                }
            }
        });
    }
}
