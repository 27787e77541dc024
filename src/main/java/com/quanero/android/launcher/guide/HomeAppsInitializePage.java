/*
 * A guide page where the user picks apps for the home screen. Its button shows a loading dialog
 * and opens a bottom sheet listing every app the model finds. The sheet's callback fills a
 * five-column grid with the chosen apps and makes the grid editable. Tapping a grid item toggles
 * its checked state. The remove icon deletes the checked items and hides itself once the list is
 * empty. The chosen list is kept in mSelectedApps, which LauncherGuideView reads when the guide
 * finishes.
 */
package com.quanero.android.launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.dismiss.DialogDismisser;
import app.ui.scene.Scene;
import app.ui.util.UiUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.component.OnListItemClickListener;
import com.quanero.android.launcher.component.base.BaseBottomSheetFragment;
import com.quanero.android.launcher.component.dialog.HorizontalProgressDialog;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.workspace.CommonAppAdapter;
import com.quanero.android.launcher.workspace.CommonAppSheet;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;

/**
 * 定义应用初始化设置页面（用于快速选择首页快捷应用）
 *
 * - 提供已选应用初始化配置
 */
public class HomeAppsInitializePage extends Scene
        implements OnListItemClickListener {

    public RecyclerView mAppListView;
    public CommonAppAdapter mAppAdapter;
    public Button mSelectAppButton;
    public ImageView mRemoveAppImage;

    public Context mContext;
    /**
     * Stays null until the sheet's callback delivers a non-empty list. An empty or null selection
     * leaves any earlier value in place.
     */
    public ArrayList<AppInfo> mSelectedApps;

    @Override
    public void onAttach(Activity activity) {
        // The activity is also stored as the Context that setViews uses for resources, the device
        // profile and the launcher lookup, so this must run before setViews.
        this.activity = activity;
        this.mContext = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.guide_page_initialize_home_apps;
    }

    @Override
    public void bindViews(View rootView) {
        mSelectAppButton = rootView.findViewById(R.id.btn_select_app);
        mRemoveAppImage = rootView.findViewById(R.id.iv_remove_app);
        mAppListView = rootView.findViewById(R.id.rv_list_view);
    }

    @Override
    public void setViews() {
        // Five icons per row.
        int spanCount = 5;
        mAppListView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        CommonAppAdapter.CommonAppAdapterConfig commonAppAdapterConfig =
                new CommonAppAdapter.CommonAppAdapterConfig(
                        R.layout.common_app_icon,
                        mContext.getResources().getColor(R.color.dark_text_color),
                        InvariantDeviceProfile.getInstance(mContext).defaultAppRowHeight
                );
        // Items get a ripple background on touch, and their clicks are routed to this page's
        // onItemClick.
        commonAppAdapterConfig.enableClickBackground = true;
        commonAppAdapterConfig.appBackgroundResId = R.drawable.workspace_view_ripple_dark;
        commonAppAdapterConfig.onListItemClickListener = this;
        mAppAdapter = new CommonAppAdapter(mContext, commonAppAdapterConfig);
        mAppListView.setAdapter(mAppAdapter);
        mSelectAppButton.setOnClickListener(v -> {
            // The loading dialog is not tied to the sheet finishing its load. It is closed by the
            // DialogDismisser that is posted two seconds later at the end of this click handler.
            HorizontalProgressDialog loadingDialog = new HorizontalProgressDialog(
                    mContext.getString(R.string.state_loading)
            );
            loadingDialog.show(
                    Launcher.getLauncher(mContext).getSupportFragmentManager(),
                    null
            );
            CommonAppSheet commonAppSheet = new CommonAppSheet();
            commonAppSheet.show(
                    Launcher.getLauncher(mContext).getSupportFragmentManager(),
                    CommonAppSheet.class.getName()
            );
            // A null or empty selection is ignored, so the grid and mSelectedApps keep their
            // earlier state. Otherwise the grid is replaced, editing is turned on so items can be
            // checked, and the remove icon is shown.
            commonAppSheet.mCallback = selectedApps -> {
                if (UiUtils.isNotEmpty(selectedApps)) {
                    if (mRemoveAppImage.getVisibility() == View.GONE) {
                        mRemoveAppImage.setVisibility(View.VISIBLE);
                    }
                    mAppAdapter.setApps(selectedApps);
                    mAppAdapter.setEditable(true);
                    mSelectedApps = selectedApps;
                }
            };
            // The title and the full app list are pushed into the sheet from its view-creation
            // hook, once the sheet's views exist.
            commonAppSheet.mBaseCallback = new BaseBottomSheetFragment.BaseCallback() {
                @Override
                public void onViewCreated() {
                    commonAppSheet.setTitle(mContext.getResources().getString(R.string.all_apps_title));
                    commonAppSheet.setApps(
                            LauncherAppState.getInstance(mContext)
                                    .mModel
                                    .findAllApps()
                    );
                }
                // Nothing is done when the sheet is dismissed.
                @Override
                public void onDismiss() {
                }
            };
            // A Handler built without a Looper uses the current thread's looper, here the one
            // running this click. The dialog closes two seconds after the tap, whatever state the
            // sheet is in.
            new Handler().postDelayed(
                    new DialogDismisser(loadingDialog),
                    2_000L
            );
        });
        // After the checked items are removed, the icon is hidden only when the adapter's data is
        // null or empty. Otherwise it stays so more items can be removed.
        mRemoveAppImage.setOnClickListener(v -> {
            mAppAdapter.removeCheckedItems(true);
            if (UiUtils.isNullOrEmpty(mAppAdapter.mData)) {
                mRemoveAppImage.setVisibility(View.GONE);
            }
        });
    }

    // ************************************************************************
    // OnListITemClickListener
    // ************************************************************************
    @Override
    public void onItemClick(View itemView, int itemPosition) {
        // The item shrinks to 90% and is scaled back to full size, each animator set to 300 ms,
        // around the toggle of that position's checked state.
        UiUtils.startViewScaleAnimator(itemView, 300, 1.0f, 0.9f);
        mAppAdapter.setItemCheckedOrNot(itemPosition);
        UiUtils.startViewScaleAnimator(itemView, 300, 0.9f, 1.0f);
    }

    /**
     * Long presses do nothing on this page.
     */
    @Override
    public void onItemLongClick(View itemView, int itemPosition) {}
}
