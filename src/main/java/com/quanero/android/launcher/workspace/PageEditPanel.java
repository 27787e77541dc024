/*
 * A bottom panel for page editing that shows a horizontal row of menu items and expands or
 * collapses in height. show and dismiss animate the panel between 0 and maxHeight, flip isShow,
 * and tell mChangedListener. The "check all" and "exit" controls are routed through onClick.
 * Tapping a row item runs that BaseMenuItem's own click listener. The adapter reads
 * customizeFunctionItems straight from the panel, which is why setItems notifies it after
 * replacing the list.
 */
package com.quanero.android.launcher.workspace;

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

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.component.OnListItemClickListener;

import java.util.ArrayList;

public class PageEditPanel extends RelativeLayout implements View.OnClickListener, OnListItemClickListener {
    public final Launcher mLauncher;
    public CustomizeEditorAdapter mAdapter;

    public ArrayList<BaseMenuItem> customizeFunctionItems = new ArrayList<>();
    public OnEditStateChangedListener mChangedListener;
    /**
     * Guards show and dismiss against repeat calls. updateViewState also reads it to choose the
     * animation direction.
     */
    public boolean isShow = false;
    /**
     * The expanded height in pixels, which updateViewState animates to and from.
     */
    public int maxHeight;

    public int mBottomMargin;

    public PageEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.bottom_edit_panel_height);
        mBottomMargin = getResources().getDimensionPixelOffset(R.dimen.default_view_spacing);

    }

    public void setItems(ArrayList<BaseMenuItem> functionItemList) {
        customizeFunctionItems.clear();
        if (UiUtils.isNotEmpty(functionItemList)) {
            customizeFunctionItems.addAll(functionItemList);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void show() {
        if (isShow) return;
        // With no listener set, nothing happens and isShow stays false, so the listener must be
        // registered before show.
        if (mChangedListener != null) {
            // Runs before isShow is flipped, so it sees false and animates open.
            updateViewState();
            mChangedListener.onEditPanelShow();
            isShow = true;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void dismiss() {
        if (!isShow) return;
        if (mChangedListener != null) {
            mChangedListener.onEditPanelDismiss();
            // Runs while isShow is still true, so it animates closed.
            updateViewState();
            isShow = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView rvItemList = findViewById(R.id.rv_panel_item_list);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        rvItemList.setLayoutManager(layoutManager);
        // The panel passes itself as the click listener, so row taps arrive at onItemClick.
        mAdapter = new CustomizeEditorAdapter(this);
        rvItemList.setAdapter(mAdapter);
        findViewById(R.id.ll_check_all_item).setOnClickListener(this);
        findViewById(R.id.ll_exit).setOnClickListener(this);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_exit:
                dismiss();
                break;
            case R.id.ll_check_all_item:
                if (mChangedListener != null) {
                    mChangedListener.onAllItemCheckedInEdit();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The position indexes customizeFunctionItems directly, because this list has no header
        // slot.
        if (UiUtils.isNotEmpty(customizeFunctionItems)) {
            BaseMenuItem clickedItem = customizeFunctionItems.get(position);
            // Each item supplies its own action. Both arguments are passed as null.
            clickedItem.getOnClickListener(null, null).onClick(itemView);
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
    }

    public void setEditStateChangedListener(OnEditStateChangedListener listener) {
        this.mChangedListener = listener;
    }

    public class CustomizeEditorAdapter extends RecyclerView.Adapter {
        public OnListItemClickListener onListItemClickListener;

        public CustomizeEditorAdapter(OnListItemClickListener onListItemClickListener) {
            this.onListItemClickListener = onListItemClickListener;
        }

        @Override
        public int getItemCount() {
            return customizeFunctionItems == null ? 0 : customizeFunctionItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CustomizeEditorViewHolder customizeItemHolder = (CustomizeEditorViewHolder) holder;

            customizeItemHolder.mTitle.setText(getContext().getString(customizeFunctionItems.get(position).mLabelResId));
            // The colour and icon fields hold theme attribute ids, so they are resolved against
            // the current theme.
            customizeItemHolder.mTitle.setTextColor(UiUtils.getAttrColor(getContext(), customizeFunctionItems.get(position).mLabelColorResId));
            customizeItemHolder.mIcon.setImageDrawable(UiUtils.getAttrDrawable(getContext(), customizeFunctionItems.get(position).mIconResId));

            customizeItemHolder.itemView.setOnClickListener(v -> {
                // The lambda keeps the position from bind time.
                onListItemClickListener.onItemClick(v, position);
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLauncher.getLayoutInflater().inflate(R.layout.menu_item_vertical_view, parent, false);
            return new CustomizeEditorViewHolder(view);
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
    }

    public interface OnEditStateChangedListener {
        void onEditPanelShow();

        void onEditPanelDismiss();

        void onAllItemCheckedInEdit();
    }

    public void updateViewState() {
        // While hidden (isShow false), the height runs from 0 to maxHeight over 200 ms. While
        // shown, it runs from maxHeight down to 0.
        int start = isShow ? maxHeight : 0;
        int end = isShow ? 0 : maxHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(animation -> {
            int curValue = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = curValue;
            setLayoutParams(params);
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
        // The margin is set right away rather than animated: it is mBottomMargin when opening and
        // 0 when closing.
        int curMargin = isShow ? 0 : mBottomMargin;
        View parent = (View) getParent();
        // The cast has to match the parent's LayoutParams class. Under any other parent type, the
        // margin is left unchanged.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.bottomMargin = curMargin;
            setLayoutParams(params);
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            params.bottomMargin = curMargin;
            setLayoutParams(params);
        }
    }
}
