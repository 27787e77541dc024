/*
 * RecyclerView adapter for the all-apps list, where one flat list mixes app icons and section
 * headers. getItemViewType reads each item's type field, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the item to AppInfo or AppIndexInfo and routes clicks to the
 * shared OnListItemClickListener with the bound position. The view holders are inner classes, so
 * they read the adapter's launcher, profile and theme manager while styling their views. mItems
 * must be assigned before the list shows any rows.
 */
package com.quanero.android.launcher.workspace.allapppage;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.component.OnListItemClickListener;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.component.view.SmoothCheckBox;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.util.CustomizeAppInfoSort;
import com.quanero.android.launcher.workspace.model.object.AppIndexInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllAppSectionAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Launcher mLauncher;
    public final LauncherProfile mLauncherProfile;
    public final CustomizeAppInfoSort mCustomizeAppInfoSort;
    public final LayoutInflater mLayoutInflater;
    public final OnListItemClickListener onListItemClickListener;
    public final ThemeManager mThemeManager;
    /**
     * When this is null, getItemCount reports 0. Items of type 0 must be AppInfo and items of type
     * 1 must be AppIndexInfo, or the casts in onBindViewHolder fail.
     */
    public ArrayList<ItemInfo> mItems;
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, AppInfo> mCheckedMaps = new HashMap<>();

    public AllAppSectionAdapter(Launcher launcher, OnListItemClickListener onListItemClickListener) {
        mLauncher = launcher;
        mLauncherProfile = launcher.mLauncherProfile;
        mCustomizeAppInfoSort = new CustomizeAppInfoSort(mLauncher);
        mLayoutInflater = mLauncher.getLayoutInflater();
        this.onListItemClickListener = onListItemClickListener;
        mThemeManager = ThemeManager.getInstance(launcher);
    }

    @Override
    public int getItemViewType(int position) {

        // Only types 0 (app icon) and 1 (section header) have a layout in onCreateViewHolder.
        return mItems.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // The parent is passed only for layout params, and attachToRoot is false because
                // RecyclerView attaches the view itself.
                viewHolder = new AppInfoViewHolder(mLayoutInflater.inflate(
                        R.layout.all_app_app_icon, parent, false));
                break;
            case 1:
                viewHolder = new SectionViewHolder(mLayoutInflater.inflate(
                        R.layout.all_app_section_header, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemInfo itemInfo = mItems.get(position);
        switch (holder.getItemViewType()) {
            case 0:
                AppInfo appInfo = (AppInfo) itemInfo;
                AppInfoViewHolder appInfoViewHolder = (AppInfoViewHolder) holder;
                BubbleTextView icon = appInfoViewHolder.mIcon;
                icon.applyFromApplicationInfo(appInfo);
                // The lambdas capture the position given to this bind call, so clicks report that
                // index into mItems.
                icon.setOnClickListener(v ->
                        onListItemClickListener.onItemClick(v, position));
                icon.setOnLongClickListener(v -> {
                    onListItemClickListener.onItemLongClick(v, position);
                    return true;
                });
                // The checkbox is always hidden in this list, and the holder has already disabled
                // it.
                appInfoViewHolder.mCheckBox.setVisibility(View.GONE);
                break;
            case 1:
                AppIndexInfo appIndexInfo = (AppIndexInfo) itemInfo;
                SectionViewHolder sectionViewHolder
                        = (SectionViewHolder) holder;
                sectionViewHolder.mSectionText.setText(appIndexInfo.section);
                // The whole header row is clickable, not just its text, and it reports the same
                // position contract as icons.
                holder.itemView.setOnClickListener(v ->
                        onListItemClickListener.onItemClick(v, position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be attached before any items are loaded.
        return null == mItems ? 0 : mItems.size();
    }

    public class SectionViewHolder
            extends RecyclerView.ViewHolder {

        public LinearLayout mLayout;
        public TextView mSectionText;

        public SectionViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layout);
            // The ripple background and text color come from theme attributes, so they follow the
            // current launcher theme.
            mLayout.setBackground(UiUtils.getAttrDrawable(mLauncher,
                    R.attr.workspaceViewRipple));
            mSectionText =
                    itemView.findViewById(R.id.all_apps_group_section_header_title);
            mSectionText.setTextColor(UiUtils.getAttrColor(mLauncher,
                    R.attr.colorWorkspaceText));
            // On non-light themes, the header text gets a shadow with a 2 px radius and a 2 px
            // right/down offset in the dark text color.
            if (!mThemeManager.isLightTheme()) {
                mSectionText.setShadowLayer(2f, 2f, 2f,
                        mLauncher.getResources().getColor(R.color.dark_text_color));
            }
            // Each header view is tagged with a new empty AppIndexInfo; the tag is not updated
            // during binding.
            itemView.setTag(new AppIndexInfo());
        }
    }

    public class AppInfoViewHolder
            extends RecyclerView.ViewHolder {

        public BubbleTextView mIcon;
        public SmoothCheckBox mCheckBox;

        public AppInfoViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            // Setting the height on the existing layout params before the view is attached makes
            // every icon row use the profile's commonAppRowHeight.
            mIcon.getLayoutParams().height = mLauncherProfile.commonAppRowHeight;
            mIcon.setTextColor(UiUtils.getAttrColor(mLauncher,
                    R.attr.colorWorkspaceText));
            // The ripple background is added only when the icon lays out horizontally.
            if (mIcon.mLayoutHorizontal) {
                mIcon.setBackground(UiUtils.getAttrDrawable(mLauncher,
                        R.attr.workspaceViewRipple
                ));
            }
            mCheckBox = itemView.findViewById(R.id.icon_checkbox);
            mCheckBox.setEnabled(false);
        }
    }

    /**
     * Orders map entries by their keys, which must be Strings or the cast throws. String.compareTo
     * is case-sensitive, so "Z" sorts before "a". The signature fits a method reference used as a
     * Comparator of entries.
     */
    public static int compareSectionEntries(Map.Entry first, Map.Entry second) {
        return ((String) first.getKey()).compareTo((String) second.getKey());
    }
}
