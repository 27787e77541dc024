/*
 * Adapter for the home page list, where row 0 holds the widget container and the rows after it are
 * app icons. setApps stores the app list, and resetHomeItems rebuilds mHomeItems as the widget, if
 * one is set, followed by every app. View type 0 is an app row and 8 is the widget row;
 * onCreateViewHolder builds no holder for any other type. In edit mode each app row shows a
 * checkbox whose state comes from mCheckedMaps, which is keyed by adapter position.
 * setAllAppsChecked fills that map and getCheckedApps reads it back through mHomeItems.
 * mWidgetInfo must be set before a type-8 holder is created, since its layout is used as the row
 * view.
 */
package com.quanero.android.launcher.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b.r.d0;

import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.config.DisplayProfile;
import com.quanero.android.launcher.common.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.common.view.BubbleTextView;
import com.quanero.android.launcher.common.view.SmoothCheckBox;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class HomeAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context mContext;
    public final Launcher mLauncher;
    public DisplayProfile mDisplayProfile;
    public LayoutInflater mLayoutInflater;
    /**
     * When true, binding shows each app row's checkbox.
     */
    public boolean mEditable = false;
    /**
     * Maps an adapter position to its checked state; a missing key counts as unchecked.
     */
    public HashMap<Integer, Boolean> mCheckedMaps = new HashMap<>();
    /**
     * Records the value passed to the last setAllAppsChecked call.
     */
    public boolean mAllAppsChecked = false;
    public boolean mHorizontalIcon;

    /**
     * The rows the list shows: the widget first, then the apps in mApps order.
     */
    public ArrayList<ItemInfo> mHomeItems;
    public ArrayList<AppInfo> mApps;
    public HomeWidgetInfo mWidgetInfo;
    public final OnItemClickListener mOnItemClickListener;
    public int mIconResId;

    public HomeAppsAdapter(Context context, int homePageStyle, OnItemClickListener listener) {
        mContext = context;
        mHomeItems = new ArrayList<>();

        mLauncher= Launcher.getLauncher(mContext);
        mDisplayProfile = mLauncher.mDisplayProfile;
        mLayoutInflater = LayoutInflater.from(mLauncher);

        mOnItemClickListener = listener;

        mIconResId = homePageStyle == 0 ? R.layout.home_apps_vertical_app_icon
                : R.layout.home_apps_horizontal_app_icon;
        // Horizontal icons get a themed ripple background in HomeAppViewHolder.
        mHorizontalIcon = homePageStyle != 0;
    }

    // Orders apps by their stored position
    public static int comparePosition(AppInfo app1, AppInfo app2) {
        return Integer.compare(app1.position, app2.position);
    }

    /**
     * Writes each app's mApps index into its position field. With the widget at row 0, the app
     * shown at row i+1 gets position i. It returns null when d0.a(mApps) is true.
     */
    public ArrayList<AppInfo> getCurrentOrderApps() {
        if (d0.a(mApps)) {
            return null;
        }
        for (int i = 0; i < mApps.size(); i++) {
            mApps.get(i).position = i;
        }
        return mApps;
    }

    @Override
    public int getItemViewType(int position) {
        // The first item is always the widget container
        if (position == 0) {
            return 8;
        }
        // If the lookup throws, the type stays 0, so the row is treated as an app row after the
        // error is shown as a toast.
        int type = 0;
        try {
            type = mHomeItems.get(position).type;
        } catch (Exception e) {
            String errorInfo = "error:getItemViewType,position(" + position + "),title"
                    + mHomeItems.get(position).title;
            ToastUtils.showLong(errorInfo);
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mHomeItems == null ? 0 : mHomeItems.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
            final int position) {
        // Only app rows are bound here; the widget row keeps whatever its container already holds.
        if (holder.getItemViewType() == 0) {
            HomeAppViewHolder viewHolder = (HomeAppViewHolder) holder;
            // The cast relies on every type-0 row being an AppInfo.
            AppInfo app = (AppInfo)mHomeItems.get(position);
            BubbleTextView appIcon = viewHolder.mIcon;
            appIcon.applyFromApplicationInfo(app);
            appIcon.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position));

            appIcon.setOnLongClickListener(view -> {
                mOnItemClickListener.onItemLongClick(view, position);
                return true;
            });
            SmoothCheckBox checkBox = viewHolder.mCheckBox;
            if (mEditable) {
                // In edit mode the whole row, not just the icon, also starts the long-press
                // action.
                holder.itemView.setOnLongClickListener(view -> {
                    mOnItemClickListener.onItemLongClick(view, position);
                    return true;
                });
                checkBox.setVisibility(View.VISIBLE);
                // The null check is needed because unboxing the value of a missing key would
                // throw.
                if (mCheckedMaps.get(position) != null && mCheckedMaps.get(position)) {
                    checkBox.setChecked(true, true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = mLayoutInflater.inflate(mIconResId, container, false);
                holder = new HomeAppViewHolder(view);
                break;

            case 8:
                // The widget's existing container layout becomes the row view instead of being
                // inflated.
                holder = new HomeWidgetContainerViewHolder(mWidgetInfo.widgetContainerLayout);
                break;

            default:
                break;
        }
        // requireNonNull throws for any view type other than 0 or 8, since no holder was built.
        return Objects.requireNonNull(holder);
    }

    /**
     * Example: a widget and 3 apps give 4 rows, with the apps at positions 1 to 3.
     */
    public final void resetHomeItems() {
        mHomeItems.clear();
        if (mWidgetInfo != null) {
            mHomeItems.add(mWidgetInfo);
        }
        // The apps are added only when d0.b(mApps) is true.
        if (d0.b(mApps)) {
            mHomeItems.addAll(mApps);
        }
        notifyDataSetChanged();
    }

    /**
     * Gives every app row the same checked state and redraws all rows. Keys are adapter positions,
     * so with the widget at row 0 they run from 1 to mApps.size().
     */
    public void setAllAppsChecked(boolean checked) {
        if (d0.a(mApps)) {
            return;
        }
        if (checked) {
            for (int i = 0; i < mApps.size(); i++) {
                // Example: with a widget and 3 apps, keys 1, 2 and 3 are set; without a widget,
                // keys 0, 1 and 2.
                mCheckedMaps.put(mWidgetInfo == null ? i : i + 1, true);
            }
            mAllAppsChecked = true;
        } else {
            for (int i = 0; i < mApps.size(); i++) {
                mCheckedMaps.put(mWidgetInfo == null ? i : i + 1, false);
            }
            mAllAppsChecked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Shows apps after the widget, in the list's order.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        // The caller's list is kept as it is, not copied.
        mApps = apps;
        resetHomeItems();
    }

    /**
     * Returns the apps whose rows are checked. Keys are adapter positions, so they index
     * mHomeItems.
     */
    public ArrayList<AppInfo> getCheckedApps() {
        ArrayList<AppInfo> checkedApps = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : mCheckedMaps.entrySet()) {
            if (entry.getValue()) {
                // Example: with a widget present, key 2 maps to the second app in mApps.
                checkedApps.add((AppInfo) mHomeItems.get(entry.getKey()));
            }
        }
        return checkedApps;
    }

    public class HomeAppViewHolder extends RecyclerView.ViewHolder {
        public BubbleTextView mIcon;
        public SmoothCheckBox mCheckBox;

        public HomeAppViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.icon);
            // Each icon takes the row height from the display profile.
            mIcon.getLayoutParams().height = mDisplayProfile.homeAppRowHeight;

            if (mHorizontalIcon) {
                // A light theme gets the dark ripple; any other theme keeps the light one.
                boolean isLightTheme = ThemeManager.getInstance(mContext).isLightTheme();
                Drawable commonRipple = mContext.getResources().getDrawable(R.drawable
                        .common_ripple_light);
                if (isLightTheme) {
                    commonRipple = mContext.getResources().getDrawable(R.drawable
                            .common_ripple_dark);
                }
                mIcon.setBackground(commonRipple);
            }

            mCheckBox = view.findViewById(R.id.icon_checkbox);
            // The checkbox starts disabled and hidden; binding shows it only in edit mode.
            mCheckBox.setEnabled(false);
            mCheckBox.setVisibility(View.GONE);
        }
    }

    public static class HomeWidgetContainerViewHolder extends RecyclerView.ViewHolder {

        public HomeWidgetContainerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
