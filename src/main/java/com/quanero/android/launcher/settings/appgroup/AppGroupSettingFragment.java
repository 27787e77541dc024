/*
 * Builds the app-group settings screen: a switch that ties the app group's layout to the home
 * page, and five seek bars for icon size, label text size, icon-to-label spacing, column count and
 * row height. setUpViews reads each current value from mPreferences, seeds its seek bar and the
 * preview icon or label with it, then attaches a listener class from this package. While the bar
 * is dragged, that listener may update the preview, and it writes the value when the finger lifts.
 * The listeners reach back into this fragment's public view fields and preferences, so bindViews
 * must fill those fields before setUpViews runs.
 */
package com.quanero.android.launcher.settings.appgroup;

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

import com.blankj.utilcode.util.SizeUtils;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.library.signseekbar.SignSeekBar;

public class AppGroupSettingFragment extends BaseSettingFragment {

    /**
     * Holds the per-app display controls; it is hidden while the home-page link switch is on and
     * shown again when it is turned off.
     */
    public LinearLayout mAppDisplaySettingLayout;
    public Switch mRelatedWithHomePage;
    /**
     * Preview icon; its width and height follow the icon-size seek bar, in pixels.
     */
    public ImageView mAppIcon;
    /**
     * Preview label; its text size and top margin follow the text-size and spacing seek bars.
     */
    public TextView mIconText;
    public SignSeekBar mAppIconSizeSeekBar;
    public SignSeekBar mAppIconTextSizeSeekBar;
    public SignSeekBar mAppIconPaddingSeekBar;
    public SignSeekBar mAppColumnSeekBar;
    public SignSeekBar mAppRowHeightSeekBar;
    /**
     * Set in setUpViews from LauncherAppState; it supplies the defaults for icon size, spacing and
     * row height when no preference is stored.
     */
    public InvariantDeviceProfile mInvariantDeviceProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fm_app_group_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void bindViews() {

        // Views are looked up on the hosting activity, not on the fragment's own root, so this
        // fragment's layout must already be in the activity's view tree.
        mAppDisplaySettingLayout = (LinearLayout) mActivity.findViewById(R.id.app_display_setting);
        mRelatedWithHomePage = (Switch) mActivity.findViewById(R.id.related_with_home_page);
        mAppIcon = (ImageView) mActivity.findViewById(R.id.changed_icon);
        mIconText = (TextView) mActivity.findViewById(R.id.changed_icon_text);

        mAppIconSizeSeekBar = (SignSeekBar) mActivity.findViewById(R.id.app_icon_size_seekbar);
        mAppIconTextSizeSeekBar = (SignSeekBar) mActivity.findViewById(R.id.app_icon_text_size_seekbar);
        mAppIconPaddingSeekBar = (SignSeekBar) mActivity.findViewById(R.id.app_icon_padding_seekbar);
        mAppColumnSeekBar = (SignSeekBar) mActivity.findViewById(R.id.app_column_seekbar);
        mAppRowHeightSeekBar = (SignSeekBar) mActivity.findViewById(R.id.app_row_height_seekbar);
    }

    @Override
    public void setUpViews() {
        LauncherAppState app = LauncherAppState.getInstance(mContext);
        mInvariantDeviceProfile = app.mInvariantDeviceProfile;
        RelativeLayout relatedLayout = (RelativeLayout) mActivity.findViewById(R.id.related_with_home_page_layout);
        // A stored style of 0, which is also the default, is the only case that shows the link
        // switch row; any other style hides the row and installs no switch listener.
        int homeStyle = mPreferences.getInt("pref_home_page_style", 0);

        if (homeStyle!=0){
            relatedLayout.setVisibility(View.GONE);
        }else {
            relatedLayout.setVisibility(View.VISIBLE);
            boolean isRelated = mPreferences.getBoolean("pref_app_group_related_with_home_page", false);
            // When the flag is false, the switch and the display layout keep the state the layout
            // file gives them.
            if (isRelated){
                // 打开关联开关
                mRelatedWithHomePage.setChecked(true);
                mAppDisplaySettingLayout.setVisibility(View.GONE);
            }
            mRelatedWithHomePage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int viewGone = View.VISIBLE;
                if (isChecked) {
                    // 关联首页
                    // 隐藏应用显示设置布局
                    viewGone = View.GONE;
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                mPreferences.edit().putBoolean("pref_app_group_related_with_home_page", isChecked).apply();
                mAppDisplaySettingLayout.setVisibility(viewGone);
            });
        }

