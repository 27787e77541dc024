/*
 * Builds the settings screen for the all-apps page, where one switch and five seek bars edit
 * values kept in shared preferences. The fragment inflates its layout, then bindViews looks up
 * each control. setViews reads the fields bindViews fills, so it must run after it; it restores
 * stored values and attaches listeners. The icon size, text size and padding bars resize a sample
 * icon and label while dragging. Each bar writes to preferences only when the finger is lifted and
 * the value differs from the stored one, and the column and row height bars only store.
 */
package com.quanero.android.launcher.settings.allapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.res.seekbar.SeekBarConfigBuilder;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.library.seekbar.SignSeekBar;
import com.quanero.android.library.seekbar.SignSeekBar.OnProgressChangedListener;

import com.blankj.utilcode.util.SizeUtils;

public class AllAppsPageSetting extends BaseSettingFragment {

    /**
     * Views looked up by bindViews; each stays null until it runs, and setViews dereferences them
     * without null checks.
     */
    public LinearLayout mAppDisplaySettingLayout;
    public Switch mRelatedWithHomePage;
    public ImageView mAppIcon;
    public TextView mIconText;
    public SignSeekBar mAppIconSizeSeekBar;
    public SignSeekBar mAppIconTextSizeSeekBar;
    public SignSeekBar mAppIconPaddingSeekBar;
    public SignSeekBar mAppColumnSeekBar;
    public SignSeekBar mAppRowHeightSeekBar;

    /**
     * Set in setViews from the app-wide LauncherAppState. It supplies the defaults for icon size,
     * padding and row height when no preference is stored.
     */
    public InvariantDeviceProfile mInvariantDeviceProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fm_all_apps_page_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindViews() {
        // Lookups go through the activity rather than this fragment's own view, so they find these
        // views only once the fragment's layout is part of the activity's view hierarchy.
        mAppDisplaySettingLayout = mActivity.findViewById(R.id.app_display_setting);
        mRelatedWithHomePage = mActivity.findViewById(R.id.related_with_home_page);
        mAppIcon = mActivity.findViewById(R.id.changed_icon);
        mIconText = mActivity.findViewById(R.id.changed_icon_text);
        mAppIconSizeSeekBar = mActivity.findViewById(R.id.app_icon_size_seekbar);
        mAppIconTextSizeSeekBar = mActivity.findViewById(R.id.app_icon_text_size_seekbar);
        mAppIconPaddingSeekBar = mActivity.findViewById(R.id.app_icon_padding_seekbar);
        mAppColumnSeekBar = mActivity.findViewById(R.id.app_column_seekbar);
        mAppRowHeightSeekBar = mActivity.findViewById(R.id.app_row_height_seekbar);
    }

