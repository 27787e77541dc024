/*
 * Shows a horizontal strip of customize actions while the home page's icons are being edited, with
 * a select-all button and an exit button. onFinishInflate wires up the RecyclerView and both
 * buttons. setItems fills the list, and a tap on an entry comes back through onItemClick to that
 * CustomizeFunction's onClick. The select-all and exit buttons work on the home page's
 * HomeItemAdapter through mChangedListener. That listener is cast to HomePage, so
 * setEditStateChangedListener must be given a HomePage before those buttons do anything.
 * updateHeight animates the panel's height, and isShow decides whether it opens or closes.
 */
package com.quanero.android.launcher.workspace.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.blankj.utilcode.util.SizeUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.view.OnListItemClickListener;
import com.quanero.android.launcher.workspace.CustomizeFunction;

import java.util.ArrayList;

/**
 * 主页编辑面板
 */

public class HomeEditPanel extends RelativeLayout implements View.OnClickListener, OnListItemClickListener {

    /**
     * Shared by every panel: each constructor overwrites it with SizeUtils.dp2px(64.0f), and
     * updateHeight animates between 0 and this value.
     */
    public static int maxHeight;
    /**
     * Resolved from the view's context at construction; the row adapter uses its layout inflater.
     */
    public final Launcher mLauncher;
    /**
     * Backing list for the row adapter. setItems empties and refills this same instance rather
     * than replacing it, so the adapter always reads the current contents.
     */
    public ArrayList<CustomizeFunction> customizeFunctions = new ArrayList<>();
    public CustomizeEditorAdapter mAdapter;
    public OnEditStateChangedListener mChangedListener;

    /**
     * Decides the direction of updateHeight: true means the panel is open and the next animation
     * collapses it. dismiss does nothing while this is false.
     */
    public boolean isShow = false;

