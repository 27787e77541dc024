/*
 * Popup that shows the apps inside one home-screen folder as a grid or a list and lets the user
 * open, add, remove and check apps. setAppFolderInfo copies the folder's apps into mApps, which is
 * the list the adapter shows and the source for the regenerated folder icon. Every change follows
 * one order: update mApps, refresh the adapter, call updateFolderInfo to rebuild the icon and save
 * the folder, then tell HomeViewModel which apps were added or removed. An edit toggle switches
 * the adapter between launching apps and checking them, and a long press opens a shortcut menu
 * whose extra RemoveFromFolder entry removes that single app.
 */
package com.quanero.android.launcher.workspace.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.popup.core.PopupInfo;
import app.ui.util.UiUtils;

import com.blankj.utilcode.util.ToastUtils;

import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.interfaces.SimpleCallback;
import lib.ui.popup.base.view.core.BasePopupView;

import com.quanero.android.launcher.BaseShortcut;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.graphics.FolderIconGenerator;
import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.view.AppRecyclerView;
import com.quanero.android.launcher.view.BubbleTextView;
import com.quanero.android.launcher.view.OnListItemClickListener;
import com.quanero.android.launcher.view.SpringRelativeLayout;
import com.quanero.android.launcher.workspace.CommonAllAppView;
import com.quanero.android.launcher.workspace.CommonAppAdapter;

import java.util.ArrayList;

public class HomeAppFolderView extends BasePopupView implements OnListItemClickListener {
    public final Launcher mLauncher;
    public AppFolderInfo mFolderInfo;
    /**
     * Working copy of the folder's apps owned by this view; changes to it reach the folder only
     * through updateFolderInfo and the view model calls.
     */
    public ArrayList<AppInfo> mApps = new ArrayList<>();
    public CommonAppAdapter mAppAdapter;
    public ImageView mAddAppView,mRemoveAppView,mCheckAllItemView,mEditOrConfirmView;
    public AppRecyclerView mAppListView;
    public SpringRelativeLayout mSpringLayout;
    public TextView mFolderTitle;
    public final ThemeManager mThemeManager;
    public final boolean mIsLightTheme;
    /**
     * Chosen once in the constructor from the theme, then swapped by updateViewOnEditStateChanged
     * for editing and viewing.
     */
    public final Drawable M_CONFIRM_DRAWABLE,M_EDIT_DRAWABLE;
    public HomeViewModel mViewModel;
    public CommonAllAppView mCommonAllAppView;
    public final int mPageStyle;//页面布局样式
    /**
     * Extra entries for the long-press shortcut menu; it holds just one RemoveFromFolder.
     */
    public final ArrayList<BaseShortcut> mCustomizeShortcuts;



    public HomeAppFolderView(Context context, int pageStyle, HomeViewModel viewModel) {
        super(context);
        mLauncher = Launcher.getLauncher(context);
        mViewModel = viewModel;
        mThemeManager = ThemeManager.getInstance(context);
        mIsLightTheme = mThemeManager.isLightTheme();
        M_CONFIRM_DRAWABLE = mIsLightTheme ? context.getResources().getDrawable(R.drawable.ic_confirmed_60px_black): context.getResources().getDrawable(R.drawable.ic_confirm_mark_60px);
        M_EDIT_DRAWABLE = mIsLightTheme ? context.getResources().getDrawable(R.drawable.ic_edit_60px_black):context.getResources().getDrawable(R.drawable.ic_edit_60px);
        mCustomizeShortcuts = new ArrayList<>();
        mCustomizeShortcuts.add(new RemoveFromFolder());
        mPageStyle = pageStyle;
    }

