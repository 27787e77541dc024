/*
 * A bottom sheet that shows apps in a five-column grid, ready for ticking. setApps fills the
 * adapter and turns edit mode on, and tapping an icon toggles its tick through onItemClick. The
 * confirm button passes the ticked apps to mCallback and then closes the sheet. The views and the
 * adapter only exist after onViewCreated, so setApps and setTitle depend on the view having been
 * created first.
 */
package com.quanero.android.launcher.workspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.component.OnListItemClickListener;
import com.quanero.android.launcher.component.base.BaseBottomSheetFragment;
import com.quanero.android.launcher.component.layout.SpringRelativeLayout;
import com.quanero.android.launcher.component.view.BubbleTextView;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;

public class CommonAppSheet extends BaseBottomSheetFragment implements OnListItemClickListener {
    public CommonAllAppViewCallback mCallback;
    public RecyclerView mAppListView;
    public SpringRelativeLayout mSpringLayout;
    public CommonAppAdapter mAppAdapter;
    public Button mSaveButton;
    public TextView mTitleView;
    public String mTitle;

    public ArrayList<AppInfo> mApps = new ArrayList<>();

    public CommonAppSheet() {
        topOffset = 200;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_app_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        mSpringLayout = view.findViewById(R.id.content);
        mTitleView = view.findViewById(R.id.title);
        mAppListView = view.findViewById(R.id.app_list_view);
        mSaveButton = view.findViewById(R.id.confirm_button);
        CommonAppAdapter.CommonAppAdapterConfig adapterConfig = new CommonAppAdapter.CommonAppAdapterConfig(
                R.layout.common_app_icon,
                getContext().getResources().getColor(R.color.dark_text_color),
                InvariantDeviceProfile.getInstance(getContext()).defaultAppRowHeight
        );
        adapterConfig.enableClickBackground = true;
        adapterConfig.appBackgroundResId = R.drawable.workspace_view_ripple_dark;
        // The sheet is the adapter's click listener, so icon taps come back to onItemClick.
        adapterConfig.onListItemClickListener = this;
        mAppAdapter = new CommonAppAdapter(getContext(), adapterConfig);
        mAppListView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mAppListView.setAdapter(mAppAdapter);
        mSpringLayout.addSpringView(R.id.app_list_view);
        mAppListView.setEdgeEffectFactory(mSpringLayout.new SpringEdgeEffectFactory(2));
        mSaveButton.setOnClickListener(v -> {
            if (mCallback != null) {
                // The cast holds because getCheckedItems builds an ArrayList. The callback runs
                // before dismiss, while the adapter still holds the ticks.
                mCallback.onAppConfirmChecked((ArrayList<AppInfo>) mAppAdapter.getCheckedItems());
            }
            dismiss();

        });
        if (mAppListView != null) {
            mAppListView.smoothScrollToPosition(0);
        }

        if (mBaseCallback != null) {
            mBaseCallback.onViewCreated();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (itemView instanceof BubbleTextView) {
            BubbleTextView icon = (BubbleTextView) itemView;
            Object tag = icon.getTag();
            // Only icons tagged with an AppInfo toggle. The adapter position is passed on
            // unchanged, and the adapter accounts for a header itself.
            if (tag instanceof AppInfo) {
                mAppAdapter.setItemCheckedOrNot(position);
            }
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position) {

    }

    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        if (UiUtils.isNotEmpty(apps)) {
            mApps.addAll(apps);
        }

        // Before onViewCreated the adapter is null, so the apps are only kept in mApps and never
        // reach the grid.
        if (mAppAdapter != null) {
            mAppAdapter.setApps(mApps);
            // Turning edit mode on here shows the checkboxes and clears any earlier ticks.
            mAppAdapter.setEditable(true);
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;
        // mTitleView is looked up in onViewCreated, so this must run after the view exists.
        if (UiUtils.isNullOrEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(this.mTitle);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    public interface CommonAllAppViewCallback {
        void onAppConfirmChecked(ArrayList<AppInfo> checkedItems);
    }
}
