/*
 * Builds the home-page settings screen. It inflates a layout, looks up its controls through the
 * hosting activity, and connects a two-option page style selector and five seek bars to integer
 * preferences in mPreferences. Each seek bar starts at the stored value, or at a default when
 * nothing is stored; three of them resize or move a sample icon and label while the user drags. On
 * release, every bar hands its value to PreferenceUtil.putInt, but only when the value differs
 * from what mPreferences currently returns. bindViews has to run before setUpViews, because
 * setUpViews dereferences every field that bindViews fills.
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
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.library.signseekbar.SignSeekBar;

/**
 * homepage setting
 */
public class HomePageSettingFragment extends BaseSettingFragment
{

    /**
     * These fields stay null until bindViews fills them; mAppIcon and mIconText form the preview
     * that the icon size, text size and padding bars change.
     */
    public ImageView mAppIcon;
    public TextView mIconText;
    public LinearLayout mVerticalListStyle;
    public LinearLayout mGridListStyle;
    public TextView mGridListText;
    public TextView mVerticalListText;
    public SignSeekBar mAppIconSizeSeekBar;
    public SignSeekBar mAppIconTextSizeSeekBar;
    public SignSeekBar mAppIconPaddingSeekBar;
    public SignSeekBar mAppColumnSeekBar;
    public SignSeekBar mAppRowHeightSeekBar;
    public LinearLayout mAppColumnLayout;
    /**
     * Supplies the default icon size, icon padding and row height whenever the matching preference
     * is absent; it is set at the start of setUpViews.
     */
    public InvariantDeviceProfile mInvariantDeviceProfile;