        int iconSize = mPreferences.getInt("pref_app_group_icon_size", mInvariantDeviceProfile.defaultIconSize);
        ViewGroup.LayoutParams layoutParams = mAppIcon.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        mAppIcon.setLayoutParams(layoutParams);
        SeekBarConfigBuilder config = mAppIconSizeSeekBar.getConfigBuilder();
        // The bounds are dp converted to pixels for the screen density, matching the pixel unit of
        // the stored size; at density 3.0, the bar runs from 69 to 300.
        config.min = SizeUtils.dp2px(23f);
        config.max = SizeUtils.dp2px(100f);
        config.progress = iconSize;
        config.apply();
        // The listener starts from the size loaded here and compares against the last stored size on release.
        mAppIconSizeSeekBar.setOnProgressChangedListener(new IconSizeSeekBarListener(this, iconSize));

        // Stored as a plain number that TextView.setTextSize(float) reads as sp, so the default 14
        // shows as 14sp.
        int iconTextSize = mPreferences.getInt("pref_app_group_icon_text_size", 14);
        mIconText.setTextSize(iconTextSize);
        SeekBarConfigBuilder iconTextSizeConfig = mAppIconTextSizeSeekBar.getConfigBuilder();
        iconTextSizeConfig.min = 0f;
        iconTextSizeConfig.max = 50f;
        iconTextSizeConfig.progress = iconTextSize;
        iconTextSizeConfig.apply();
        mAppIconTextSizeSeekBar.setOnProgressChangedListener(new IconTextSizeSeekBarListener(this, iconTextSize));

        // 图标与文字间距
        int iconPadding = mPreferences.getInt("pref_app_group_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
        // The cast requires the label's parent to be a LinearLayout; the spacing is a top margin
        // in pixels, not view padding.
        LinearLayout.LayoutParams layoutPadding = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
        layoutPadding.topMargin = iconPadding;
        mIconText.setLayoutParams(layoutPadding);
        SeekBarConfigBuilder iconPaddingConfig = mAppIconPaddingSeekBar.getConfigBuilder();
        iconPaddingConfig.min = 0f;
        iconPaddingConfig.max = 100f;
        iconPaddingConfig.progress = iconPadding;
        iconPaddingConfig.apply();
        mAppIconPaddingSeekBar.setOnProgressChangedListener(new IconPaddingSeekBarListener(this, iconPadding));
        // 单排列数
        int column = mPreferences.getInt("pref_app_group_column", 5);
        SeekBarConfigBuilder columnConfig = mAppColumnSeekBar.getConfigBuilder();
        // Only the progress is set; the column bar keeps its existing range.
        columnConfig.progress = column;
        columnConfig.apply();
        mAppColumnSeekBar.setOnProgressChangedListener(new ColumnSeekBarListener(this, column));

        // 行高
        int rowHeight = mPreferences.getInt("pref_app_group_row_height", mInvariantDeviceProfile.defaultAppRowHeight);
        SeekBarConfigBuilder rowHeightConfig = mAppRowHeightSeekBar.getConfigBuilder();
        // Fixed range with no dp conversion, unlike the icon-size bar.
        rowHeightConfig.min = 60f;
        rowHeightConfig.max = 500f;
        rowHeightConfig.progress = rowHeight;
        rowHeightConfig.apply();
        mAppRowHeightSeekBar.setOnProgressChangedListener(new RowHeightSeekBarListener(this, rowHeight));
    }
}
