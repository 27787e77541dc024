/*
 * Feeds the all-apps grid from one flat list of rows, where type 1 is a section header and type 0
 * is an app, and tracks which app rows are picked in edit mode. View type, inflated layout and
 * binding all follow each row's type. Taps and long presses are passed with their row position to
 * the listener given at construction. Picks are kept in mCheckedMaps, keyed by that same position.
 */
package com.quanero.android.launcher.allapps;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.config.DisplayProfile;
import com.quanero.android.launcher.common.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.common.util.CustomizeAppInfoSort;
import com.quanero.android.launcher.common.view.BubbleTextView;
import com.quanero.android.launcher.common.view.SmoothCheckBox;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.object.SectionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllAppsSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Launcher mLauncher;
    public final LayoutInflater mLayoutInflater;
    public final DisplayProfile mDisplayProfile;
    public final CustomizeAppInfoSort mCustomizeAppInfoSort;
    public final OnItemClickListener onItemClickListener;
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, Boolean> mCheckedMaps = new HashMap<>();
    public boolean mEditable;
    /**
     * Set only by setAllAppsChecked, so it records the last select-all choice rather than the
     * current picks.
     */
    public boolean mAllAppsChecked = false;
    /**
     * Null until AllAppsPage supplies rows, and getItemCount treats null as empty.
     */
    public ArrayList<ItemInfo> mItems;

    public AllAppsSectionAdapter(Launcher launcher, OnItemClickListener listener) {
        this.mLauncher = launcher;
        this.mDisplayProfile = launcher.mDisplayProfile;
        this.mCustomizeAppInfoSort = new CustomizeAppInfoSort(mLauncher);
        this.mLayoutInflater = mLauncher.getLayoutInflater();
        this.onItemClickListener = listener;
    }

    /**
     * Orders sections by case-sensitive String.compareTo on the key, so "B" comes before "a".
     */
    public static int compareSectionNames(Map.Entry<String, List<AppInfo>> o1, Map.Entry<String, List<AppInfo>> o2) {
        return o1.getKey().compareTo(o2.getKey());
    }

    /**
     * Only true entries on app rows count. The result follows the map's iteration order, which is
     * not necessarily row order, and AddHomeApp assigns home positions in that order.
     */
    public ArrayList<AppInfo> getCheckedApps() {
        ArrayList<AppInfo> checkedApps = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : mCheckedMaps.entrySet()) {
            Integer position = entry.getKey();
            Boolean isChecked = entry.getValue();
            ItemInfo itemInfo = mItems.get(position);
            // 0: app item
            if (isChecked && itemInfo.type == 0) {
                checkedApps.add(((AppInfo) mItems.get(position)));
            }
        }
        return checkedApps;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemInfo itemInfo = mItems.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                SectionInfo sectionInfo = (SectionInfo) itemInfo;
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                sectionViewHolder.mSectionText.setText(sectionInfo.section);
                // The position captured here is the one the row was bound at, and the same holds
                // for the icon listeners below.
                sectionViewHolder.itemView.setOnClickListener((view) -> onItemClickListener.onItemClick(view, position));
                break;
            case 0:
                AppInfo appInfo = (AppInfo) itemInfo;
                AppInfoViewHolder appViewHolder = (AppInfoViewHolder) holder;
                BubbleTextView mIcon = appViewHolder.mIcon;
                mIcon.applyFromApplicationInfo(appInfo);
                mIcon.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
                // Returning true consumes the long press, so no click follows it.
                mIcon.setOnLongClickListener(v -> {
                    onItemClickListener.onItemLongClick(v, position);
                    return true;
                });

                SmoothCheckBox mCheckBox = appViewHolder.mCheckBox;
                // Check boxes show only in edit mode, and their state is taken from mCheckedMaps
                // on every bind.
                if (mEditable) {
                    mCheckBox.setVisibility(View.VISIBLE);
                    if (mCheckedMaps.get(position) != null && mCheckedMaps.get(position)) {
                        mCheckBox.setChecked(true, true);
                    } else {
                        mCheckBox.setChecked(false);
                    }
                } else {
                    mCheckBox.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets every app row to the given state and redraws all rows. Clearing stores false rather
     * than removing keys, which getCheckedApps treats the same as a missing key.
     */
    public void setAllAppsChecked(boolean allAppsChecked) {
        if (allAppsChecked) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).type == 0) {
                    mCheckedMaps.put(i, true);
                }
            }
            mAllAppsChecked = true;
        } else {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).type == 0) {
                    mCheckedMaps.put(i, false);
                }
            }
            mAllAppsChecked = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type doubles as the view type that onCreateViewHolder switches on.
        return mItems.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                final View sectionView = mLayoutInflater.inflate(R.layout.all_apps_section_header, parent, false);
                return new SectionViewHolder(sectionView);
            case 0:
                final View app = mLayoutInflater.inflate(R.layout.all_apps_app_icon, parent, false);
                return new AppInfoViewHolder(app);
            default:
                break;
        }
        return null;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView mSectionText;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            mSectionText = itemView.findViewById(R.id.all_apps_group_section_header_title);
            mSectionText.setTextColor(ThemeManager.getInstance(mLauncher).mMainTextColor);
            // The SectionInfo tag lets AllAppsPage's onItemClick tell header taps from app taps by
            // tag type.
            itemView.setTag(new SectionInfo());
        }
    }

    public class AppInfoViewHolder extends RecyclerView.ViewHolder {
        public final BubbleTextView mIcon;
        public final SmoothCheckBox mCheckBox;

        public AppInfoViewHolder(View itemView) {
            super(itemView);
            final BubbleTextView imageView = itemView.findViewById(R.id.icon);
            // Icon height comes from the display profile's row height, so every app row is equally
            // tall.
            imageView.getLayoutParams().height = mDisplayProfile.allAppsRowHeight;
            this.mIcon = imageView;

            final SmoothCheckBox checkBox = itemView.findViewById(R.id.icon_checkbox);
            // Disabled, and its checked state is set only from onBindViewHolder.
            checkBox.setEnabled(false);
            this.mCheckBox = checkBox;
        }
    }
}