    /**
     * Style 0 gives a grid with the display profile's homeAppColumn columns, and style 1 a
     * single-column list; any other style leaves the manager null. Both use reverseLayout true, so
     * items are laid out from the bottom end.
     */
    private RecyclerView.LayoutManager getLayoutManager (){
        RecyclerView.LayoutManager layoutManager = null;
        if (mPageStyle == 0){
            layoutManager = new GridLayoutManager(getContext(), mLauncher.mDisplayProfile.homeAppColumn,RecyclerView.VERTICAL,true);
        }else if (mPageStyle == 1){
            layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,true);
        }
        return layoutManager;
    }

    /**
     * Fades the content in from 0 to 1 while scaling it from 0.9 to 1 on both axes.
     * doDismissAnimation plays the same steps in reverse.
     */
    @Override
    public void doShowAnimation() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getPopupContentView(), View.ALPHA,0f,1f);
        ObjectAnimator scaleXAnimator =ObjectAnimator.ofFloat(getPopupContentView(), View.SCALE_X,0.9f,1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(getPopupContentView(),View.SCALE_Y,0.9f,1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(alphaAnimator,scaleXAnimator,scaleYAnimator);
        animatorSet.start();
    }

    @Override
    public void doDismissAnimation() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getPopupContentView(), View.ALPHA,1f,0f);
        ObjectAnimator scaleXAnimator =ObjectAnimator.ofFloat(getPopupContentView(), View.SCALE_X,1f,0.9f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(getPopupContentView(),View.SCALE_Y,1f,0.9f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(alphaAnimator,scaleXAnimator,scaleYAnimator);
        animatorSet.start();
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.home_app_folder_view;
    }

    @Override
    public void onCreate() {
        mSpringLayout = findViewById(R.id.layout);
        mAppListView = findViewById(R.id.arv_list);
        mFolderTitle = findViewById(R.id.folder_title);
        mAddAppView = findViewById(R.id.iv_add);
        mRemoveAppView = findViewById(R.id.iv_remove);
        mCheckAllItemView = findViewById(R.id.iv_check_all_item);
        mEditOrConfirmView = findViewById(R.id.iv_edit_or_confirm);
        //设置spring布局回调
        mSpringLayout.setOnClickListener(v -> dismiss());
        mSpringLayout.addSpringView(R.id.arv_list);
        // The list's overscroll edge effect comes from the spring layout, which registered the
        // list as its spring view on the line above.
        mAppListView.setEdgeEffectFactory(mSpringLayout.createEdgeEffectFactory());
        mAppListView.setLayoutManager(getLayoutManager());
        //设置列表适配器
        CommonAppAdapter.CommonAppAdapterConfig config = new CommonAppAdapter.CommonAppAdapterConfig(mThemeManager.mMainTextColor,mLauncher.mDisplayProfile.homeAppRowHeight);
        // The item layout follows the page style: vertical icons for grid style 0, horizontal
        // icons otherwise.
        config.appResLayoutId = mPageStyle == 0 ? R.layout.home_vertical_item_icon:R.layout.home_horizontal_item_icon;
        config.onListItemClickListener = HomeAppFolderView.this;
        mAppAdapter = new CommonAppAdapter(getContext(),config);
        mAppListView.setAdapter(mAppAdapter);
        if (mIsLightTheme){
            mAddAppView.setImageDrawable(getContext().getDrawable(R.drawable.ic_plus_60px_black));
        }
        // A loading dialog is shown at once and cancelled when the picker shows, is dismissed or
        // gets a back press, so it cannot outlive the picker.
        mAddAppView.setOnClickListener(v ->{
            ProgressDialog progressDialog = ProgressDialog.show(getContext(),null,getContext().getResources().getString(R.string.state_loading),true,false);
            // The callback is set again on each click. An empty selection changes nothing;
            // otherwise the picked apps are appended, the icon is rebuilt and saved, and the view
            // model is told which apps joined.
            mCommonAllAppView.setViewCallback(checkedApps -> {
                if (UiUtils.isEmpty(checkedApps)){
                    return;
                }
                mApps.addAll(checkedApps);
                mAppAdapter.setApps(mApps);
                updateFolderInfo();
                mViewModel.addAppsToFolder(mFolderInfo.id,checkedApps);
            });
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
            popupInfo.xPopupCallback = new SimpleCallback() {
                @Override
                public void beforeShow() {
                    // The picker's title and its list of ungrouped apps are set just before it
                    // shows, so the list is fetched again on every opening.
                    mCommonAllAppView.setTitle(mLauncher.getString(R.string.title_ungrouped_apps));
                    mCommonAllAppView.setApps(mViewModel.getAllUnGroupedApps());
                }

                @Override
                public void onShow() {
                    progressDialog.cancel();
                }

                @Override
                public void onDismiss() {
                    progressDialog.cancel();
                }

                @Override
                public boolean onBackPressed() {
                    progressDialog.cancel();
                    return false;
                }
            };
            mCommonAllAppView.popupInfo = popupInfo;
            mCommonAllAppView.show();
        });
        // With nothing checked, only a toast is shown. Otherwise the checked apps leave mApps and
        // the adapter before the icon is rebuilt from the remaining apps.
        mRemoveAppView.setOnClickListener(v ->{
            ArrayList<AppInfo> checkedItems = (ArrayList<AppInfo>) mAppAdapter.getCheckedItems();
            if (UiUtils.isEmpty(checkedItems)){
                ToastUtils.showShort(R.string.msg_no_apps_were_checked);
                return;
            }
            mApps.removeAll(checkedItems);
            mAppAdapter.removeCheckedItems(true);
            updateFolderInfo();
            mViewModel.removeAppFromFolder(mFolderInfo.id,checkedItems);
        });
        if (mIsLightTheme){
            mCheckAllItemView.setImageDrawable(getContext().getDrawable(R.drawable.ic_check_all_60px_black));
        }
        mCheckAllItemView.setOnClickListener(v ->{
            mAppAdapter.checkOrUncheckAllItem();
        });
        // Flips the adapter's current edit flag and keeps the toolbar icons in step with the new
        // state.
        mEditOrConfirmView.setOnClickListener(v -> {
            boolean isEditable = !mAppAdapter.mEditable;
            mAppAdapter.setEditable(isEditable);
            updateViewOnEditStateChanged(isEditable);
        });
        // The add-app picker is created once per onCreate and reused on every tap of the add
        // button.
        mCommonAllAppView = new CommonAllAppView(getContext());
    }

    /**
     * mApps is cleared and refilled, not replaced, so the list passed in is never changed by later
     * edits. The null checks on the title and adapter let this run before onCreate has bound them,
     * and the view always opens outside edit mode.
     */
    public void setAppFolderInfo(AppFolderInfo folderInfo) {
        mFolderInfo = folderInfo;
        mApps.clear();
        if (UiUtils.isNotEmpty(folderInfo.apps)){
            mApps.addAll(folderInfo.apps);
        }
        //设置更新App文件夹标题标题以及App列表
        if (mFolderTitle != null && mFolderInfo != null) {
            mFolderTitle.setText(mFolderInfo.title);
            mFolderTitle.setTextColor(mThemeManager.mMainTextColor);
        }
        if (mAppAdapter != null){
            mAppAdapter.setApps(mApps);
        }
        updateViewOnEditStateChanged(false);
    }

    /**
     * Closes the shortcut menu and the app picker if either is still showing, and leaves edit mode
     * so a checked state does not carry over to the next opening.
     */
    @Override
    public void onDismiss() {
        if (mLauncher.mAppShortcutsView != null && mLauncher.mAppShortcutsView.isShowing()){
            mLauncher.mAppShortcutsView.dismiss();
        }
        if (mCommonAllAppView != null && mCommonAllAppView.isShow()){
            mCommonAllAppView.dismiss();
        }

        if (mAppAdapter != null && mAppAdapter.mEditable){
            mAppAdapter.setEditable(false);
        }
    }

    /**
     * In edit mode the toggle shows the confirm icon and the remove and check-all buttons appear;
     * otherwise it shows the edit icon and both buttons are hidden.
     */
    public final void updateViewOnEditStateChanged(boolean isEditing){
        if (isEditing){
            mEditOrConfirmView.setImageDrawable(M_CONFIRM_DRAWABLE);
            mRemoveAppView.setVisibility(View.VISIBLE);
            mCheckAllItemView.setVisibility(View.VISIBLE);
        }else{
            mEditOrConfirmView.setImageDrawable(M_EDIT_DRAWABLE);
            mRemoveAppView.setVisibility(View.GONE);
            mCheckAllItemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if(view instanceof  BubbleTextView){
            Object tag = view.getTag();
            if (tag instanceof AppInfo){
                UiUtils.startViewScaleAnimator(view,100,1f,0.9f);
                if (mAppAdapter.mEditable){
                    mAppAdapter.setItemCheckedOrNot(position);
                }else {
                    mLauncher.onClick(view);
                }
                UiUtils.startViewScaleAnimator(view,100,0.9f,1f);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Object itemTag = view.getTag();
        if (view instanceof BubbleTextView){
            if (itemTag instanceof AppInfo){
                mLauncher.showAppShortcuts(getPopupContentView(),view,mCustomizeShortcuts,v->{
                    Object shortcutTag = v.getTag();
                    if (shortcutTag instanceof BaseShortcut) {
                        ((BaseShortcut) shortcutTag).getOnClickListener(mLauncher,(ItemInfo)itemTag).onClick(v);
                    }else {
                        mLauncher.onClick(v);
                    }
                });
            }
        }
    }


    /**
     * Inner class, so its listener works directly on this view's mApps, adapter and folder.
     */
    public class RemoveFromFolder extends BaseShortcut{

        public RemoveFromFolder() {
            super(R.drawable.ic_forbidden_60px_dark, R.string.remove_from_app_folder_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity activity, ItemInfo targetItem) {
            return v ->{
                // A null or non-AppInfo target makes the click do nothing. The app is wrapped in a
                // one-element list because removeAll and removeAppFromFolder both take a
                // collection.
                if (targetItem == null || !(targetItem instanceof AppInfo)) return;
                AppInfo target = (AppInfo)targetItem;
                ArrayList<AppInfo> targetAppInfo = new ArrayList<>();
                targetAppInfo.add(target);
                mApps.removeAll(targetAppInfo);
                mAppAdapter.setApps(mApps);
                updateFolderInfo();
                mViewModel.removeAppFromFolder(mFolderInfo.id,targetAppInfo);
                Toast.makeText(mLauncher,mLauncher.getString(R.string.msg_remove_from_app_folder_success),Toast.LENGTH_SHORT).show();
            };
        }
    }

    /**
     * Rebuilds the icon from the current mApps and saves the folder, so call it only after mApps
     * has changed and mFolderInfo is set.
     */
    public final void updateFolderInfo(){
        //更新文件夹图标并保存文件夹信息
        mFolderInfo.iconBitmap = FolderIconGenerator.getInstance(getContext()).createAppFolderIcon(0,mApps);
        mViewModel.updateAppFolder(mFolderInfo);
    }
}
