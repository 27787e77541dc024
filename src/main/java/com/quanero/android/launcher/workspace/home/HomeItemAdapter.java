/*
 * Binds the home screen's first-page icons to a RecyclerView: an optional header followed by apps
 * and folders. mItems holds the icons, and refreshData rebuilds mData from it, putting a
 * HeaderViewTag first when mHeaderView is set; getRealPosition undoes that one-slot offset. View
 * types come from each ItemInfo's type: 0 and 9 use the icon layout, and -100 is the header. Taps
 * and long presses go to the HomePage passed in as mOnItemClickListener. setEditable switches a
 * checkbox-selection mode whose choices live in mCheckedMaps.
 */
package com.quanero.android.launcher.workspace.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.popup.core.PopupInfo;
import app.ui.util.UiUtils;

import com.blankj.utilcode.util.LogUtils;

import lib.ui.popup.base.enums.PopupAnimation;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.DisplayProfile;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.view.BubbleTextView;
import com.quanero.android.launcher.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 主页的首屏的 应用图标的适配器
 */
public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context mContext;
    /**
     * 两套布局，根据首屏图标是否横向展示而决定使用哪套布局
     * <p>
     * 一套是纵向的 R.layout.home_vertical_item_icon
     * 一套是横向的 R.layout.home_horizontal_item_icon
     */
    public int mIconResId;
    /**
     * When non-null, refreshData puts a header slot at position 0 and getRealPosition subtracts
     * one from every position.
     */
    public View mHeaderView;
    /**
     * 数据集
     */
    public List<Object> mData = new ArrayList<>();
    /**
     * 数据集
     */
    public List<ItemInfo> mItems = new ArrayList<>();
    /**
     * Every click path casts this to HomePage, so the constructor must receive a HomePage.
     */
    public final AppClickListener mOnItemClickListener;
    /**
     * 控制首屏的图标是否横向展示
     */
    public boolean mHorizontalIcon;
    /**
     * Batch-selection mode. It should be changed through setEditable so that the selection is
     * cleared along with it.
     */
    public boolean mEditable = false;
    /**
     * Maps an index into mItems to the checked item. Binding compares the stored item by reference
     * with the row's own item.
     */
    public HashMap<Integer, ItemInfo> mCheckedMaps = new HashMap<>();
    /**
     * 是否所有应用都被选择
     */
    public boolean mAllAppsChecked = false;
    /**
     * LayoutInflater
     */
    public LayoutInflater mLayoutInflater;
    /**
     * Launcher 全局变量
     */
    public final Launcher mLauncher;
    /**
     * 选择框选择被点击以后，需要在Editable回调是否可编辑
     */
    public OnEditableListener mOnEditableListener;
    /**
     * 当前显示的 display_profile
     */
    public DisplayProfile mDisplayProfile;


    /**
     * @param context
     * @param orientation               图标排列方式，0 为纵向布局
     * @param mOnItemClickListener      点击监听
     */
    public HomeItemAdapter(Context context, int orientation, AppClickListener mOnItemClickListener) {
        mContext = context;
        mLauncher = Launcher.getLauncher(mContext);
        // display_profile
        mDisplayProfile = mLauncher.mDisplayProfile;
        // layout inflater
        mLayoutInflater = LayoutInflater.from(mLauncher);
        // 处理点击事件
        this.mOnItemClickListener = mOnItemClickListener;

        // Orientation 0 picks the vertical layout. Any other value picks the horizontal one and
        // also turns on the ripple background in HomeAppViewHolder.
        mIconResId = (orientation == 0) ? R.layout.home_vertical_item_icon : R.layout.home_horizontal_item_icon;
        mHorizontalIcon = orientation != 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                              int viewType) {

        RecyclerView.ViewHolder vh = null;
        // All header slots reuse the single mHeaderView. Types 0 and 9 share the inflated icon
        // layout. Any other type leaves vh null, and requireNonNull then throws
        // NullPointerException.
        if (viewType == -100) {
            vh = new HeaderViewHolder(mHeaderView);
        } else if (viewType == 0 || viewType == 9) {
            vh = new HomeAppViewHolder(mLayoutInflater.inflate(mIconResId, parent, false));
        }
        return Objects.requireNonNull(vh);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = holder.getItemViewType();
        if (itemViewType == -100) {

            // A long press on the header also goes to HomePage.onItemLongClick, with the adapter
            // position of the header.
            holder.itemView.setOnLongClickListener(v -> {
                ((HomePage) mOnItemClickListener).onItemLongClick(v, position);
                return true;
            });
        } else if (itemViewType == 0 || itemViewType == 9) {
            HomeAppViewHolder appViewHolder = (HomeAppViewHolder) holder;

            BubbleTextView icon = appViewHolder.mIcon;

            // The cast holds because getItemViewType returns 0 or 9 only for ItemInfo entries.
            final ItemInfo itemInfo = (ItemInfo) mData.get(position);
            if (itemInfo instanceof AppInfo) {
                icon.applyFromApplicationInfo(((AppInfo) itemInfo));
            } else if (itemInfo instanceof AppFolderInfo) {
                icon.applyFromFolderInfo((AppFolderInfo) itemInfo);
            }

            // The captured position is the adapter position, so it includes the header slot when
            // there is one.
            icon.setOnClickListener(v -> ((HomePage) mOnItemClickListener).onItemClick(v, position));
            icon.setOnLongClickListener(v -> {
                // 长按之后，图标的行为
                HomePage homePage = (HomePage) mOnItemClickListener;
                try {
                    // In edit mode, a long press starts a drag through HomePage's static
                    // mItemTouchHelper. Otherwise the icon's tag decides what happens: an AppInfo
                    // opens the shortcut popup, and an AppFolderInfo opens the folder edit popup.
                    if (homePage.mItemAdapter.mEditable) {
                        // 在编辑的模式中,开始拖拽
                        HomePage.mItemTouchHelper.startDrag(homePage.mItemListView.getChildViewHolder(appViewHolder.itemView));
                    } else {
                        // 图标的bind 就是 ItemInfo
                        Object tag = icon.getTag();
                        if (tag instanceof AppInfo) {
                            AppInfo targetApp = (AppInfo) tag;
                            // 弹出快捷操作
                            homePage.mLauncher.showAppShortcuts(
                                    homePage.rootView,
                                    icon,// 当前点击的图标
                                    homePage.mCustomizeShortcuts,// 快捷操作
                                    // 快捷操作列表的 点击事件
                                    shortcutFunction -> homePage.onAppClick(targetApp, shortcutFunction));
                        } else if (tag instanceof AppFolderInfo) {
                            AppFolderInfo folderTag = (AppFolderInfo) tag;
                            // The edit listener and the popup callback are both built around this
                            // folder and attached before show.
                            homePage.mAppFolderEditView.setEditListener(new AppFolderEditListener(homePage, folderTag));
                            PopupInfo popupInfo = new PopupInfo();
                            popupInfo.xPopupCallback = new FolderIconPopupCallback(homePage, folderTag, icon);
                            popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
                            homePage.mAppFolderEditView.popupInfo = popupInfo;
                            homePage.mAppFolderEditView.show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, and the press is still reported as
                    // consumed.
                    e.printStackTrace();
                    LogUtils.log(Log.ERROR, "HomePage", e);
                }

                // 事件被消费，不在向上传递
                return true;
            });

            final SmoothCheckBox checkBox = appViewHolder.mCheckBox;
            if (mEditable) {
                checkBox.setVisibility(View.VISIBLE);
                // Example: with a header, data position 3 is mItems index 2. The box is checked
                // only if mCheckedMaps holds that very object under key 2.
                if (itemInfo == mCheckedMaps.get(getRealPosition(position))) {
                    checkBox.setChecked(true, true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);
        }
    }


    public class HomeAppViewHolder extends RecyclerView.ViewHolder {

        /**
         * 带有图标的textView
         */
        public BubbleTextView mIcon;
        /**
         * 美观的checkBox
         */
        public SmoothCheckBox mCheckBox;

        public HomeAppViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            // Every icon row uses the row height from the current DisplayProfile.
            mIcon.getLayoutParams().height = mDisplayProfile.homeAppRowHeight;
            if (mHorizontalIcon) {
                // A light theme gets the dark ripple; otherwise the light ripple is kept.
                boolean white = ThemeManager.getInstance(mContext).isLightTheme();
                Drawable radiusDrawable = mContext.getResources().getDrawable(R.drawable.common_ripple_light)/* 浅色背景 or 深色前景色 */;
                if (white) {
                    radiusDrawable = mContext.getResources().getDrawable(R.drawable.common_ripple_dark)/* 浅色前景色 or 深色背景 */;
                }
                mIcon.setBackground(radiusDrawable);
            }

            mCheckBox = itemView.findViewById(R.id.icon_checkbox);
            // Disabled so the checkbox takes no input itself. It starts hidden until
            // onBindViewHolder shows it in edit mode.
            mCheckBox.setEnabled(false);
            mCheckBox.setVisibility(View.GONE);
        }
    }

    public static class HeaderViewTag {

    }


    /**
     * 添加 / 移除的时候 刷新数据集
     */
    public final void refreshData() {
        // mData is rebuilt from scratch each time, so header order stays fixed: the HeaderViewTag
        // first, then mItems in their list order.
        mData.clear();
        if (mHeaderView != null) {
            mData.add(new HeaderViewTag());
        }
        if (UiUtils.isNotEmpty(mItems)) {
            mData.addAll(mItems);
        }
        notifyDataSetChanged();
    }


    /**
     * Entering and leaving edit mode both clear the selection, so no checks carry over between
     * sessions.
     */
    public void setEditable(boolean editable) {
        // 批量选择模式的开关
        mEditable = editable;

        mCheckedMaps.clear();
        mAllAppsChecked = false;

        // 刷新列表，控制 checkbox的 show or hide
        notifyDataSetChanged();

        if (mOnEditableListener != null) {
            mOnEditableListener.onEditable(editable);
        }
    }


    /**
     * Orders items by ascending getPosition. For example, positions 3 and 5 give -1, and equal
     * positions give 0.
     */
    public static int comparePosition(ItemInfo o1, ItemInfo o2) {
        if (o1.getPosition() > o2.getPosition()) {
            return 1;
        }
        if (o1.getPosition() < o2.getPosition()) {
            return -1;
        }
        return 0;
    }

    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -100 for the header, the item's own type for an ItemInfo, and -1000 for anything
        // else.
        final Object item = mData.get(position);
        if (item instanceof HeaderViewTag) {
            return -100;
        } else if (item instanceof ItemInfo) {
            return ((ItemInfo) item).type;
        }
        return -1000;
    }


    public interface OnEditableListener {

        public void onEditable(boolean editable);
    }

    /**
     * Example: with a header, position 0 maps to -1, which is the header itself and not an mItems
     * index.
     */
    public final int getRealPosition(int position) {
        if (mHeaderView == null) {
            return position;
        }
        return position - 1;
    }
}