    @Override
    public void setViews() {
        // Must be read before the defaults below that use it; icon size, padding and row height
        // all fall back to values from this profile.
        mInvariantDeviceProfile = LauncherAppState.getInstance(mContext).mInvariantDeviceProfile;

        // 是否与主页图标大小一致
        RelativeLayout mRelatedWithHomePageLayout = mActivity.findViewById(R.id.related_with_home_page_layout);
        // Any home page style other than 0 hides the switch and leaves it without a listener, so
        // the related flag can change only while the style is 0. In that case the stored flag is
        // not read here, and the display settings keep their inflated visibility.
        if (mPreferences.getInt("pref_home_page_style", 0) != 0) {
            mRelatedWithHomePageLayout.setVisibility(View.GONE);
        } else {
            mRelatedWithHomePageLayout.setVisibility(View.VISIBLE);
            // The switch is restored before its listener is attached, so this setChecked does not
            // write the flag back. A stored false leaves the display settings at their inflated
            // visibility.
            if (mPreferences.getBoolean("pref_all_apps_related_with_home_page", false)) {
                mRelatedWithHomePage.setChecked(true);
                mAppDisplaySettingLayout.setVisibility(View.GONE);
            }
            mRelatedWithHomePage.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                int displaySettingVisibility;
                if (isChecked) {
                    displaySettingVisibility = View.GONE;
                } else {
                    displaySettingVisibility = View.VISIBLE;
                }
                // commit writes synchronously, and its boolean result is not checked; the layout
                // is shown or hidden right after.
                mPreferences.edit().putBoolean("pref_all_apps_related_with_home_page", isChecked).commit();
                mAppDisplaySettingLayout.setVisibility(displaySettingVisibility);
            });
        }

        // 程序设置图标大小
        int defIconSize = mPreferences.getInt("pref_all_apps_icon_size", mInvariantDeviceProfile.defaultIconSize);
        ViewGroup.LayoutParams layoutParams = mAppIcon.getLayoutParams();
        layoutParams.width = defIconSize;
        layoutParams.height = defIconSize;
        mAppIcon.setLayoutParams(layoutParams);

        final SeekBarConfigBuilder appIconSizeConfigBuilder = mAppIconSizeSeekBar.getConfigBuilder();
        // Bounds are 23 dp and 100 dp converted to pixels, so on a screen with density 2.0 the
        // range is 46 to 200 px; progress starts at the stored size.
        appIconSizeConfigBuilder.min(SizeUtils.dp2px(23))
                .max(SizeUtils.dp2px(100))
                .progress(defIconSize)
                .apply();
        mAppIconSizeSeekBar.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Reads the bar's current progress instead of the progress argument; width and
                // height both follow it, so the preview icon stays square while dragging.
                int progressInt = signSeekBar.getProgress();
                ViewGroup.LayoutParams layoutParams = mAppIcon.getLayoutParams();
                layoutParams.width = progressInt;
                layoutParams.height = progressInt;
                mAppIcon.setLayoutParams(layoutParams);
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                int progressInt = signSeekBar.getProgress();
                // Compares with the value stored now. A release exactly on that value writes nothing.
                if (progressInt != mPreferences.getInt("pref_all_apps_icon_size", mInvariantDeviceProfile.defaultIconSize)) {
                    mPreferences.edit().putInt("pref_all_apps_icon_size", progressInt).commit();
                    // Repeats the same sizing as onProgressChanged for the released value after it
                    // is stored.
                    ViewGroup.LayoutParams layoutParams = mAppIcon.getLayoutParams();
                    layoutParams.width = progressInt;
                    layoutParams.height = progressInt;
                    mAppIcon.setLayoutParams(layoutParams);
                }
            }
        });

        // 程序设置图标文字大小
        int defIconTextSize = mPreferences.getInt("pref_all_apps_icon_text_size", 14);
        mIconText.setTextSize(defIconTextSize);
        final SeekBarConfigBuilder appIconTextSizeConfigBuilder = mAppIconTextSizeSeekBar.getConfigBuilder();
        // The first progress(0) is replaced by progress(defIconTextSize) before apply, so the bar
        // starts at the stored size within 0 to 50.
        appIconTextSizeConfigBuilder.min(0).progress(0).max(50).progress(defIconTextSize).apply();
        mAppIconTextSizeSeekBar.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                int progressInt = signSeekBar.getProgress();
                // Dragging to 0 gives the label a zero text size.
                mIconText.setTextSize(progressInt);
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                int progressInt = signSeekBar.getProgress();
                // As with icon size, a release on the value stored now is not stored again.
                if (progressInt != mPreferences.getInt("pref_all_apps_icon_text_size", 14)) {
                    mPreferences.edit().putInt("pref_all_apps_icon_text_size", progressInt).commit();
                    mIconText.setTextSize(progressInt);
                }
            }
        });

        // 程序设置图标间距
        int defIconPadding = mPreferences.getInt("pref_all_apps_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
        textLayoutParams.topMargin = defIconPadding;
        mIconText.setLayoutParams(textLayoutParams);
        final SeekBarConfigBuilder appIconPaddingConfigBuilder = mAppIconPaddingSeekBar.getConfigBuilder();
        // The range is 0 to 100; as with text size, the later progress call replaces progress(0).
        appIconPaddingConfigBuilder.min(0).progress(0).max(100).progress(defIconPadding).apply();
        mAppIconPaddingSeekBar.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                int progressInt = signSeekBar.getProgress();
                LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
                textLayoutParams.topMargin = progressInt;
                mIconText.setLayoutParams(textLayoutParams);
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                int progressInt = signSeekBar.getProgress();
                // A release on the value stored now is not stored again.
                if (progressInt != mPreferences.getInt("pref_all_apps_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding)) {
                    mPreferences.edit().putInt("pref_all_apps_icon_padding", progressInt).commit();
                    LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
                    textLayoutParams.topMargin = progressInt;
                    mIconText.setLayoutParams(textLayoutParams);
                }
            }
        });

        // 程序设置每行图标数量
        final int column = mPreferences.getInt("pref_all_apps_column", 5);
        final SeekBarConfigBuilder appColumnConfigBuilder = mAppColumnSeekBar.getConfigBuilder();
        // Only progress is set here, so min and max stay as the bar already has them.
        appColumnConfigBuilder.progress(column).apply();
        mAppColumnSeekBar.setOnProgressChangedListener(new OnProgressChangedListener() {
            // Columns have no live preview, so this callback does nothing; only the release
            // handler acts.
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                int progressInt = signSeekBar.getProgress();
                // Stores the column count only when it differs from the value stored now.
                if (progressInt != mPreferences.getInt("pref_all_apps_column", 5)) {
                    mPreferences.edit().putInt("pref_all_apps_column", progressInt).commit();
                }
            }
        });

        // 程序设置行高
        final int rowHeight = mPreferences.getInt("pref_all_apps_row_height", mInvariantDeviceProfile.defaultAppRowHeight);
        final SeekBarConfigBuilder appRowHeightSeekBarConfigBuilder = mAppRowHeightSeekBar.getConfigBuilder();
        appRowHeightSeekBarConfigBuilder.min(60).progress(60).max(500).progress(rowHeight).apply();
        mAppRowHeightSeekBar.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                int progressInt = signSeekBar.getProgress();
                // A release on the value stored now is not stored again.
                if (progressInt != mPreferences.getInt("pref_all_apps_row_height", mInvariantDeviceProfile.defaultAppRowHeight)) {
                    mPreferences.edit().putInt("pref_all_apps_row_height", progressInt).commit();
                }
            }
        });
    }
}
