/*
 * Presents a popup where the user ticks apps in a five-column grid and confirms the selection.
 * onCreate finds the views, pushes the panel below the status bar, builds a CommonAppAdapter whose
 * item clicks come back here, and wires the cancel and confirm buttons. setApps feeds the list to
 * the adapter in editable mode, and onItemClick toggles an app's checked state. The confirm button
 * hands the checked items to the registered callback before closing.
 */
package com.quanero.android.launcher.workspace;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiUtils;

import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.view.BubbleTextView;
import com.quanero.android.launcher.view.OnListItemClickListener;
import com.quanero.android.launcher.view.TopRoundedCornerView;

import java.util.ArrayList;

public class CommonAllAppView extends BasePopupView implements OnListItemClickListener {

    public TopRoundedCornerView mSpringLayout;
    public TextView mTitleView;
    public RecyclerView mAppListView;
    public CommonAppAdapter mAppAdapter;
    /**
     * Holds the contents of the list last given to setApps, and it is this list, not the caller's,
     * that is passed to the adapter.
     */
    public ArrayList<AppInfo> mApps = new ArrayList<>();

    public Button mSaveButton;
    public Button mCancelButton;

    public String mTitle;
    public CommonAllAppViewCallback mCallback;

    public CommonAllAppView(Context context) {
        super(context);
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.common_all_app_view;
    }

    @Override
    public void onCreate() {
        mSpringLayout = (TopRoundedCornerView) findViewById(R.id.content);
        mTitleView = (TextView) findViewById(R.id.title);
        mAppListView = (RecyclerView) findViewById(R.id.app_list_view);
        mSaveButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSpringLayout.getLayoutParams();
        // Setting the top margin to the status bar height keeps the rounded panel from drawing
        // under the status bar.
        layoutParams.topMargin = InvariantDeviceProfile.getInstance(getContext()).statusBarHeightPx;
        mSpringLayout.setLayoutParams(layoutParams);

        CommonAppAdapter.CommonAppAdapterConfig config = new CommonAppAdapter.CommonAppAdapterConfig(R.layout.common_app_icon,
                ThemeManager.LIGHT_THEME_TEXT_COLOR,
                InvariantDeviceProfile.getInstance(getContext()).defaultAppRowHeight);
        config.onListItemClickListener = this;

        mAppAdapter = new CommonAppAdapter(getContext(), config);
        mAppListView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mAppListView.setAdapter(mAppAdapter);

        // Links the list to the panel: the list is registered with it, and the list's edge effects
        // come from the panel's factory.
        mSpringLayout.addSpringView(R.id.app_list_view);
        mAppListView.setEdgeEffectFactory(mSpringLayout.createEdgeEffectFactory());

        mCancelButton.setOnClickListener((view) -> {
            dismiss();
        });

        mSaveButton.setOnClickListener((view) -> {
            if (mCallback != null) {
                // With no callback set, confirming only closes the popup. Otherwise the adapter's
                // checked items are passed as an ArrayList.
                mCallback.onAppConfirmChecked((ArrayList<AppInfo>) mAppAdapter.getCheckedItems());
            }
            dismiss();
        });

    }

    @Override
    public void onShow() {
        // Guarded so nothing happens while the list is unset; otherwise every showing scrolls back
        // to the first app.
        if (mAppListView != null) {
            mAppListView.smoothScrollToPosition(0);
        }
    }

    public void setApps(ArrayList<AppInfo> appInfoList) {
        mApps.clear();
        // A null or empty argument leaves mApps empty. If the adapter is not built yet, only mApps
        // is updated.
        if (UiUtils.isNotEmpty(appInfoList)) {
            mApps.addAll(appInfoList);
        }
        if (mAppAdapter != null) {
            mAppAdapter.setApps(mApps);
            mAppAdapter.setEditable(true);
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;
        // Null or empty hides the title row. mTitleView is assigned in onCreate, so onCreate must
        // have run first.
        if (UiUtils.isNullOrEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(mTitle);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setViewCallback(CommonAllAppViewCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (!(v instanceof BubbleTextView)) {
            return;
        }
        Object tag = v.getTag();
        // Only app items toggle. The 100 ms scale down to 90% and back gives a press effect around
        // the checked-state change.
        if (tag instanceof AppInfo) {
            UiUtils.startViewScaleAnimator(v, 100, 1f, 0.9f);
            mAppAdapter.setItemCheckedOrNot(position);
            UiUtils.startViewScaleAnimator(v, 100, 0.9f, 1f);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }


    public interface CommonAllAppViewCallback {
        void onAppConfirmChecked(ArrayList<AppInfo> checkedApps);
    }
}
