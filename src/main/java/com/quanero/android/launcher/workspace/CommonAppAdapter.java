/*
 * Shows a list of apps, with an optional header view at the top, and tracks which apps the user
 * has ticked while edit mode is on. setApps sorts the apps into mItems, and refreshData copies
 * them into mData, which is the list the RecyclerView actually binds. Ticks are kept in
 * mCheckedMaps by item index, and mAllAppsChecked can stand in for all of them. getCheckedItems
 * and removeCheckedItems read that shared state, and setEditable and removeCheckedItems reset it.
 * A header takes adapter position 0, so every position-based method shifts by one when mHeaderView
 * is set.
 */
package com.quanero.android.launcher.workspace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.component.OnListItemClickListener;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.component.view.SmoothCheckBox;
import com.quanero.android.launcher.util.CustomizeAppInfoSort;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context mContext;
    public final CustomizeAppInfoSort mAppInfoSort;

    public final OnListItemClickListener mOnListItemClickListener;

    /**
     * Keys are indexes into mItems, not adapter positions. Values are the same object references
     * held in mItems, which lets onBindViewHolder find a tick by comparing references.
     */
    public HashMap<Integer, ItemInfo> mCheckedMaps = new HashMap<>();

    /**
     * When true, getCheckedItems and removeCheckedItems treat every item as selected and ignore
     * mCheckedMaps.
     */
    public boolean mAllAppsChecked = false;
    public boolean mEditable;
    public final CommonAppAdapterConfig mAdapterConfig;
    public View mHeaderView;
    /**
     * Holds a HeaderViewTag at index 0 when a header is set, followed by mItems. Only refreshData
     * rebuilds it, so changes to mItems or mHeaderView stay hidden until it runs.
     */
    public List<Object> mData = new ArrayList<>();
    public List<ItemInfo> mItems = new ArrayList<>();

    public CommonAppAdapter(Context context, CommonAppAdapterConfig adapterConfig) {
        this.mContext = context;
        this.mAppInfoSort = new CustomizeAppInfoSort(context);
        this.mAdapterConfig = adapterConfig;
        this.mOnListItemClickListener = adapterConfig.onListItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // View type -100 is the header and 0 is an app icon, matching getItemViewType and
        // onCreateViewHolder.
        if (holder.getItemViewType() == -100) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        } else if (holder.getItemViewType() == 0) {
            ViewHolder iconHolder = (ViewHolder) holder;
            AppInfo info = (AppInfo) mData.get(position);
            iconHolder.mIcon.applyFromApplicationInfo(info);
            if (mOnListItemClickListener != null) {
                // The lambdas keep the position from bind time and report adapter positions, so
                // the header slot is counted.
                iconHolder.mIcon.setOnClickListener(v -> mOnListItemClickListener.onItemClick(v, position));
                iconHolder.mIcon.setOnLongClickListener(v -> {
                    mOnListItemClickListener.onItemLongClick(v, position);
                    return true;
                });
            }

            SmoothCheckBox checkBox = iconHolder.mCheckBox;
            if (checkBox != null) {
                if (mEditable) {
                    checkBox.setVisibility(View.VISIBLE);
                    // Converts the adapter position into an mItems index. With a header, position
                    // 3 becomes index 2.
                    int index = mHeaderView != null ? position - 1 : position;
                    ItemInfo curWrapper = mCheckedMaps.get(index);
                    // A row is ticked only if the map holds this exact AppInfo instance at its
                    // index.
                    if (info == curWrapper) {
                        checkBox.setChecked(true, true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void refreshData() {
        mData.clear();
        if (mHeaderView != null) {
            mData.add(new HeaderViewTag());
        }

        if (UiUtils.isNotEmpty(mItems)) {
            mData.addAll(mItems);
        }

        notifyDataSetChanged();
    }

    public void setApps(ArrayList<AppInfo> appInfos) {
        if (UiUtils.isNotEmpty(mItems)) {
            mItems.clear();
        }

        if (UiUtils.isNotEmpty(appInfos)) {
            // Items are stored in sorted order, so every index in mCheckedMaps refers to that
            // sorted list.
            List<AppInfo> sortedApps = mAppInfoSort.sortingAppInfos(appInfos);
            mItems.addAll(sortedApps);
        }

        refreshData();
    }

    public void setEditable(boolean isEditable) {
        this.mEditable = isEditable;
        // Switching edit mode in either direction drops every tick.
        mCheckedMaps.clear();
        mAllAppsChecked = false;
        notifyDataSetChanged();
    }

    public void setItemCheckedOrNot(int position) {
        // The header, when present, takes adapter position 0
        int index = mHeaderView == null ? position : position - 1;
        // Toggles the tick: it is stored if absent and removed if present.
        if (mCheckedMaps.get(index) == null) {
            mCheckedMaps.put(index, mItems.get(index));
        } else {
            mCheckedMaps.remove(index);
        }
        // Rebinds only this row so its checkbox reflects the new state.
        notifyItemRangeChanged(position, 1);
    }

    public Collection<?> getCheckedItems() {
        List<ItemInfo> checkedItems = new ArrayList<>();
        if (mAllAppsChecked) {
            checkedItems.addAll(mItems);
        } else {
            // HashMap iteration, so the result need not follow list order.
            for (Map.Entry<Integer, ItemInfo> entry : mCheckedMaps.entrySet()) {
                checkedItems.add(entry.getValue());
            }
        }
        return checkedItems;
    }

    @Override
    public int getItemCount() {
        return UiUtils.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof HeaderViewTag) {
            return -100;
        } else if (item instanceof ItemInfo) {
            return ((ItemInfo) item).type;
        } else {
            // Any object that is neither a header tag nor an ItemInfo gets -1000.
            return -1000;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case -100:
                viewHolder = new HeaderViewHolder(mHeaderView);
                break;
            case 0:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(mAdapterConfig.appResLayoutId, parent, false));
                break;
        }
        return viewHolder;
    }

    public void removeCheckedItems(boolean permanentlyRemove) {
        if (permanentlyRemove) {
            if (mAllAppsChecked) {
                mItems.clear();
            } else {
                List<ItemInfo> goalToRemove = new ArrayList<>();
                for (Map.Entry<Integer, ItemInfo> entry : mCheckedMaps.entrySet()) {
                    goalToRemove.add(entry.getValue());
                }
                if (UiUtils.isNotEmpty(goalToRemove)) {
                    // Removal uses equals on each item. The map's indexes are stale after this,
                    // which is why the map is cleared just below.
                    this.mItems.removeAll(goalToRemove);
                }
            }
        }
        // Ticks are cleared even when nothing was removed, so calling with false simply cancels
        // the selection.
        mCheckedMaps.clear();
        mAllAppsChecked = false;
        refreshData();
    }

    public static class HeaderViewTag {
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public BubbleTextView mIcon;
        public SmoothCheckBox mCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            // Row height and label colour come from the config, so every icon row gets the same
            // size.
            mIcon.getLayoutParams().height = mAdapterConfig.appRowHeight;
            mIcon.setTextColor(mAdapterConfig.appLabelColor);

            if (mAdapterConfig.enableClickBackground) {
                // A non-zero resource id takes priority, otherwise the theme's ripple attribute is
                // used.
                if (mAdapterConfig.appBackgroundResId != 0) {
                    mIcon.setBackgroundResource(mAdapterConfig.appBackgroundResId);
                } else {
                    mIcon.setBackground(UiUtils.getAttrDrawable(mContext, R.attr.workspaceViewRipple));
                }
            }

            mCheckBox = itemView.findViewById(R.id.icon_checkbox);
            if (mCheckBox != null) {
                // The box is disabled for user input, so its state comes only from mCheckedMaps
                // during binding.
                mCheckBox.setEnabled(false);
            }
        }
    }

    public static class CommonAppAdapterConfig {
        public int appResLayoutId;
        public int appLabelColor;
        public int appRowHeight;
        public boolean enableClickBackground;
        public int appBackgroundResId;
        public OnListItemClickListener onListItemClickListener;

        /**
         * This constructor leaves appResLayoutId at 0, but onCreateViewHolder inflates that id for
         * app rows, so the field must be set before the adapter is used.
         */
        public CommonAppAdapterConfig(int appLabelColor, int appRowHeight) {
            this.appLabelColor = appLabelColor;
            this.appRowHeight = appRowHeight;
        }

        public CommonAppAdapterConfig(int appResLayoutId, int appLabelColor, int appRowHeight) {
            this.appResLayoutId = appResLayoutId;
            this.appLabelColor = appLabelColor;
            this.appRowHeight = appRowHeight;
        }
    }
}
