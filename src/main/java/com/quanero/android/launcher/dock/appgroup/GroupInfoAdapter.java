/*
 * Shows app groups in a RecyclerView, one inflated group_icon item per GroupInfo, with the group
 * name and a remove icon whose visibility follows isEditable. setGroupInfos sorts the given list
 * by ascending position, keeps that same list and redraws every item. Each item passes taps and
 * long presses, with its bound position, to the single listener given to the constructor. Theme
 * text color and the remove icon drawable are chosen once per view holder when it is created.
 */
package com.quanero.android.launcher.dock.appgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.model.object.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <pre>
 *     desc   : adapter
 * </pre>
 */

public class GroupInfoAdapter extends RecyclerView.Adapter {

    /**
     * The caller's own list, sorted in place, not a copy; null until setGroupInfos runs, and
     * getItemCount reports 0 then.
     */
    public ArrayList<GroupInfo> mGroupInfos;

    public final Context mContext;

    /**
     * Read only in onBindViewHolder, so a change shows only after items are rebound, for example
     * through notifyDataSetChanged.
     */
    public boolean isEditable = false;

    public OnItemClickListener mClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.group_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupInfoViewHolder groupHolder = (GroupInfoViewHolder) holder;
        GroupInfo groupInfo = mGroupInfos.get(position);
        groupHolder.mGroupName.setText(groupInfo.groupName);
        // The lambda captures the position at bind time, so the listener gets the index the item
        // had when it was last bound.
        groupHolder.itemView.setOnClickListener(v -> mClickListener.onItemClick(v, position));
        groupHolder.itemView.setOnLongClickListener(v -> {
            mClickListener.onItemLongClick(v, position);
            // Returning true marks the long press as consumed, so no ordinary click is delivered
            // after it.
            return true;
        });
        groupHolder.mRemove.setVisibility(isEditable ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mGroupInfos == null ? 0 : mGroupInfos.size();
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfoList) {
        // Orders by ascending position, e.g. positions 3, 1, 2 become 1, 2, 3; equal positions
        // compare as 0 and Collections.sort is stable, so they keep their given order.
        Collections.sort(groupInfoList, (o1, o2) -> {
            int position1 = o1.position;
            int position2 = o2.position;
            if (position1 > position2) {
                return 1;
            } else if (position1 == position2) {
                return 0;
            } else {
                return -1;
            }
        });
        mGroupInfos = groupInfoList;
        // The whole list has been replaced, so every item is rebound rather than updating single
        // rows.
        notifyDataSetChanged();
    }

    public GroupInfoAdapter(Context context, OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
        this.mContext = context;
    }

    public class GroupInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView mGroupName;
        public ImageView mRemove;

        public GroupInfoViewHolder(View itemView) {
            super(itemView);
            mGroupName = itemView.findViewById(R.id.group_name);
            mRemove = itemView.findViewById(R.id.remove_icon);

            // The theme is read here once per holder, not on each bind, so recycled holders keep
            // the colors picked when they were made.
            ThemeManager themeManager = ThemeManager.getInstance(mContext);

            int resId = (themeManager.isLightTheme())
                    ? R.drawable.ic_close_60px
                    : R.drawable.ic_close_60px_grey;

            mRemove.setImageResource(resId);
            mGroupName.setTextColor(themeManager.mMainTextColor);

        }

    }
}
