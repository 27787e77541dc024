/*
 * Settings screen for the all-apps page: it inflates its layout, looks up its controls and binds
 * them to values in mPreferences. setUpViews reads the fields that bindViews fills, so bindViews
 * has to run first. Five SignSeekBars each start from a stored value or a default, and on release
 * write a changed value back under their own key. Three of them also resize or move a preview icon
 * and label while dragging. A switch, shown only for home page style 0, stores whether the display
 * settings follow the home page and hides them while it is on.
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

import c.a.a.a.PreferenceUtil;
import app.res.seekbar.SeekBarConfigBuilder;

import com.blankj.utilcode.util.SizeUtils;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.library.signseekbar.SignSeekBar;

public class AllAppsPageSettingFragment extends BaseSettingFragment {

	/**
	 * Container of the seek-bar settings; hidden while the related-with-home-page switch is
	 * checked.
	 */
	public LinearLayout mAppDisplaySettingLayout;
	public Switch mRelatedWithHomePage;
	/**
	 * Together with mIconText this forms the preview: the icon's width and height, the label's
	 * text size and the label's top margin mirror the matching seek bars.
	 */
	public ImageView mAppIcon;
	public TextView mIconText;
	public SignSeekBar mAppIconSizeSeekBar;
	public SignSeekBar mAppIconTextSizeSeekBar;
	public SignSeekBar mAppIconPaddingSeekBar;
	public SignSeekBar mAppColumnSeekBar;
	public SignSeekBar mAppRowHeightSeekBar;
	/**
	 * Supplies the defaults for icon size, icon padding and row height; assigned at the start of
	 * setUpViews, before any of them is read.
	 */
	public InvariantDeviceProfile mInvariantDeviceProfile;

	/**
	 * Inflates without attaching to container; the returned view is what the fragment displays.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fm_all_apps_page_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Looks every control up through the activity rather than the fragment's own view, so each
	 * lookup finds its view only once the inflated layout is in the activity's window; before that
	 * each field ends up null.
	 */
	@Override
	public void bindViews() {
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

	/**
	 * Each block reads its value from mPreferences with a fallback default, applies it to the
	 * preview where there is one, configures the seek bar and attaches a listener that previews
	 * and stores changes.
	 */
	@Override
	public void setUpViews() {
		mInvariantDeviceProfile = LauncherAppState.getInstance(mContext).mInvariantDeviceProfile;
		RelativeLayout relatedWithHomePageLayout = mActivity.findViewById(R.id.related_with_home_page_layout);
		// Any style other than 0 hides the switch row and never attaches its listener, so the
		// stored flag can't change from this screen.
		int pagerStyle = mPreferences.getInt("pref_home_page_style", 0);
		if (pagerStyle != 0) {
			relatedWithHomePageLayout.setVisibility(View.GONE);
		} else {
			relatedWithHomePageLayout.setVisibility(View.VISIBLE);
			boolean related_with_home = mPreferences.getBoolean("pref_all_apps_related_with_home_page", false);
			// The switch is checked before its listener is attached, so restoring the state
			// neither runs the listener nor writes the flag back. When the flag is false, the
			// settings layout keeps its inflated visibility.
			if (related_with_home) {
				mRelatedWithHomePage.setChecked(true);
				mAppDisplaySettingLayout.setVisibility(View.GONE);
			}

			mRelatedWithHomePage.setOnCheckedChangeListener((buttonView, isChecked) -> {
				int visibility = isChecked ? View.GONE : View.VISIBLE;
				// apply() writes to disk in the background, but the new value is visible in
				// mPreferences at once.
				mPreferences.edit().putBoolean("pref_all_apps_related_with_home_page", isChecked).apply();
				mAppDisplaySettingLayout.setVisibility(visibility);
			});
		}

		// Icon size is a pixel count used unchanged as the preview's width and height; a stored
		// 120 gives a 120 by 120 px icon.
		int iconSize = mPreferences.getInt("pref_all_apps_icon_size", mInvariantDeviceProfile.defaultIconSize);
		ViewGroup.LayoutParams params = mAppIcon.getLayoutParams();
		params.width = iconSize;
		params.height = iconSize;
		mAppIcon.setLayoutParams(params);
		SeekBarConfigBuilder appIconSizeConfigBuilder = mAppIconSizeSeekBar.getConfigBuilder();
		// Min and max pass through SizeUtils.dp2px. Progress is the stored value unchanged.
		appIconSizeConfigBuilder.min(SizeUtils.dp2px(23));
		// At a density scale of 2.0, dp2px turns the bounds into 46 and 200, so the bar spans 46
		// to 200 px while its progress is the raw pixel count.
		appIconSizeConfigBuilder.max(SizeUtils.dp2px(100));
		appIconSizeConfigBuilder.progress(iconSize);
		appIconSizeConfigBuilder.build();
		mAppIconSizeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
			// On release, a changed size is stored and the preview is set to that same size.
			@Override
			public void getProgressOnActionUp(SignSeekBar signSeekBar, int i, float v) {
				int progress = signSeekBar.getProgress();
				// A release is written only when it ends on a value different from the one stored now.
				if (progress != mPreferences.getInt("pref_all_apps_icon_size", mInvariantDeviceProfile.defaultIconSize)) {
					PreferenceUtil.putInt(mPreferences, "pref_all_apps_icon_size", progress);
					ViewGroup.LayoutParams params = mAppIcon.getLayoutParams();
					params.width = progress;
					params.height = progress;
					mAppIcon.setLayoutParams(params);
				}
			}

			// Unused callback, left empty here and in every other bar's listener.
			@Override
			public void getProgressOnFinally(SignSeekBar signSeekBar, int i, float v, boolean b) {

			}

			// Live preview only: resizes the icon on each progress change but stores nothing,
			// leaving storage to the release callback.
			@Override
			public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
				int progress1 = signSeekBar.getProgress();
				ViewGroup.LayoutParams params = mAppIcon.getLayoutParams();
				params.width = progress1;
				params.height = progress1;
				mAppIcon.setLayoutParams(params);
			}
		});

		// Text size defaults to 14 and goes to TextView.setTextSize, which reads it as scaled
		// pixels (sp), unlike the plain pixel values used for icon size and padding.
		int iconTextSize = mPreferences.getInt("pref_all_apps_icon_text_size", 14);
		mIconText.setTextSize(iconTextSize);
		SeekBarConfigBuilder appIconTextSizeConfigBuilder = mAppIconTextSizeSeekBar.getConfigBuilder();
		// The range includes 0, at which the preview label is drawn at size 0.
		appIconTextSizeConfigBuilder.min(0);
		appIconTextSizeConfigBuilder.max(50);
		appIconTextSizeConfigBuilder.progress(iconTextSize);
		appIconTextSizeConfigBuilder.build();
		mAppIconTextSizeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
			@Override
			public void getProgressOnActionUp(SignSeekBar signSeekBar, int i, float v) {
				int progress = signSeekBar.getProgress();
				// Same check as for the icon size: a release on the value already stored writes
				// nothing.
				if (progress != mPreferences.getInt("pref_all_apps_icon_text_size", 14)) {
					PreferenceUtil.putInt(mPreferences, "pref_all_apps_icon_text_size", progress);
					mIconText.setTextSize(progress);
				}
			}

			@Override
			public void getProgressOnFinally(SignSeekBar signSeekBar, int i, float v, boolean b) {

			}

			@Override
			public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
				// Live preview of the label size; nothing is stored here.
				int progress1 = signSeekBar.getProgress();
				mIconText.setTextSize(progress1);
			}
		});

		// Padding becomes the label's top margin in pixels; a stored 12 gives a 12 px top margin.
		int appIconPadding = mPreferences.getInt("pref_all_apps_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding);
		// The cast requires the label's parent to be a LinearLayout; with any other parent it
		// throws ClassCastException here and in both listeners below.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
		layoutParams.topMargin = appIconPadding;
		mIconText.setLayoutParams(layoutParams);
		SeekBarConfigBuilder appIconPaddingConfigBuilder = mAppIconPaddingSeekBar.getConfigBuilder();
		// Bounds 0 to 100 are raw pixels, not passed through dp2px as the icon size bounds are.
		appIconPaddingConfigBuilder.min(0);
		appIconPaddingConfigBuilder.max(100);
		appIconPaddingConfigBuilder.progress(appIconPadding);
		appIconPaddingConfigBuilder.build();
		mAppIconPaddingSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
			@Override
			public void getProgressOnActionUp(SignSeekBar signSeekBar, int i, float v) {
				int progress = signSeekBar.getProgress();
				// Compared with the value stored now, as with the icon size.
				if (progress != mPreferences.getInt("pref_all_apps_icon_padding", mInvariantDeviceProfile.defaultAppIconPadding)) {
					PreferenceUtil.putInt(mPreferences, "pref_all_apps_icon_padding", progress);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
					layoutParams.topMargin = progress;
					mIconText.setLayoutParams(layoutParams);
				}
			}

			@Override
			public void getProgressOnFinally(SignSeekBar signSeekBar, int i, float v, boolean b) {

			}

			@Override
			public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
				// Live preview of the margin only; storing happens on release.
				int progress1 = signSeekBar.getProgress();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
				layoutParams.topMargin = progress1;
				mIconText.setLayoutParams(layoutParams);
			}
		});

		// Column count defaults to 5. Only the progress is set here, so the bar keeps whatever min
		// and max it already has, and nothing on this screen previews the count.
		int allAppsColumn = mPreferences.getInt("pref_all_apps_column", 5);
		SeekBarConfigBuilder appColumnConfigBuilder = mAppColumnSeekBar.getConfigBuilder();
		appColumnConfigBuilder.progress(allAppsColumn);
		appColumnConfigBuilder.build();
		mAppColumnSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
			// Empty: the column count is stored only on release, with no live preview.
			@Override
			public void onProgressChanged(SignSeekBar signSeekBar, int i, float v, boolean b) {

			}

			@Override
			public void getProgressOnActionUp(SignSeekBar signSeekBar, int i, float v) {
				int progress = signSeekBar.getProgress();
				if (progress != mPreferences.getInt("pref_all_apps_column", 5)) {
					PreferenceUtil.putInt(mPreferences, "pref_all_apps_column", progress);
				}
			}

			@Override
			public void getProgressOnFinally(SignSeekBar signSeekBar, int i, float v, boolean b) {

			}
		});

		// Row height bounds 60 to 500 are raw values with no dp2px conversion; like the column
		// count, the height is only stored and never previewed.
		int allAppsRowHeight = mPreferences.getInt("pref_all_apps_row_height", mInvariantDeviceProfile.defaultAppRowHeight);
		SeekBarConfigBuilder appRowHeightConfigBuilder = mAppRowHeightSeekBar.getConfigBuilder();
		appRowHeightConfigBuilder.min(60);
		appRowHeightConfigBuilder.max(500);
		appRowHeightConfigBuilder.progress(allAppsRowHeight);
		appRowHeightConfigBuilder.build();
		mAppRowHeightSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
			@Override
			public void onProgressChanged(SignSeekBar signSeekBar, int i, float v, boolean b) {

			}

			@Override
			public void getProgressOnActionUp(SignSeekBar signSeekBar, int i, float v) {
				int progress = signSeekBar.getProgress();
				// A release that ends on the stored height, or on the profile default when nothing
				// is stored yet, writes nothing.
				if (progress != mPreferences.getInt("pref_all_apps_row_height", mInvariantDeviceProfile.defaultAppRowHeight)) {
					PreferenceUtil.putInt(mPreferences, "pref_all_apps_row_height", progress);
				}
			}

			@Override
			public void getProgressOnFinally(SignSeekBar signSeekBar, int i, float v, boolean b) {

			}
		});

	}
}
