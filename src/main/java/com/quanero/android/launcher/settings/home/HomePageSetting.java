/*
 * A settings screen for the home page, where the user picks a grid or vertical list style and
 * tunes icon size, label text size, icon-to-label gap, column count and row height, each saved as
 * an int preference. bindViews looks up every view from the host activity, and setViews then reads
 * each stored value and builds the preview and seek bars from it. Defaults come from the device
 * profile or from fixed numbers. setViews dereferences the fields that bindViews assigns, so
 * bindViews must already have run. The first three bars resize the preview while dragging, and all
 * five write to preferences on release only when the value differs from the stored one.
 */
package com.quanero.android.launcher.settings.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.seekbar.SeekBarConfigBuilder;

import com.blankj.utilcode.util.SizeUtils;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.library.seekbar.SignSeekBar;

public class HomePageSetting extends BaseSettingFragment {
    /**
     * The two tappable style selectors; their labels below are recoloured to show which style is
     * selected.
     */
    public LinearLayout mGridListStyle;
    public LinearLayout mVerticalListStyle;
    public TextView mGridListText;
    public TextView mVerticalListText;

    /**
     * The preview icon and its label, which the first three seek bars resize, restyle or move.
     */
    public ImageView mAppIcon;
    public TextView mIconText;
    public SignSeekBar mAppIconSizeSeekBar;
    public SignSeekBar mAppIconTextSizeSeekBar;
    public SignSeekBar mAppIconPaddingSeekBar;
    public SignSeekBar mAppColumnSeekBar;
    public SignSeekBar mAppRowHeightSeekBar;

    /**
     * The container for the column controls, shown only in grid style.
     */
    public LinearLayout mAppColumnLayout;

    /**
     * The device profile that supplies the defaults for icon size, icon padding and row height.
     */
    public InvariantDeviceProfile mInvariantDeviceProfile;

    @Override
    public void setViews() {
        // Fetched first, because the defaults for three of the settings below are read from this
        // profile.
        mInvariantDeviceProfile = LauncherAppState.getInstance(mContext).mInvariantDeviceProfile;

        // Style codes are 0 for grid and 1 for vertical; a click both restyles the selectors and
        // persists the choice.
        mGridListStyle.setOnClickListener(v -> applyPageStyle(/* Grid list */0));

        mVerticalListStyle.setOnClickListener(v -> applyPageStyle(/* Vertical list */1));

        // With nothing stored, the default 0 opens in grid style; applyPageStyle also commits the
        // value it is given.
        applyPageStyle(mPreferences.getInt("pref_home_page_style", 0));


        /**
         * AppIcon Size
         */
        final int iconSize = mPreferences.getInt("pref_home_app_icon_size",
                mInvariantDeviceProfile.defaultIconSize);
        // The stored size goes straight into layout params, so it is in pixels, not dp.
        ViewGroup.LayoutParams params = mAppIcon.getLayoutParams();
        params.width = iconSize;
        params.height = iconSize;
        mAppIcon.setLayoutParams(params);

        SeekBarConfigBuilder builder = mAppIconSizeSeekBar.getConfigBuilder();
        // The range is 23 to 100 dp, converted to pixels for the current density; at density 2 the
        // bar spans 46 to 200 px.
        builder.min(SizeUtils.dp2px(23));
        builder.max(SizeUtils.dp2px(100));
        // The progress is set before build, so the bar opens on the saved or default size.
        builder.progress(iconSize).build();
        mAppIconSizeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Update the preview in real time
                ViewGroup.LayoutParams params = mAppIcon.getLayoutParams();
                params.width = signSeekBar.getProgress();
                params.height = signSeekBar.getProgress();
                mAppIcon.setLayoutParams(params);
            }

