/*
 * Binds a list of apps to icon cells in a RecyclerView, with an optional edit mode that shows a
 * checkbox on each cell. A config object supplies the layout, label color and row height. The
 * config's click listener receives taps and long presses along with the bound position. Selection
 * is kept in a map from position to true: setAppCheckd toggles entries and getCheckedApps reads
 * them back. setApps sorts and installs a new list, and setEditable switches mode and drops every
 * selection.
 */
package com.quanero.android.launcher.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.util.CustomizeAppInfoSort;
import com.quanero.android.launcher.common.view.BubbleTextView;
import com.quanero.android.launcher.common.view.SmoothCheckBox;
import com.quanero.android.launcher.model.object.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseAppsAdapter extends RecyclerView.Adapter {

    public final Context mContext;
    public final BaseAppsAdapterConfig mAdapterConfig;

    /**
     * Holds the positions that are currently checked. setAppCheckd only ever stores true and
     * removes the key on uncheck, so a present key means checked. Keys are positions rather than
     * apps, and setApps does not clear them.
     */
    public HashMap<Integer, Boolean> mCheckedMaps = new HashMap<>();
    /**
     * When true, getCheckedApps returns every app and ignores the map.
     */
    public boolean mAllAppsChecked = false;

    /**
     * Null until setApps runs, and getItemCount reports zero until then.
     */
    public ArrayList<AppInfo> mApps;
    public boolean mEditable;
    public final OnItemClickListener mOnItemClickListener;
    public final CustomizeAppInfoSort mAppInfoSort;

    /**
     * Display settings shared by every cell. The click listener is not a constructor argument, so
     * it must be assigned before the adapter is built.
     */
    public static class BaseAppsAdapterConfig {
        public OnItemClickListener onItemClickListener;
        public int appResLayoutId;
        public int appLabelColor;
        public int appRowHeight;

        public BaseAppsAdapterConfig(int appResLayoutId, int appLabelColor, int appRowHeight) {
            this.appResLayoutId = appResLayoutId;
            this.appLabelColor = appLabelColor;
            this.appRowHeight = appRowHeight;
        }
    }

    public BaseAppsAdapter(Context mContext, BaseAppsAdapterConfig mAdapterConfig) {
        this.mContext = mContext;
        mAppInfoSort = new CustomizeAppInfoSort(mContext);
        this.mAdapterConfig = mAdapterConfig;
        // Read once here, so a later change to the config's listener does not reach this adapter.
        mOnItemClickListener = mAdapterConfig.onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        AppInfo app = mApps.get(position);
        holder.mIcon.applyFromApplicationInfo(app);
        // The lambda captures the position at bind time, so an item that moves without a rebind
        // still reports its old position.
        holder.mIcon.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
        holder.mIcon.setOnLongClickListener(v -> {
            mOnItemClickListener.onItemLongClick(v, position);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        final SmoothCheckBox iconCheckbox = holder.mCheckBox;
        if (mEditable) {
            iconCheckbox.setVisibility(View.VISIBLE);
            // A missing entry counts as unchecked, and the null check avoids unboxing null.
            // Checked rows use the two-argument setter and unchecked rows the one-argument one.
            if (mCheckedMaps.get(position) != null && mCheckedMaps.get(position)) {
                iconCheckbox.setChecked(true, true);
            } else {
                iconCheckbox.setChecked(false);
            }
        } else {
            // GONE rather than INVISIBLE, so the checkbox takes no space outside edit mode.
            iconCheckbox.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(mContext);
        View view = inf.inflate(mAdapterConfig.appResLayoutId, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Toggles one position and rebinds only that row. For example, calling it with 3 twice first
     * stores 3 -> true, then removes 3, so getCheckedApps no longer returns that app.
     */
    public void setAppCheckd(int position) {
        Boolean isChecked = mCheckedMaps.get(position);
        if (isChecked != null && isChecked) {
            mCheckedMaps.remove(position);
        } else {
            mCheckedMaps.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * The sorter is handed the same list object that is then stored and shown, and a full rebind
     * follows.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        // Sort
        mAppInfoSort.sortingAppInfos(apps);
        mApps = apps;
        notifyDataSetChanged();
    }

    public void setEditable(boolean visible) {
        this.mEditable = visible;
        // Selections are dropped on every mode change, so entering edit mode always starts with
        // nothing checked.
        mCheckedMaps.clear();
        notifyDataSetChanged();
    }

    public ArrayList<AppInfo> getCheckedApps() {
        ArrayList<AppInfo> list = new ArrayList<>();
        if (mAllAppsChecked) {
            list.addAll(mApps);
        } else {
            // HashMap iteration order is not tied to position, so the returned list need not
            // follow the display order.
            Set<Map.Entry<Integer, Boolean>> entries = mCheckedMaps.entrySet();
            for (Map.Entry<Integer, Boolean> entry : entries) {
                int key = entry.getKey();
                Boolean val = entry.getValue();
                if (val) {
                    list.add(mApps.get(key));
                }
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return mApps == null ? 0 : mApps.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public BubbleTextView mIcon;
        public SmoothCheckBox mCheckBox;

        public ViewHolder(View v) {
            super(v);
            mIcon = v.findViewById(R.id.icon);
            ViewGroup.LayoutParams params = mIcon.getLayoutParams();
            // The height is set on the existing params object before layout, so every row takes
            // the configured height.
            params.height = mAdapterConfig.appRowHeight;

            mIcon.setTextColor(mAdapterConfig.appLabelColor);

            mCheckBox = v.findViewById(R.id.icon_checkbox);
            // The disabled checkbox does not react to taps itself. Its state changes only through
            // setAppCheckd followed by a rebind.
            mCheckBox.setEnabled(false);
        }
    }

}
