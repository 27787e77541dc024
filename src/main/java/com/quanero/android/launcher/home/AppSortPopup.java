/*
 * A popup that lets the user reorder the home page apps by dragging them, then hands the new order
 * back through the listener given to the constructor. onCreate reads the home page style
 * preference and picks either a grid, with the column count taken from the display profile, or a
 * vertical list. It then builds the adapter and attaches the drag helper to the list. A long press
 * on a row calls back into the popup, which starts a drag, and each move swaps entries in the
 * adapter's app list. Save numbers each app's position by its index, passes the list on and
 * dismisses the popup. setSortedApps needs onCreate to have run first, because onCreate is where
 * mAdapter is made.
 */
package com.quanero.android.launcher.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.r.d0;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.helper.ItemTouchCallback;
import com.quanero.android.launcher.common.helper.ItemTouchHelper;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.common.view.BubbleTextView;
import com.quanero.android.launcher.model.object.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

public class AppSortPopup extends BasePopupView implements OnItemClickListener,
        ItemTouchCallback.OnItemTouchCallbackListener {

    public RecyclerView mAppListView;
    public AppSortAdapter mAdapter;
    public Button mSave;

    /**
     * Receives the reordered list when Save is pressed.
     */
    public HomePage.OnAppSortedListener onAppSortedListener;
    /**
     * Set in onCreate and bound to this popup's list.
     */
    public ItemTouchHelper mItemTouchHelper;

    public AppSortPopup(Context context, HomePage.OnAppSortedListener listener) {
        super(context);
        this.onAppSortedListener = listener;
    }

    @Override public int getPopupLayoutId() {
        return R.layout.app_sort_popup_view;
    }

    @Override public void onCreate() {
        SharedPreferences mSharedPrefs = Utilities.getPrefs(getContext());
        int homePageStyle = mSharedPrefs.getInt("pref_home_page_style", 0);
        mAppListView = findViewById(R.id.app_list_view);
        RecyclerView.LayoutManager layoutManager = null;
        // A style value other than 0 or 1 leaves layoutManager null when it is set on the list.
        if (homePageStyle == 0) {
            layoutManager = new GridLayoutManager(getContext(),
                    LauncherAppState.getInstance(getContext())
                            .mDisplayProfile.homeAppColumn, GridLayoutManager.VERTICAL,
                    false);
        } else if (homePageStyle == 1) {
            layoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
        }
        mAppListView.setLayoutManager(layoutManager);

        // The popup is passed as the adapter's listener, so long presses on rows reach
        // onItemLongClick below.
        mAdapter = new AppSortAdapter(getContext(), homePageStyle, this);
        mAppListView.setAdapter(mAdapter);

        // Passing this popup as the callback routes the helper's move and swipe events to onMove
        // and onSwiped.
        mItemTouchHelper = ItemTouchHelper.newInstance(mAppListView, true, false, this);

        mSave = findViewById(R.id.save);
        mSave.setOnClickListener(v -> {
            // getCurrentOrderApps writes each app's index into its position field before the
            // listener sees the list.
            onAppSortedListener.onAppSorted(mAdapter.getCurrentOrderApps());
            dismiss();
        });
    }

    /**
     * The adapter keeps the given list itself rather than a copy, so drags reorder the caller's
     * list in place.
     */
    public void setSortedApps(ArrayList<AppInfo> apps) {
        mAdapter.setApps(apps);
    }

    /**
     * Taps are ignored here; only a long press does anything.
     */
    @Override public void onItemClick(View view, int position) {
    }

    @Override public void onItemLongClick(View view, int position) {
        // getChildViewHolder maps the pressed row view to its holder, which the drag needs.
        mItemTouchHelper.startDrag(mAppListView.getChildViewHolder(view));
    }

    // Moves the dragged item step by step towards its target position
    @Override public boolean onMove(int srcPosition, int targetPosition) {
        // Example: a move from 1 to 4 swaps (1,2), then (2,3), then (3,4). The dragged app ends at
        // index 4 and the three apps it passed each shift up by one.
        if (srcPosition < targetPosition) {
            for (int i = srcPosition; i < targetPosition; i++) {
                Collections.swap(mAdapter.mApps, i, i + 1);
            }
        } else {
            for (int i = srcPosition; i > targetPosition; i--) {
                Collections.swap(mAdapter.mApps, i, i - 1);
            }
        }
        if (mAdapter != null) {
            // notifyItemMoved animates a single move instead of rebinding every row.
            mAdapter.notifyItemMoved(srcPosition, targetPosition);
            return true;
        } else {
            return false;
        }

    }

    @Override public void onSwiped(int position) {
    }

    /**
     * Holds the working order of the apps while the user drags them.
     */
    public class AppSortAdapter extends RecyclerView.Adapter {

        public ArrayList<AppInfo> mApps;
        public Context mContext;
        public OnItemClickListener onItemClickListener;
        public int mIconResId;

        public void setApps(ArrayList<AppInfo> apps) {
            mApps = new ArrayList<>();
            mApps = apps;
            notifyDataSetChanged();
        }

        public AppSortAdapter(Context context, int homePageStyle, OnItemClickListener listener) {
            mContext = context;
            onItemClickListener = listener;
            // Style 0 uses the vertical icon layout; any other style uses the horizontal one.
            mIconResId = homePageStyle == 0 ? R.layout.app_sort_vertical_app_icon
                    : R.layout.app_sort_horizontal_app_icon;
        }

        public class AppInfoHolder extends RecyclerView.ViewHolder {
            public AppInfoHolder(View itemView) {
                super(itemView);
            }

        }

        @NonNull @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(mIconResId, parent, false);
            BubbleTextView bubbleTextView = (BubbleTextView)view;
            bubbleTextView.setTextColor(Color.WHITE);
            // The row height comes from the launcher's display profile, so these rows match the
            // home page rows.
            bubbleTextView.getLayoutParams().height
                    = Launcher.getLauncher(mContext).mDisplayProfile.homeAppRowHeight;
            return new AppInfoHolder(bubbleTextView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                final int position) {

            BubbleTextView view = (BubbleTextView)holder.itemView;
            view.applyFromApplicationInfo(mApps.get(position));

            // A long press forwards the position bound here to the popup, which starts the drag.
            view.setOnLongClickListener(v -> {
                onItemClickListener.onItemLongClick(v, position);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mApps == null ? 0 : mApps.size();
        }

        /**
         * Writes each app's index into its position field so that a later sort by position keeps
         * this order. It returns null when d0.a(mApps) is true.
         */
        ArrayList<AppInfo> getCurrentOrderApps() {
            if (d0.a(mApps)) {
                return null;
            }
            for (int i = 0; i < mApps.size(); i++) {
                mApps.get(i).position = i;
            }
            return mApps;
        }
    }
}