            // Compares against the value saved now, so releasing on that value writes nothing.
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                // Save the value into preferences
                if (signSeekBar.getProgress() != mPreferences.getInt("pref_home_app_icon_size",
                        mInvariantDeviceProfile.defaultIconSize)) {
                    // A synchronous commit, so the new size is stored before the listener returns.
                    mPreferences
                            .edit()
                            .putInt("pref_home_app_icon_size", signSeekBar.getProgress())
                            .commit();
                    // Re-applies the committed size so the preview matches the value just saved.
                    ViewGroup.LayoutParams params = mAppIcon.getLayoutParams();
                    params.width = signSeekBar.getProgress();
                    params.height = signSeekBar.getProgress();
                    mAppIcon.setLayoutParams(params);
                }
            }

            // The interface requires this method; nothing is needed after the gesture ends.
            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });


        /**
         * AppIcon Text Size
         */
        final int textSize = mPreferences.getInt("pref_home_app_icon_text_size", 14);
        // The int goes to TextView.setTextSize, which reads it in sp, so the stored value and the
        // default of 14 are in sp.
        mIconText.setTextSize(textSize);

        SeekBarConfigBuilder builder1 = mAppIconTextSizeSeekBar.getConfigBuilder();
        // The range runs from 0 to 50 sp; at 0 the label text has no visible size.
        builder1.min(0);
        builder1.max(50);
        builder1.progress(textSize).build();
        mAppIconTextSizeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                mIconText.setTextSize(signSeekBar.getProgress());
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                // Save the value into preferences
                if (signSeekBar.getProgress() != mPreferences.getInt("pref_home_app_icon_text_size", 14)) {
                    // Written only when the value changed, so releasing on the current size writes
                    // nothing.
                    mPreferences
                            .edit()
                            .putInt("pref_home_app_icon_text_size", signSeekBar.getProgress())
                            .commit();
                    // Re-applies the saved size so the preview label matches the stored value.
                    mIconText.setTextSize(signSeekBar.getProgress());
                }
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });

        /**
         * AppIcon Space Size
         */
        final int padding = mPreferences.getInt("pref_home_app_icon_padding",
                mInvariantDeviceProfile.defaultAppIconPadding);
        // The cast needs the label's parent to be a LinearLayout; any other parent would throw
        // ClassCastException here and in both listeners below.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
        // The gap is the label's top margin in pixels, so a larger value pushes the label further
        // below the icon.
        params1.topMargin = padding;
        mIconText.setLayoutParams(params1);

        SeekBarConfigBuilder builder2 = mAppIconPaddingSeekBar.getConfigBuilder();
        builder2.min(0);
        // The gap range is 0 to 100 pixels.
        builder2.max(100);
        builder2.progress(padding).build();
        mAppIconPaddingSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Update the preview in real time
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
                params.topMargin = signSeekBar.getProgress();
                mIconText.setLayoutParams(params);
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                // Save the value into preferences
                if (signSeekBar.getProgress() != mPreferences.getInt("pref_home_app_icon_padding",
                        mInvariantDeviceProfile.defaultAppIconPadding)) {
                    // Saved on release only when the value differs from the stored one or the
                    // profile default.
                    mPreferences
                            .edit()
                            .putInt("pref_home_app_icon_padding", signSeekBar.getProgress())
                            .commit();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIconText.getLayoutParams();
                    params.topMargin = signSeekBar.getProgress();
                    mIconText.setLayoutParams(params);
                }
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });

        /**
         * App Columns
         */
        final int column = mPreferences.getInt("pref_home_app_column", 5);

        // No min or max is set, so the bar keeps whatever range it already has; only the starting
        // progress comes from the stored value, which defaults to 5.
        SeekBarConfigBuilder builder3 = mAppColumnSeekBar.getConfigBuilder();
        builder3.progress(column).build();
        // No live preview, since the preview shows a single icon; dragging only moves the bar.
        mAppColumnSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                // The check compares against the same default of 5, so releasing on 5 before any
                // save writes nothing.
                if (signSeekBar.getProgress() != mPreferences.getInt("pref_home_app_column", 5)) {
                    mPreferences
                            .edit()
                            .putInt("pref_home_app_column", signSeekBar.getProgress())
                            .commit();
                }
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });

        /**
         * App Row Height
         */
        final int rowHeight = mPreferences.getInt("pref_home_app_row_height",
                mInvariantDeviceProfile.defaultAppRowHeight);

        // Row height runs from 60 to 500, with its default from the device profile.
        SeekBarConfigBuilder builder4 = mAppRowHeightSeekBar.getConfigBuilder();
        builder4.min(60);
        builder4.max(500);
        builder4.progress(rowHeight).build();
        // Like the column bar, this one has no preview and only persists on release.
        mAppRowHeightSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                if (signSeekBar.getProgress() != mPreferences.getInt("pref_home_app_row_height",
                        mInvariantDeviceProfile.defaultAppRowHeight)) {
                    // Stored only when changed; a release on the stored or default height leaves
                    // preferences untouched.
                    mPreferences
                            .edit()
                            .putInt("pref_home_app_row_height", signSeekBar.getProgress())
                            .commit();
                }
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    /**
     * Highlights the chosen style's label, shows or hides the column controls, and persists the
     * style. Any value other than 0 or 1 changes no view but is still saved.
     */
    public final void applyPageStyle(int style) {
        // The highlight colour for the selected label; the unselected label is reset to black.
        final int selectedColor = mContext.getResources().getColor(R.color.common_blue);

        switch (style) {
            case 0:  /* Grid list */
                mGridListText.setTextColor(selectedColor);
                mVerticalListText.setTextColor(Color.BLACK);
                // Columns only apply to the grid layout, so their controls are shown here.
                mAppColumnLayout.setVisibility(View.VISIBLE);
                break;
            case 1:  /* Vertical list */
                mVerticalListText.setTextColor(selectedColor);
                mGridListText.setTextColor(Color.BLACK);
                // GONE also removes the column controls from the layout, so the controls below
                // them move up instead of leaving a gap.
                mAppColumnLayout.setVisibility(View.GONE);
                break;
        }

        // Runs on every call, including the call from setViews that restores the saved style,
        // which writes the stored value back unchanged.
        mPreferences.edit().putInt("pref_home_page_style", style).commit();
    }

    @Override
    public void bindViews() {
        // Views are looked up on the activity, so this fragment's layout must already be attached
        // to the activity's view tree when this runs.
        mGridListStyle = mActivity.findViewById(R.id.grid_list_selector);
        mVerticalListStyle = mActivity.findViewById(R.id.vertical_list_selector);

        mGridListText = mActivity.findViewById(R.id.grid_list_text);
        mVerticalListText = mActivity.findViewById(R.id.vertical_list_text);

        mAppIcon = mActivity.findViewById(R.id.changed_icon);
        mIconText = mActivity.findViewById(R.id.changed_icon_text);

        // Each seek bar is bound by id; a missing id leaves its field null, and setViews would
        // then fail on it.
        mAppIconSizeSeekBar = mActivity.findViewById(R.id.app_icon_size_seekbar);

        mAppIconTextSizeSeekBar = mActivity.findViewById(R.id.app_icon_text_size_seekbar);

        mAppIconPaddingSeekBar = mActivity.findViewById(R.id.app_icon_padding_seekbar);

        mAppColumnSeekBar = mActivity.findViewById(R.id.app_column_seekbar);

        mAppRowHeightSeekBar = mActivity.findViewById(R.id.app_row_height_seekbar);

        mAppColumnLayout = mActivity.findViewById(R.id.app_column_layout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fm_home_page_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only delegates to the base class; view binding and setup live in bindViews and setViews.
        super.onActivityCreated(savedInstanceState);
    }
}
