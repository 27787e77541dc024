/*
 * Turns a flat app list into the sectioned rows of the all-apps grid. setAndRefreshData sorts the
 * apps with CustomizeAppInfoSort, groups them by first letter and orders the groups by key. It
 * adds a type-1 AppIndexInfo header followed by that group's apps, then reports the headers with
 * their positions through the bind listener before swapping mItems and notifying. getItemViewType
 * reads each entry's type to choose the app or header layout. Taps on either kind of row are
 * forwarded with their position to the listener given at construction.
 */
package com.quanero.android.launcher.workspace.allapp;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.DisplayProfile;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.model.object.AppIndexInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.util.CustomizeAppInfoSort;
import com.quanero.android.launcher.view.BubbleTextView;
import com.quanero.android.launcher.view.OnListItemClickListener;
import com.quanero.android.launcher.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 采用RecycleView加载所有应用程序
 */
public class AllAppSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ///条目点击事件接口
    public final OnListItemClickListener onListItemClickListener;
    public final Launcher mLauncher;
    /**
     * Flattened rows, with each header followed by its apps. Null means no rows, and getItemCount
     * reports 0 for it.
     */
    public ArrayList<ItemInfo> mItems;
    public final LayoutInflater mLayoutInflater;
    public final DisplayProfile mDisplayProfile;
    public final ThemeManager mThemeManager;

    public final CustomizeAppInfoSort mCustomizeAppInfoSort;
    //选中的应用集合
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, AppInfo> mCheckedMaps = new HashMap<>();

    public AllAppSectionAdapter(Launcher launcher, OnListItemClickListener onListItemClickListener) {
        mLauncher = launcher;
        mDisplayProfile = mLauncher.mDisplayProfile;
        mCustomizeAppInfoSort = new CustomizeAppInfoSort(mLauncher);
        mLayoutInflater = mLauncher.getLayoutInflater();
        this.onListItemClickListener = onListItemClickListener;

        mThemeManager = ThemeManager.getInstance(launcher);
    }

    /**
     * 应用程序绑定设定
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every entry carries its own view type, so the casts in each case match the holder
        // created for that type.
        ItemInfo item = mItems.get(position);
        switch (holder.mItemViewType) {
            case 0:
                AppInfo appInfo = (AppInfo) item;
                AppInfoViewHolder appInfoViewHolder = (AppInfoViewHolder) holder;
                BubbleTextView bubbleTextView = appInfoViewHolder.mIcon;
                bubbleTextView.applyFromApplicationInfo(appInfo);
                bubbleTextView.setOnClickListener(v -> {
                    onListItemClickListener.onItemClick(v, position);
                });
                bubbleTextView.setOnLongClickListener(v -> {
                    onListItemClickListener.onItemLongClick(v, position);
                    return true;
                });
                // The selection checkbox is always hidden in this grid.
                appInfoViewHolder.mCheckBox.setVisibility(View.GONE);
                break;
            case 1:
                AppIndexInfo appIndexInfo = (AppIndexInfo) item;
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                //索引对象
                sectionViewHolder.mSectionText.setText(appIndexInfo.section);
                sectionViewHolder.itemView.setOnClickListener(v ->
                        onListItemClickListener.onItemClick(v, position));
                break;
            default:
                break;
        }
    }

    public void setAndRefreshData(ArrayList<AppInfo> data, AllAppPage.AllAppBindListener allAppBindListener) {
        if (UiUtils.isEmpty(data)) {
            mItems = null;
            notifyDataSetChanged();
        }
        //排序显示
        ArrayList<AppInfo> appInfoArrayList = mCustomizeAppInfoSort.sortingAppInfos(data);
        Map<String, List<AppInfo>> groupMap;
        // Stream grouping needs API 24, so older devices build the map by hand.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Keys are first letters as strings: an app whose firstLetter is 'c' joins group "c",
            // and the order within each group follows the sort above.
            groupMap = appInfoArrayList.stream().collect(Collectors.groupingBy(info -> String.valueOf(info.firstLetter)));
        } else {
            groupMap = new HashMap<>();
            for (AppInfo info : appInfoArrayList) {
                List<AppInfo> appInfos = groupMap.get(info.firstLetter);
                if (appInfos == null) {
                    ArrayList<AppInfo> list = new ArrayList<>();
                    list.add(info);
                    groupMap.put(String.valueOf(info.firstLetter), list);
                } else {
                    appInfos.add(info);
                }
            }
        }
        //对分组的索引排序
        ArrayList<Map.Entry<String, List<AppInfo>>> entryArrayList = new ArrayList<>(groupMap.entrySet());
        // Groups are ordered by their keys' natural string order, which is case-sensitive.
        Collections.sort(entryArrayList, (o1, o2) -> o1.getKey().compareTo(o2.getKey()));
        //构建新的AppIndexInfo加入list
        ArrayList<ItemInfo> newItems = new ArrayList<>();
        for (Map.Entry<String, List<AppInfo>> entry : entryArrayList) {
            //创建AppIndexInfo对象
            AppIndexInfo appIndexInfo = new AppIndexInfo();
            //设置section名称
            appIndexInfo.section = entry.getKey().toUpperCase();
            // Type 1 marks the row as a header, for getItemViewType and for the position pass
            // below.
            appIndexInfo.type = 1;
            //插入首字母
            newItems.add(appIndexInfo);
            //插入Info列表
            newItems.addAll(entry.getValue());
        }
        //计算索引AppIndexInfo的位置，用于滚动递归窗口
        ArrayList<AppIndexInfo> cacheAllApps = new ArrayList<>();
        // Positions are assigned once the list is complete, so each header's index is its final
        // adapter position. With group A holding 2 apps and group B holding 1, the rows are A, a1,
        // a2, B, b1, which puts A at 0 and B at 3.
        for (int i = 0; i < newItems.size(); i++) {
            ItemInfo itemInfo = newItems.get(i);
            if (itemInfo.type == 1 && itemInfo instanceof AppIndexInfo) {
                ((AppIndexInfo) itemInfo).position = i;
                cacheAllApps.add(((AppIndexInfo) itemInfo));
            }
        }
        // The listener receives the headers before mItems is replaced.
        allAppBindListener.onBind(cacheAllApps);
        mItems = newItems;
        //刷新显示
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's own type field; onCreateViewHolder handles types 0 and 1.
        return mItems.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new AppInfoViewHolder(mLayoutInflater.inflate(
                        R.layout.all_app_app_icon, parent, false));
            case 1:
                return new SectionViewHolder(mLayoutInflater.inflate(
                        R.layout.all_app_section_header, parent, false));
        }
        return null;
    }

    /**
     * Holds one app cell. Row height, text colour and the disabled checkbox are set once when the
     * holder is created, not on every bind.
     */
    public class AppInfoViewHolder extends RecyclerView.ViewHolder {

        public BubbleTextView mIcon;
        public SmoothCheckBox mCheckBox;

        public AppInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();
            // The display profile's row height is written into the icon's existing layout params.
            layoutParams.height = mDisplayProfile.allAppsRowHeight;
            mIcon.setTextColor(mThemeManager.mMainTextColor);
            mCheckBox = itemView.findViewById(R.id.icon_checkbox);
            mCheckBox.setEnabled(false);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLayout;
        public TextView mSectionText;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layout);
            // With a light theme the header gets a dark ripple background. With a dark theme the
            // title instead gets a shadow in the light-theme text colour.
            if (mThemeManager.isLightTheme()) {
                mLayout.setBackground(mLauncher.getDrawable(R.drawable.common_ripple_dark));
            }
            mSectionText = itemView.findViewById(R.id.all_apps_group_section_header_title);
            mSectionText.setTextColor(mThemeManager.mMainTextColor);
            if (!mThemeManager.isLightTheme()) {
                mSectionText.setShadowLayer(1, 2, 2, ThemeManager.LIGHT_THEME_TEXT_COLOR);
            }
            // A placeholder AppIndexInfo tag lets AllAppPage recognise header taps by the type of
            // the tag.
            itemView.setTag(new AppIndexInfo());
        }
    }
}
