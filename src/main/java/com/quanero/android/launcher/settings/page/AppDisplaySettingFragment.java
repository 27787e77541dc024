/*
 * Previews and edits how app icons are laid out, using one of two preference key sets chosen by
 * "pref_home_page_style" (0 selects the "common_apps" keys, any other value the "home_app" keys).
 * `setViews` loads five values into an `AppDisplay`, fills a `RecyclerView` with identical
 * placeholder entries and configures a seek bar for each value. When a seek bar is released with a
 * new value, it edits only the in-memory `AppDisplay`, marks `mPrefChanged` and rebuilds the list
 * so the preview shows the draft. `onPause` writes all five values back to the same key set, but
 * only if something changed. Item sizes are applied when a view holder is constructed, so every
 * change rebuilds the adapter rather than rebinding.
 */
package com.quanero.android.launcher.settings.page;

import android.graphics.Bitmap;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.seekbar.SeekBarConfigBuilder;
import app.ui.util.UiUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.settings.BaseSettingFragment;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.library.seekbar.SignSeekBar;

import java.util.ArrayList;

public class AppDisplaySettingFragment extends BaseSettingFragment {

    public RecyclerView mAppListView;
    /**
     * Holds placeholder entries that all share one label and one bitmap. They are cleared and
     * refilled on each `initAppListView` call.
     */
    public ArrayList<AppInfo> mApps = new ArrayList<>();
    /**
     * Set by the `AppsAdapter` constructor and read by `onCreateViewHolder`, so it always matches
     * the adapter currently installed.
     */
    public int mItemViewResId;
    // 0: grid, 1: vertical list
    public int homePageStyle;
    /**
     * The working copy of the layout values, assigned in `setViews` before the first
     * `initAppListView`, which dereferences it. View holders read it at construction.
     */
    public AppDisplay appDisplay;
    /**
     * Raised by any seek-bar release that changes a value and cleared once `onPause` has saved, so
     * a later pause with no edits writes nothing.
     */
    public boolean mPrefChanged = false;
    /**
     * `iconSize` and `rowHeight` are applied as layout sizes in pixels. `iconLabelSize` is passed
     * to `TextView.setTextSize`, which treats it as sp. `iconLabelPadding` becomes a label margin
     * in pixels.
     */
    public static class AppDisplay {
        public int rowHeight;
        public int column;
        public int iconSize;
        public int iconLabelSize;
        public int iconLabelPadding;
    }

