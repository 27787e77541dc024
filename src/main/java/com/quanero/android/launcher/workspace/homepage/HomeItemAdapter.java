/*
 * Feeds the home page's RecyclerView. mItems holds the home items, and refreshData copies them
 * into mData behind an optional header tag, so whenever mHeaderView is set each adapter position
 * is one ahead of its mItems index. getRealPosition undoes that shift. getItemViewType takes each
 * entry's type from its ItemInfo, or -100 for the header, and onCreateViewHolder and
 * onBindViewHolder switch on those values. Clicks and long presses go to the AppClickListener.
 * setEditable switches edit mode, clears the checked items and rebinds every row so checkboxes
 * show or hide.
 */
package com.quanero.android.launcher.workspace.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.blankj.utilcode.util.LogUtils;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.component.view.SmoothCheckBox;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.workspace.AppClickListener;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    public List<Object> mData = new ArrayList<>();
    public List<ItemInfo> mItems = new ArrayList<>();
    public int mIconResId;
    public View mHeaderView;
    public final AppClickListener mOnItemClickListener;
    public boolean mEditable = false;
    /**
     * Checked items in edit mode, keyed by index into mItems rather than adapter position. A row
     * shows as checked only when the entry at its index is the very same ItemInfo object.
     */
    public HashMap<Integer, ItemInfo> mCheckedMaps = new HashMap<>();
    public boolean mAllAppsChecked = false;

    public final Launcher mLauncher;
    public LauncherProfile mLauncherProfile;
    public LayoutInflater mLayoutInflater;

    /**
     * homeStyle 0 selects the vertical icon layout and any other value the horizontal one. The
     * launcher, its profile and the inflater are fetched once here and reused by every view
     * holder.
     */
    public HomeItemAdapter(Context context, int homeStyle, AppClickListener onItemClickListener) {
        mContext = context;
        mLauncher = Launcher.getLauncher(mContext);
        mLauncherProfile = mLauncher.mLauncherProfile;
        mLayoutInflater = LayoutInflater.from(mLauncher);

        mOnItemClickListener = onItemClickListener;
        mIconResId = homeStyle == 0 ? R.layout.home_vertical_item_icon : R.layout.home_horizontal_item_icon;
    }

    public static class HomeWidgetViewHolder extends RecyclerView.ViewHolder {
        public HomeWidgetViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HomeWidgetViewTag {
    }

    /**
     * Inner rather than static because it reads mLauncherProfile and mContext from the adapter.
     * Each row's height comes from the profile's homeAppRowHeight. The checkbox starts hidden and
     * disabled, and binding shows it only in edit mode.
     */
    public class HomeAppViewHolder extends RecyclerView.ViewHolder {
        public BubbleTextView mIcon;
        public SmoothCheckBox mCheckBox;

        public HomeAppViewHolder(View itemView) {
            super(itemView);
            this.mIcon = itemView.findViewById(R.id.icon);
            this.mIcon.getLayoutParams().height = mLauncherProfile.homeAppRowHeight;
            if (this.mIcon.mLayoutHorizontal) {
                this.mIcon.setBackground(UiUtils.getAttrDrawable(mContext, R.attr.workspaceViewRipple));
            }

            this.mCheckBox = itemView.findViewById(R.id.icon_checkbox);
            this.mCheckBox.setEnabled(false);
            this.mCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0:
            case 9:
                final HomeAppViewHolder appHolder = (HomeAppViewHolder) holder;
                final BubbleTextView iconTextView = appHolder.mIcon;
                ItemInfo itemInfo = (ItemInfo) mData.get(position);
                if (itemInfo instanceof AppInfo) {
                    iconTextView.applyFromApplicationInfo((AppInfo) itemInfo);
                } else if (itemInfo instanceof AppFolderInfo) {
                    iconTextView.applyFromFolderInfo((AppFolderInfo) itemInfo);
                }
                // The holder's current position: a drag moves items without binding them again.
                appHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(iconTextView, appHolder.getAdapterPosition()));
                appHolder.itemView.setOnLongClickListener(v -> {
                    // Long presses need the listener given to the constructor to be a HomePage.
                    // This cast runs before the try, so any other listener type makes it throw.
                    HomePage page = (HomePage) mOnItemClickListener;
                    try {
                        if (page.mItemAdapter.mEditable) {
                            // In edit mode a long press starts dragging the item
                            HomePage.mItemTouchHelper.startDrag(page.mItemListView.getChildViewHolder(appHolder.itemView));
                        } else {
                            // The icon's tag, not the bound itemInfo, decides between the app
                            // shortcut menu and the folder edit view.
                            Object tag = iconTextView.getTag();
                            if (tag instanceof AppInfo) {
                                AppInfo info = (AppInfo) tag;
                                page.mLauncher.showAppShortcuts(iconTextView, page.mCustomizeShortcuts,
                                        shortcut -> page.onAppShortcutClick(info, shortcut));
                            } else if (tag instanceof AppFolderInfo) {
                                UiUtils.startViewScaleAnimator(iconTextView, 300, 1.0F, 0.8F);
                                page.showAppFolderEditView((AppFolderInfo) tag);
                                UiUtils.startViewScaleAnimator(iconTextView, 300, 0.8F, 1.0F);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log(LogUtils.E, "HomePage", e);
                    }
                    // Returning true consumes the press so no click fires after it, even when the
                    // handling above threw.
                    return true;
                });

                SmoothCheckBox checkBox = appHolder.mCheckBox;
                if (mEditable) {
                    checkBox.setVisibility(View.VISIBLE);
                    // Example: with a header, adapter position 3 looks up mCheckedMaps key 2.
                    int realPosition = getRealPosition(position);
                    if (itemInfo == mCheckedMaps.get(realPosition)) {
                        checkBox.setChecked(true, true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                break;
            case -100:
                final HomeWidgetViewHolder widgetHolder = (HomeWidgetViewHolder) holder;
                // Consume long presses on the header view
                widgetHolder.itemView.setOnLongClickListener(v -> true);
                break;
            default:
                break;
        }
    }

    /**
     * Converts an adapter position into an index into mItems. With a header at position 0, every
     * later position is one higher than its mItems index, and position 0 itself would give -1.
     */
    public final int getRealPosition(final int position) {
        return mHeaderView == null ? position : position - 1;
    }

    // Orders items by their saved position, lowest first
    public static int compareItems(ItemInfo o1, ItemInfo o2) {
        // Integer.compare cannot overflow the way subtracting two positions could.
        return Integer.compare(o1.position, o2.position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 固定类型
        Object dataEntry = mData.get(position);
        if (dataEntry instanceof HomeWidgetViewTag) {
            return -100;
        }

        // 数据类型
        if (dataEntry instanceof ItemInfo) {
            return ((ItemInfo) dataEntry).type;
        }

        return -1000;
    }

    /**
     * 通过父容器布局id, 利用布局解析器, 生成View
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 0, 9 and -100 create a holder. Any other type leaves it null, and requireNonNull
        // then throws a NullPointerException.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
            case 9:
                viewHolder = new HomeAppViewHolder(mLayoutInflater.inflate(mIconResId, parent, false));
                break;
            case -100:
                // Every header holder wraps the same mHeaderView instance instead of inflating a
                // new view.
                viewHolder = new HomeWidgetViewHolder(mHeaderView);
                break;
            default:
                break;
        }

        return Objects.requireNonNull(viewHolder);
    }

    /**
     * Must be called after mItems or mHeaderView change, because the adapter reads only mData.
     * Example: a header and three items give four entries, with the tag first.
     */
    public final void refreshData() {
        mData.clear();

        if (mHeaderView != null) {
            mData.add(new HomeWidgetViewTag());
        }
        if (UiUtils.isNotEmpty(mItems)) {
            mData.addAll(mItems);
        }

        notifyDataSetChanged();
    }

    /**
     * Clearing the checks both on entering and on leaving edit mode keeps earlier selections from
     * reappearing as checked. The rebind shows or hides every checkbox before the listener hears
     * of the change.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;

        mCheckedMaps.clear();
        mAllAppsChecked = false;
        notifyDataSetChanged();

        if (mOnEditableListener != null) {
            mOnEditableListener.onEditable(editable);
        }
    }

    public interface OnEditableListener {
        void onEditable(boolean editable);
    }

    public OnEditableListener mOnEditableListener;
}