    public HomeEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        maxHeight = SizeUtils.dp2px(64.0f);
    }


    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // init all the panel buttons
        RecyclerView recyclerView = findViewById(R.id.rv_panel_item_list);
        // Horizontal and not reversed, so the actions sit in one row that scrolls sideways.
        recyclerView.setLayoutManager(getLayoutManager());
        // The panel passes itself as the click listener, so row taps arrive at onItemClick below.
        mAdapter = new CustomizeEditorAdapter(this);
        recyclerView.setAdapter(mAdapter);
        LinearLayout llCheckAllItemBtn = findViewById(R.id.ll_check_all_item);
        llCheckAllItemBtn.setOnClickListener(this);
        LinearLayout llExitBtn = findViewById(R.id.ll_exit);
        llExitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The else branch handles select-all and only acts when a listener is set and the home
        // adapter is in edit mode with a non-empty mItems.
        if (id != R.id.ll_check_all_item) {
            if (id == R.id.ll_exit) {
                dismiss();
            }
        } else if (mChangedListener != null) {
            // The cast requires the registered listener to be a HomePage.
            HomeItemAdapter itemAdapter = ((HomePage) mChangedListener).mItemAdapter;
            if (itemAdapter.mEditable) {
                if (!UiUtils.isEmpty(itemAdapter.mItems)) {
                    // Toggles the selection. If everything is checked, the map is cleared.
                    // Otherwise every index of mItems maps to its item; for example, 3 items give
                    // keys 0, 1 and 2. The keys are indices into mItems, not into adapter
                    // positions.
                    if (itemAdapter.mAllAppsChecked) {
                        itemAdapter.mCheckedMaps.clear();
                        itemAdapter.mAllAppsChecked = false;
                    } else {
                        for (int i = 0; i < itemAdapter.mItems.size(); i++) {
                            itemAdapter.mCheckedMaps.put(i, itemAdapter.mItems.get(i));
                        }
                        itemAdapter.mAllAppsChecked = true;
                    }
                    // A full refresh rebinds every visible checkbox against the new map.
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Leaves edit mode on the adapter and saves the current icon order if it was editable, then
     * collapses the panel. With no listener set, the panel stays open and isShow stays true.
     */
    public void dismiss() {
        if (isShow) {
            if (mChangedListener != null) {
                HomePage homePage = (HomePage) mChangedListener;
                HomeItemAdapter itemAdapter = homePage.mItemAdapter;
                if (itemAdapter.mEditable) {
                    itemAdapter.setEditable(false);
                    homePage.saveCurrentAppPosition();
                }
                // 隐藏面板
                updateHeight();
                // This must run after updateHeight, because updateHeight reads isShow to pick the
                // maxHeight-to-0 direction. Swapping the two lines would expand the panel instead
                // of collapsing it.
                isShow = false;
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the row adapter's bind and indexes customizeFunctions directly.
        if (UiUtils.isNotEmpty(customizeFunctions)) {
            customizeFunctions.get(position).onClick();
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Null or empty items leave the list empty. The adapter refresh is skipped when called before
     * onFinishInflate has created mAdapter.
     */
    public void setItems(ArrayList<CustomizeFunction> items) {
        customizeFunctions.clear();
        if (UiUtils.isNotEmpty(items)) {
            customizeFunctions.addAll(items);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the outer customizeFunctions list and inflates one vertical_function_item_view per
     * entry. The label and icon come from that CustomizeFunction's resource ids.
     */
    public class CustomizeEditorAdapter extends RecyclerView.Adapter {

        public OnListItemClickListener onListItemClickListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CustomizeEditorViewHolder(mLauncher.getLayoutInflater().inflate(R.layout.vertical_function_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView title = ((CustomizeEditorViewHolder) holder).mTitle;
            title.setText(getContext().getString(customizeFunctions.get(position).mLabelResId));
            ImageView icon = ((CustomizeEditorViewHolder) holder).mIcon;
            icon.setImageDrawable(getContext().getResources().getDrawable(customizeFunctions.get(position).mIconResId, getContext().getTheme()));
            // The lambda captures the position at bind time and forwards it to the listener given
            // in the constructor, which is the panel itself.
            holder.itemView.setOnClickListener(v -> onListItemClickListener.onItemClick(v, position));
        }

        @Override
        public int getItemCount() {
            // customizeFunctions is set at declaration and only cleared or refilled, so the count
            // is normally its size.
            if (customizeFunctions == null) {
                return 0;
            } else {
                return customizeFunctions.size();
            }
        }

        public class CustomizeEditorViewHolder extends RecyclerView.ViewHolder {

            public TextView mTitle;
            public ImageView mIcon;

            public CustomizeEditorViewHolder(@NonNull View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.title);
                mIcon = itemView.findViewById(R.id.icon);
            }
        }

        public CustomizeEditorAdapter(OnListItemClickListener onListItemClickListener) {
            this.onListItemClickListener = onListItemClickListener;
        }
    }

    public void setEditStateChangedListener(OnEditStateChangedListener onEditStateChangedListener) {
        mChangedListener = onEditStateChangedListener;
    }

    /**
     * Picks the from/to pair from isShow: open goes from maxHeight to 0, closed goes from 0 to
     * maxHeight, that is 0 to 64dp in pixels. Each frame writes the animated value into the layout
     * params' height, so the view must already have layout params. isShow itself is left
     * unchanged.
     */
    public void updateHeight() {
        ArrayList<Integer> posList = new ArrayList<>();
        if (isShow) {
            posList.add(maxHeight);
            posList.add(0);
        } else {
            posList.add(0);
            posList.add(maxHeight);
        }

        final ValueAnimator va = ValueAnimator.ofInt(posList.get(0), posList.get(1));
        va.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = value;
            setLayoutParams(params);
        });
        // 设置 动画的时间
        va.setDuration(200);
        // 显示动画效果
        va.start();
    }

    public interface OnEditStateChangedListener {

    }
}