    /**
     * Rebuilds both the entries and the adapter from the current `appDisplay` and `homePageStyle`,
     * so it has to run after both are set.
     */
    public final void initAppListView() {
        mApps.clear();
        // Picks how many preview entries to show: 3 for the vertical list; in the grid, 20 when
        // there are more than 5 columns, otherwise 10. For example, 6 columns gives 20 entries and
        // 5 columns gives 10.
        int appCount = (homePageStyle == 1) ? 3 : appDisplay.column > 5 ? 20:10;
        // The drawable is converted to a bitmap once and shared by every entry.
        @SuppressLint("UseCompatLoadingForDrawables") Bitmap iconBitmap =
                ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.ic_android_green));
        String appLabel = mContext.getResources().getString(R.string.application_text);
        for (int index = 0; index < appCount; index++) {
            mApps.add(new AppInfo(appLabel, iconBitmap));
        }
        // The grid uses `appDisplay.column` as its span count, so a column change takes effect
        // through the new layout manager built here.
        mAppListView.setLayoutManager(homePageStyle == 0 ?
                new GridLayoutManager(getContext(), appDisplay.column, RecyclerView.VERTICAL, false) :
                homePageStyle == 1 ?
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) : null);
        mAppListView.setNestedScrollingEnabled(false);
        // A fresh adapter forces new view holders, and those read the latest sizes. Reusing
        // existing holders would keep the sizes they were built with.
        mAppListView.setAdapter(new AppsAdapter());
    }


    @Override
    public void bindViews() {
        mAppListView = mActivity.findViewById(R.id.rv_apps);
    }

    @Override
    public void setViews() {
        // This style value decides which of the two key sets is read here and written in
        // `onPause`.
        homePageStyle = mPreferences.getInt("pref_home_page_style", 0);
        // The device profile supplies defaults for row height, icon size and icon padding when no
        // value is stored. Column count and text size fall back to the fixed defaults 5 and 14.
        final InvariantDeviceProfile idp = LauncherAppState.getInstance(requireContext()).mInvariantDeviceProfile;

        AppDisplay display = new AppDisplay();
        display.rowHeight = (homePageStyle == 0) ?
                mPreferences.getInt("pref_common_apps_row_height", idp.defaultAppRowHeight)
                : mPreferences.getInt("pref_home_app_row_height", idp.defaultAppRowHeight);
        display.column = (homePageStyle == 0) ?
                mPreferences.getInt("pref_common_apps_column", 5):
                mPreferences.getInt("pref_home_app_column", 5);
        display.iconSize = (homePageStyle == 0) ?
                mPreferences.getInt("pref_common_apps_icon_size", idp.defaultIconSize):
                mPreferences.getInt("pref_home_app_icon_size", idp.defaultIconSize);
        display.iconLabelSize = (homePageStyle == 0) ?
                mPreferences.getInt("pref_common_apps_icon_text_size", 14):
                mPreferences.getInt("pref_home_app_icon_text_size", 14);
        display.iconLabelPadding = (homePageStyle == 0) ?
                mPreferences.getInt("pref_common_apps_icon_padding", idp.defaultAppIconPadding):
                mPreferences.getInt("pref_home_app_icon_padding", idp.defaultAppIconPadding);

        appDisplay = display;

        initAppListView();

        SignSeekBar iconSizeSeekBar = mActivity.findViewById(R.id.app_icon_size_seekbar);
        SignSeekBar iconTextSizeSeekBar = mActivity.findViewById(R.id.app_icon_text_size_seekbar);
        SignSeekBar iconPaddingSeekBar = mActivity.findViewById(R.id.app_icon_padding_seekbar);

        // iconSizeSeekBar
        SeekBarConfigBuilder configBuilder = iconSizeSeekBar.getConfigBuilder();
        // The range is converted from dp to pixels, which keeps the progress value in pixels, the
        // same unit the view holder applies to the icon's width and height.
        configBuilder.min = SizeUtils.dp2px(20.0F);
        configBuilder.max = SizeUtils.dp2px(100.0F);
        configBuilder.progress = appDisplay.iconSize;
        configBuilder.apply();
        iconSizeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {}

            // Only the release event acts. Reading the bar's progress and comparing it with the
            // current value means a touch that ends on the same value neither marks the settings
            // dirty nor rebuilds the preview.
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat){
                int barProgress = signSeekBar.getProgress();
                if (barProgress != appDisplay.iconSize) {
                    mPrefChanged = true;
                    appDisplay.iconSize = barProgress;
                    initAppListView();
                }
            }
            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {}
        });

        // iconTextSizeSeekBar
        configBuilder = iconTextSizeSeekBar.getConfigBuilder();
        // The bar gives text sizes from 0 to 50 in sp, matching what `setTextSize` receives.
        configBuilder.min = 0;
        configBuilder.max = 50;
        configBuilder.progress = appDisplay.iconLabelSize;
        configBuilder.apply();
        iconTextSizeSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {}

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat){
                int barProgress = signSeekBar.getProgress();
                if (barProgress != appDisplay.iconLabelSize) {
                    mPrefChanged = true;
                    appDisplay.iconLabelSize = barProgress;
                    initAppListView();
                }
            }
            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {}
        });

        // iconPaddingSeekBar
        configBuilder = iconPaddingSeekBar.getConfigBuilder();
        configBuilder.min = 0;
        // The grid allows up to 100 of padding and the list up to 600. In the grid the padding is
        // the label's top margin, and in the list it is the label's left margin.
        configBuilder.max = (homePageStyle == 0) ? 100 : 600;
        configBuilder.progress = appDisplay.iconLabelPadding;
        configBuilder.apply();
        iconPaddingSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser){

            }
            @Override
            @SuppressLint("ApplySharedPref")
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat){
                int barProgress = signSeekBar.getProgress();
                if (barProgress != appDisplay.iconLabelPadding) {
                    mPrefChanged = true;
                    appDisplay.iconLabelPadding = barProgress;
                    initAppListView();
                }
            }
            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {}
        });

        // The column control is hidden in list style because `LinearLayoutManager` has no columns.
        // In grid style, only the progress is set, so the column bar keeps whatever minimum and
        // maximum it already has.
        if (homePageStyle == 1) {
            mActivity.findViewById(R.id.ll_app_column).setVisibility(View.GONE);
        } else {
            SignSeekBar columnSeekBar = mActivity.findViewById(R.id.app_column_seekbar);
            configBuilder = columnSeekBar.getConfigBuilder();
            configBuilder.progress = appDisplay.column;
            configBuilder.apply();
            columnSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser){
                }
                @Override
                public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat){
                    int barProgress = signSeekBar.getProgress();
                    if (barProgress != appDisplay.column) {
                        mPrefChanged = true;
                        appDisplay.column = barProgress;
                        initAppListView();
                    }
                }
                @Override
                public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {}
            });
        }

        SignSeekBar rowHeightSeekBar = mActivity.findViewById(R.id.app_row_height_seekbar);
        configBuilder = rowHeightSeekBar.getConfigBuilder();
        // The row height bar ranges from 60 to 500, and the value becomes each item view's height
        // in pixels.
        configBuilder.min = 60;
        configBuilder.max = 500;
        configBuilder.progress = appDisplay.rowHeight;
        configBuilder.apply();
        rowHeightSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {}

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                int barProgress = signSeekBar.getProgress();
                if (barProgress != appDisplay.rowHeight) {
                    mPrefChanged = true;
                    appDisplay.rowHeight = barProgress;
                    initAppListView();
                }
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {}
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPrefChanged) {
            if (homePageStyle == 0) {
                mPreferences.edit().putInt("pref_common_apps_row_height", appDisplay.rowHeight).commit();
                mPreferences.edit().putInt("pref_common_apps_column", appDisplay.column).commit();
                mPreferences.edit().putInt("pref_common_apps_icon_size", appDisplay.iconSize).commit();
                mPreferences.edit().putInt("pref_common_apps_icon_text_size", appDisplay.iconLabelSize).commit();
                mPreferences.edit().putInt("pref_common_apps_icon_padding", appDisplay.iconLabelPadding).commit();
            } else {
                mPreferences.edit().putInt("pref_home_app_row_height", appDisplay.rowHeight).commit();
                mPreferences.edit().putInt("pref_home_app_column", appDisplay.column).commit();
                mPreferences.edit().putInt("pref_home_app_icon_size", appDisplay.iconSize).commit();
                mPreferences.edit().putInt("pref_home_app_icon_text_size", appDisplay.iconLabelSize).commit();
                mPreferences.edit().putInt("pref_home_app_icon_padding", appDisplay.iconLabelPadding).commit();
            }
            mPrefChanged = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment_app_display, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getTitle() {
        return R.string.setting_fragment_app_display_title;
    }

    @Override
    public int getTitleSummary() {
        return R.string.setting_fragment_app_display_title_summary;
    }

    @Override
    public boolean isTinyTopBar() {
        return true;
    }

    /**
     * All sizing happens once in the constructor, and `onBindViewHolder` sets only the label text
     * and icon. That is why changing a value requires a new adapter.
     */
    public class AppsViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appLabel;

        public AppsViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.iv_app_icon);
            appIcon.getLayoutParams().height = appDisplay.iconSize;
            appIcon.getLayoutParams().width = appDisplay.iconSize;
            appLabel = itemView.findViewById(R.id.tv_app_label);
            appLabel.setTextSize(appDisplay.iconLabelSize);
            // The cast requires the label's parent to be a `LinearLayout` in both item layouts;
            // otherwise it throws `ClassCastException`.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) appLabel.getLayoutParams();
            // The grid layout stacks the label under the icon, so the padding goes on top. The
            // list layout places the label beside the icon, so the padding goes on the left.
            if (homePageStyle == 0) {
                params.topMargin = appDisplay.iconLabelPadding;
            } else {
                params.leftMargin = appDisplay.iconLabelPadding;
            }

            itemView.getLayoutParams().height = appDisplay.rowHeight;
        }

    }

    public class AppsAdapter extends RecyclerView.Adapter {

        /**
         * Choosing the item layout here ties it to the style that was current when the adapter was
         * built.
         */
        public AppsAdapter() {
            mItemViewResId = (homePageStyle == 0) ?
                    R.layout.setting_fragment_app_display_grid_item_icon :
                    R.layout.setting_fragment_app_display_vertical_list_item_icon;
        }
        @Override
        public int getItemCount() {
            // A null or empty list reports zero items.
            return UiUtils.isNullOrEmpty(mApps)? 0 : mApps.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because `onCreateViewHolder` creates only `AppsViewHolder` instances.
            AppsViewHolder vHolder = (AppsViewHolder) holder;
            vHolder.appLabel.setText(mApps.get(position).title);
            vHolder.appIcon.setImageBitmap(mApps.get(position).iconBitmap);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The item is inflated with `attachToRoot` false because `RecyclerView` adds item
            // views itself.
            LayoutInflater inflater =  mActivity.getLayoutInflater();
            return new AppsViewHolder(inflater.inflate(mItemViewResId, parent, false));
        }
    }

}