    @Override
    public void setUpViews()
    {
        // Fetched before anything else, because the icon size, padding and row height lookups
        // below all fall back to its defaults.
        mInvariantDeviceProfile = LauncherAppState.getInstance(mContext).mInvariantDeviceProfile;

        // Restores the stored style, or 0 when none is stored; applyPageStyle also passes the
        // value to PreferenceUtil.putInt, so the same number is handed back again here.
        applyPageStyle(mPreferences.getInt("pref_home_page_style", 0));
        // The grid option maps to style 0 and the vertical list option to style 1, which are the
        // two cases applyPageStyle switches on.
        mGridListStyle.setOnClickListener(v -> applyPageStyle(0));
        mVerticalListStyle.setOnClickListener(v -> applyPageStyle(1));

        // The size is applied directly as the pixel width and height of the preview icon, so the
        // stored value is in pixels.
        int iconSize = mPreferences.getInt("pref_home_app_icon_size",
                                           mInvariantDeviceProfile.defaultIconSize);
        ViewGroup.LayoutParams lp = mAppIcon.getLayoutParams();
        lp.width = lp.height = iconSize;
        mAppIcon.setLayoutParams(lp);
        // config builder fields: min, max and progress; apply() applies them
        final SeekBarConfigBuilder iconSizeSeekBarConfig = mAppIconSizeSeekBar.getConfigBuilder();
        // The chained assignment sets min to 23dp converted to pixels, and progress is then
        // replaced by the stored size. For example, at a density of 2 the range is 46 to 200 px,
        // and a stored 96 starts the thumb at 96.
        iconSizeSeekBarConfig.progress = iconSizeSeekBarConfig.min = SizeUtils.dp2px(23.0F);
        iconSizeSeekBarConfig.max = SizeUtils.dp2px(100.0F);
        iconSizeSeekBarConfig.progress = iconSize;
        // The new min, max and progress take effect on the bar only when apply() runs.
        iconSizeSeekBarConfig.apply();
        // The work is split between callbacks: onProgressChanged resizes the preview while
        // dragging, getProgressOnActionUp stores the value on release, and getProgressOnFinally is
        // left empty.
        mAppIconSizeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener()
        {
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar,
                                              int progress,
                                              float progressFloat)
            {
                // Saves only when the released value differs from the size stored now.
                int newProgress = signSeekBar.getProgress();
                // The stored value is re-read with the same default used at setup, so when the
                // preference was never saved, releasing on the default compares equal and nothing
                // is stored.
                if (newProgress != mPreferences.getInt("pref_home_app_icon_size",
                                                       mInvariantDeviceProfile.defaultIconSize))
                {
                    c.a.a.a.PreferenceUtil.putInt(mPreferences,
                                       "pref_home_app_icon_size",
                                       newProgress);
                    // onProgressChanged already resized the preview during the drag; setting it
                    // again here keeps it matched to the stored value.
                    ViewGroup.LayoutParams lp = mAppIcon.getLayoutParams();
                    lp.width = lp.height = newProgress;
                    mAppIcon.setLayoutParams(lp);
                }
            }

            @Override
            public void onProgressChanged(SignSeekBar signSeekBar,
                                          int progress,
                                          float progressFloat,
                                          boolean fromUser)
            {
                // Reads getProgress() rather than the progress argument and resizes the preview on
                // every change without storing anything.
                int appSize = signSeekBar.getProgress();
                ViewGroup.LayoutParams lp = mAppIcon.getLayoutParams();
                lp.width = lp.height = appSize;
                mAppIcon.setLayoutParams(lp);
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar,
                                             int progress,
                                             float progressFloat,
                                             boolean fromUser)
            {

            }
        });

        // The default is 14. TextView.setTextSize(float) takes sp units, so the stored number is
        // in sp, and the bar spans 0 to 50.
        int iconTextSize = mPreferences.getInt("pref_home_app_icon_text_size", 14);
        mIconText.setTextSize(iconTextSize);
        SeekBarConfigBuilder iconTextSizeSeekBarConfig = mAppIconTextSizeSeekBar.getConfigBuilder();
        iconTextSizeSeekBarConfig.min = 0;
        iconTextSizeSeekBarConfig.progress = 0;
        iconTextSizeSeekBarConfig.max = 50;
        iconTextSizeSeekBarConfig.progress = iconTextSize;
        iconTextSizeSeekBarConfig.apply();
        mAppIconTextSizeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener()
        {
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar,
                                              int progress,
                                              float progressFloat)
            {
                int newProgress = signSeekBar.getProgress();
                // Uses the same compare-then-store rule as the icon size bar, with 14 as the
                // fallback.
                if (newProgress != mPreferences.getInt("pref_home_app_icon_text_size", 14))
                {
                    c.a.a.a.PreferenceUtil.putInt(mPreferences,
                                       "pref_home_app_icon_text_size",
                                       newProgress);
                    mIconText.setTextSize(newProgress);
                }
            }

            @Override
            public void onProgressChanged(SignSeekBar signSeekBar,
                                          int progress,
                                          float progressFloat,
                                          boolean fromUser)
            {
                // Only updates the preview; at 0 the label text shrinks to nothing.
                int appIconTextSize = signSeekBar.getProgress();
                mIconText.setTextSize(appIconTextSize);

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar,
                                             int progress,
                                             float progressFloat,
                                             boolean fromUser)
            {

            }
        });

        // The padding becomes the label's top margin in pixels, which is the gap between the
        // sample icon and its text.
        final int padding = mPreferences.getInt("pref_home_app_icon_padding",
                                                mInvariantDeviceProfile.defaultAppIconPadding);
        // The cast requires the label's parent to be a LinearLayout; any other parent throws
        // ClassCastException here and in both listeners below.
        LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams)
                mIconText.getLayoutParams();
        textLp.topMargin = padding;
        mIconText.setLayoutParams(textLp);
        SeekBarConfigBuilder iconPaddingSeekBarConfig = mAppIconPaddingSeekBar.getConfigBuilder();
        iconPaddingSeekBarConfig.min = 0;
        iconPaddingSeekBarConfig.progress = 0;
        // The range is 0 to 100, in the same pixel units as the margin.
        iconPaddingSeekBarConfig.max = 100;
        iconPaddingSeekBarConfig.progress = padding;
        iconPaddingSeekBarConfig.apply();
        mAppIconPaddingSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener()
        {

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar,
                                              int progress,
                                              float progressFloat)
            {
                int newProgress = signSeekBar.getProgress();
                if (newProgress != mPreferences.getInt("pref_home_app_icon_padding",
                                                       mInvariantDeviceProfile.defaultAppIconPadding))
                {
                    c.a.a.a.PreferenceUtil.putInt(mPreferences,
                                       "pref_home_app_icon_padding",
                                       newProgress);
                    LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams)
                            mIconText.getLayoutParams();
                    textLp.topMargin = newProgress;
                    mIconText.setLayoutParams(textLp);
                }
            }

            @Override
            public void onProgressChanged(SignSeekBar signSeekBar,
                                          int progress,
                                          float progressFloat,
                                          boolean fromUser)
            {
                int appIconPadding = signSeekBar.getProgress();
                LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams)
                        mIconText.getLayoutParams();
                textLp.topMargin = appIconPadding;
                mIconText.setLayoutParams(textLp);
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar,
                                             int progress,
                                             float progressFloat,
                                             boolean fromUser)
            {

            }
        });

        // The default is 5 columns; this value has no preview on the screen.
        final int column = mPreferences.getInt("pref_home_app_column", 5);
        SeekBarConfigBuilder appColumnSeekBarConfig = mAppColumnSeekBar.getConfigBuilder();
        // Only progress is set, so min and max stay at whatever the builder already holds for this
        // bar.
        appColumnSeekBarConfig.progress = column;
        appColumnSeekBarConfig.apply();
        mAppColumnSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener()
        {

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar,
                                              int progress,
                                              float progressFloat)
            {
                int newProgress = signSeekBar.getProgress();
                // The column count changes only on release, because onProgressChanged below is
                // empty.
                if (newProgress != mPreferences.getInt("pref_home_app_column", 5))
                {
                    c.a.a.a.PreferenceUtil.putInt(mPreferences,
                                       "pref_home_app_column",
                                       newProgress);
                }
            }

            @Override
            public void onProgressChanged(SignSeekBar signSeekBar,
                                          int progress,
                                          float progressFloat,
                                          boolean fromUser)
            {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar,
                                             int progress,
                                             float progressFloat,
                                             boolean fromUser)
            {

            }
        });

        // Row height defaults to the device profile's value and, like the column count, has no
        // preview.
        final int rowHeight = mPreferences.getInt("pref_home_app_row_height",
                                                  mInvariantDeviceProfile.defaultAppRowHeight);
        SeekBarConfigBuilder appRowHeightSeekBarConfig = mAppRowHeightSeekBar.getConfigBuilder();
        // The range is 60 to 500; progress is first set to the minimum and then to the stored
        // height.
        appRowHeightSeekBarConfig.min = 60;
        appRowHeightSeekBarConfig.progress = 60;
        appRowHeightSeekBarConfig.max = 500;
        appRowHeightSeekBarConfig.progress = rowHeight;
        appRowHeightSeekBarConfig.apply();
        mAppRowHeightSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener()
        {
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar,
                                              int progress,
                                              float progressFloat)
            {
                int newProgress = signSeekBar.getProgress();
                if (newProgress != mPreferences.getInt("pref_home_app_row_height",
                                                       mInvariantDeviceProfile.defaultAppRowHeight))
                {
                    c.a.a.a.PreferenceUtil.putInt(mPreferences,
                                       "pref_home_app_row_height",
                                       newProgress);
                }
            }

            @Override
            public void onProgressChanged(SignSeekBar signSeekBar,
                                          int progress,
                                          float progressFloat,
                                          boolean fromUser)
            {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar,
                                             int progress,
                                             float progressFloat,
                                             boolean fromUser)
            {

            }
        });
    }

    /**
     * Colors the chosen style's label with common_blue and the other label black, and shows the
     * column row only for style 0. Any other value changes no views but is still passed to
     * PreferenceUtil.putInt under pref_home_page_style.
     */
    public final void applyPageStyle(int style)
    {
        int selectBlue = mContext.getResources().getColor(R.color.common_blue);
        int black = Color.BLACK;
        switch (style)
        {
            case 0:
                mGridListText.setTextColor(selectBlue);
                mVerticalListText.setTextColor(black);
                mAppColumnLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                mVerticalListText.setTextColor(selectBlue);
                mGridListText.setTextColor(black);
                mAppColumnLayout.setVisibility(View.GONE);
                break;
            default:

        }
        // Runs on every call, including the restore in setUpViews, so each click on a style option
        // passes that style on at once.
        c.a.a.a.PreferenceUtil.putInt(mPreferences,
                           "pref_home_page_style",
                           style);
    }

    /**
     * Looks up every control through the hosting activity rather than the inflated view, so the
     * ids resolve only after this fragment's layout is part of the activity's view hierarchy.
     */
    @Override
    public void bindViews()
    {
        mGridListStyle =
                mActivity.findViewById(R.id.grid_list_selector);
        mVerticalListStyle =
                mActivity.findViewById(R.id.vertical_list_selector);
        mGridListText = mActivity.findViewById(R.id.grid_list_text);
        mVerticalListText = mActivity.findViewById(R.id.vertical_list_text);
        mAppIcon = mActivity.findViewById(R.id.changed_icon);
        mIconText = mActivity.findViewById(R.id.changed_icon_text);
        mAppIconSizeSeekBar = mActivity.findViewById(R.id.app_icon_size_seekbar);
        mAppIconTextSizeSeekBar = mActivity.findViewById(R.id.app_icon_text_size_seekbar);
        mAppIconPaddingSeekBar = mActivity.findViewById(R.id.app_icon_padding_seekbar);
        mAppColumnSeekBar = mActivity.findViewById(R.id.app_column_seekbar);
        mAppRowHeightSeekBar = mActivity.findViewById(R.id.app_row_height_seekbar);
        mAppColumnLayout = mActivity.findViewById(R.id.app_column_layout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; the container only supplies layout parameters.
        return inflater.inflate(R.layout.fm_home_page_settings, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState)
    {
        // Adds nothing beyond the base class behavior.
        super.onViewCreated(view, savedInstanceState);
    }


}
