/*
 * Shows the apps of one app group as a tappable grid page inside the group popup's pager, and
 * switches that grid in and out of edit mode. The constructor copies the given group rows and
 * derives two views of them: mApps, the adapter's list in the same order, and mMappings, which
 * turns a checked AppInfo back into its stored AppGroupInfo row when AppGroupPopup deletes it.
 * Lifecycle calls must run in order: onAttach sets mLauncher, which setViews needs for the display
 * profile, and bindViews finds the list before setViews configures it. Edit mode can be requested
 * before the adapter exists, so the request is held in isEditable and applied once setViews runs.
 */
package com.quanero.android.launcher.dock.appgroup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import b.r.d0;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.BaseAppsAdapter;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.config.DisplayProfile;
import com.quanero.android.launcher.common.view.AppRecyclerView;
import com.quanero.android.launcher.common.view.BubbleTextView;
import com.quanero.android.launcher.common.view.OnOverScrollSlideListener;
import com.quanero.android.launcher.model.object.AppGroupInfo;
import com.quanero.android.launcher.model.object.AppInfo;

import app.ui.scene.Scene;

import java.util.ArrayList;
import java.util.HashMap;

public class AppGroupListPage extends Scene implements OnItemClickListener, AppGroupPopup.OnEditOperationChangedListener {

    public Context mContext;

    public Launcher mLauncher;

    public AppRecyclerView mAppListView;
    public BaseAppsAdapter mAdapter;
    /**
     * Filled together with mApps; a duplicate AppInfo key overwrites the earlier mapping while
     * mApps keeps both entries.
     */
    public final HashMap<AppInfo, AppGroupInfo> mMappings = new HashMap<>();
    public final ArrayList<AppGroupInfo> mAppGroups = new ArrayList<>();
    public final ArrayList<AppInfo> mApps;
    /**
     * Left empty here; AppGroupPopup fills it with the adapter's checked apps during its removal
     * pass.
     */
    public final ArrayList<AppInfo> mCheckdApps;
    /**
     * Only read in setViews, so it matters just while mAdapter is still null.
     */
    public boolean isEditable = false;
    public final String groupId;

    public OnListContinueScrollOnTopListener mContinueScrollOnTopListener;

    public AppGroupListPage(String groupId, ArrayList<AppGroupInfo> appGroups) {
        this.groupId = groupId;
        this.mApps = new ArrayList<>();
        this.mCheckdApps = new ArrayList<>();
        if (d0.b(appGroups)) {
            this.mAppGroups.addAll(appGroups);
        }
        if (d0.b(mAppGroups)) {
            for (AppGroupInfo appGroupInfo : mAppGroups) {
                AppInfo appInfo = appGroupInfo.appInfo;
                mApps.add(appInfo);
                mMappings.put(appInfo, appGroupInfo);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.app_group_list_page;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        mLauncher = Launcher.getLauncher(activity);
        // The launcher doubles as the context, so the grid and adapter built in setViews are tied
        // to it.
        mContext = mLauncher;
    }

    @Override
    public void bindViews(View view) {
        mAppListView = view.findViewById(R.id.app_list_view);
    }

    @Override
    public void setViews() {
        DisplayProfile dp = mLauncher.mDisplayProfile;
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,
                dp.appGroupColumn);
        mAppListView.setLayoutManager(layoutManager);
        BaseAppsAdapter.BaseAppsAdapterConfig config = new BaseAppsAdapter.BaseAppsAdapterConfig(R.layout.app_group_app_icon, -1,
                dp.appGroupRowHeight);
        config.onItemClickListener = this;
        mAdapter = new BaseAppsAdapter(mContext, config);
        mAppListView.setAdapter(mAdapter);
        // AppGroupPopup sets mContinueScrollOnTopListener to its dismiss, so pulling past the top
        // of the grid closes the popup; bottom overscroll is ignored.
        mAppListView.setOverScrollSlideListener(new OnOverScrollSlideListener() {
            @Override
            public void onTopOverScroll() {
                if (mContinueScrollOnTopListener != null) {
                    mContinueScrollOnTopListener.onListContinueScrollOnTop();
                }
            }

            @Override
            public void onBottomOverScroll() {
            }
        });

        mAdapter.setApps(mApps);
        // Sync the adapter with an edit state requested before the views existed
        if (mAdapter.mEditable) {
            // setEditable is called only when the adapter's state differs from the held flag.
            if (!isEditable) {
                mAdapter.setEditable(false);
            }
        } else {
            if (isEditable) {
                mAdapter.setEditable(true);
            }
        }
    }

    public interface OnListContinueScrollOnTopListener {

        void onListContinueScrollOnTop();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only BubbleTextView items tagged with an AppInfo react; other views are ignored.
        if (view instanceof BubbleTextView) {
            if (view.getTag() instanceof AppInfo) {
                // Shrinks the icon to 0.8 of its size and then back to 1, started around the click
                // handling.
                d0.startIconScaleAnimator(view, 1f, 0.8f, 100);
                // In edit mode a tap marks the item's position checked in the adapter instead of
                // passing the view to the launcher.
                if (mAdapter.mEditable) {
                    mAdapter.setAppCheckd(position);
                } else {
                    mLauncher.onClick(view);
                }
                d0.startIconScaleAnimator(view, 0.8f, 1f, 100);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (view instanceof BubbleTextView) {
            if (view.getTag() instanceof AppInfo) {
                // Long press goes to the launcher only outside edit mode.
                if (!mAdapter.mEditable) {
                    mLauncher.beginLoginPress(view);
                }
            }
        }
    }

    @Override
    public void onEditorShow() {
        // Called through AppGroupPopup's listener list, possibly before setViews has created the
        // adapter.
        if (mAdapter == null) {
            isEditable = true;
        } else {
            mAdapter.setEditable(true);
        }
    }

    @Override
    public void onEditorClose() {
        if (mAdapter == null) {
            isEditable = false;
        } else {
            mAdapter.setEditable(false);
        }
    }
}
