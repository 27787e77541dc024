/*
 * Shows the launcher's home apps in a RecyclerView whose first row is the widget container, and
 * hosts the dock editor actions that change those apps. The page needs its calls in order:
 * onAttach sets mLauncher and mContext, bindViews uses them to build the widget controller and
 * find the list, and setViews then builds the adapter, layout manager and widget row and
 * subscribes to HomeViewModel. App lists reach the page from LauncherModel, through the view
 * model's LiveData, into setHomeApps. In edit mode, taps toggle entries in the adapter's
 * mCheckedMaps, keyed by adapter position. RemoveApp consumes those entries, and onEditorHidden
 * clears them and saves the current order.
 */
package com.quanero.android.launcher.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.r.d0;

import app.res.popup.core.PopupInfo;
import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.interfaces.SimpleCallback;
import lib.ui.popup.base.view.core.AttachPopupView;
import lib.ui.popup.base.view.core.BasePopupView;
import lib.ui.popup.base.view.core.BottomPopupView;
import lib.ui.popup.base.view.core.CenterPopupView;
import lib.ui.popup.base.view.core.ImageViewerPopupView;
import lib.ui.popup.base.view.core.PositionPopupView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherPage;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.util.SectionedSpanSizeLookup;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.common.view.AppRecyclerView;
import com.quanero.android.launcher.common.view.BubbleTextView;
import com.quanero.android.launcher.common.view.OnOverScrollSlideListener;
import com.quanero.android.launcher.dock.CustomizeEditor;
import com.quanero.android.launcher.dock.DockEditorView;
import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.persistence.HomeAppDB;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 *
 * 首页App页面
 */
public class HomePage extends LauncherPage implements OnItemClickListener, DockEditorView.OnEditorChangedListener {
    /**
     * Holds the item list, the edit flag mEditable and the checked-position map, which the editors
     * and click handlers below all read and change.
     */
    public HomeAppsAdapter mAppsAdapter;
    public AppRecyclerView mAppListView;
    public HomeWidgetViewController mWidgetViewController;
    /**
     * Inner classes, so each editor reaches this page's adapter, context and widget controller
     * directly.
     */
    public CustomizeEditor[] mCustomizeEditors = {
            new RemoveApp(),
            new AppSort(),
            new WidgetEditor()
    };

    @Override
    public void onAllItemChecked() {
        // Flips on the adapter's own flag: if every app is marked checked, all are unchecked,
        // otherwise all are checked.
        mAppsAdapter.setAllAppsChecked(!mAppsAdapter.mAllAppsChecked);
    }

    public class RemoveApp extends CustomizeEditor {
        public
        RemoveApp() {
            super(R.drawable.ic_remove_from_home_60px,R.string.remove_from_home_text);
        }

        @Override
        public void onClick() {
            // This list drives the database and in-memory removal below, while the loop over
            // mCheckedMaps separately rebuilds the visible list.
            ArrayList<AppInfo> needBeRemovedFromHome = mAppsAdapter.getCheckedApps();
            if (d0.b(needBeRemovedFromHome))
            {
                //更新首页，更新数据库
                //更新视觉
                HomeAppsAdapter homeAdapter = mAppsAdapter;
                if (!d0.a(homeAdapter.mApps)) {
                    ArrayList realHomeApps = homeAdapter.mApps;
                    ArrayList apps = new ArrayList<AppInfo>();
                    // Keys are adapter positions. With the widget at row 0 they are shifted down
                    // by one, so key 3 reads mApps index 2.
                    for (Map.Entry<Integer, Boolean> entry : homeAdapter.mCheckedMaps.entrySet()) {
                        int position = entry.getKey();
                        boolean isChecked = entry.getValue();
                        // onItemClick only ever stores true and removes the key when unchecking,
                        // but false values are skipped here anyway.
                        if (isChecked) {
                            if (homeAdapter.mWidgetInfo != null) {
                                position = position - 1;
                            }
                            AppInfo appInfo = (AppInfo) realHomeApps.get(position);
                            apps.add(appInfo);
                        }
                    }
                    // Removal waits until every checked position has been read, because removing
                    // inside the loop would shift later indices: after taking out index 1, the app
                    // at index 3 would move to 2.
                    realHomeApps.removeAll(apps);
                    homeAdapter.mApps = realHomeApps;
                    // The keys are positions in the old list, so they must be dropped once the
                    // list has shrunk.
                    homeAdapter.mCheckedMaps.clear();
                    homeAdapter.resetHomeItems();
                }
                //更新数据库
                LauncherModel model = mLauncher.mModel;
                AppInfo[] infos = needBeRemovedFromHome.toArray(new AppInfo[needBeRemovedFromHome.size()]);
                new HomeAppDB(model.mAppState.mContext).removeHomeApps(infos);
                //更新内存
                LauncherModel.mBgDataModel.homeApps.removeAll(needBeRemovedFromHome);
                Toast.makeText(mLauncher,mLauncher.getString(R.string.msg_remove_from_home_success),Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class AppSort extends CustomizeEditor implements OnAppSortedListener {

        public
        AppSort() {
            super(R.drawable.ic_sort_60px,R.string.home_app_sort_text);
        }

        @Override
        public void onClick() {
            try {
                // OnAppSortedListener declares no methods, so passing this only gives the popup an
                // AppSort reference.
                final AppSortPopup popup = new AppSortPopup(mContext, this);
                PopupInfo popupInfo = new PopupInfo();
                popupInfo.v = mContext.getResources().getColor(R.color.default_popup_bg_color);
                popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
                // The apps are handed over when the popup is created rather than when it is
                // constructed, so the popup gets the adapter's order at that moment.
                popupInfo.xPopupCallback = new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        popup.setSortedApps(mAppsAdapter.getCurrentOrderApps());
                    }
                };
                if (!((Object) popup instanceof CenterPopupView)
                        && !((Object) popup instanceof BottomPopupView)
                        && !((Object) popup instanceof AttachPopupView)
                        && !((Object) popup instanceof ImageViewerPopupView)) {
                    boolean isPositionPopup = (Object) popup instanceof PositionPopupView;
                }
                // The popup info must be attached before show() so that the animation and
                // background apply.
                popup.popupInfo = popupInfo;
                popup.show();
            } catch (Exception e) {
                // Any failure while building or showing the popup is logged instead of crashing
                // the tap.
                LogUtils.log(Log.ERROR, "HomePage", e);
            }
        }
    }


    public interface OnAppSortedListener{}

    public class WidgetEditor extends CustomizeEditor{

        public
        WidgetEditor() {
            super(R.drawable.ic_widget_60px,R.string.home_widget_editor);
        }
        @Override
        public void onClick() {
            // Gets the same controller whose widget view sits in row 0, so height and visibility
            // edits show on the page at once.
            BasePopupView popup = new HomeWidgetEditorPopup(mContext,mWidgetViewController);
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
            if (!(popup instanceof CenterPopupView) && !(popup instanceof BottomPopupView)
                    && !(popup instanceof AttachPopupView) && !(popup instanceof ImageViewerPopupView)) {
                boolean isPositionPopup = popup instanceof PositionPopupView;
            }
            popup.popupInfo = popupInfo;
            popup.show();
        }
    }

    @Override
    public void setViews() {
        RecyclerView.LayoutManager layoutManager = null;
        SharedPreferences prefs = Utilities.getPrefs(mContext);
        // Style 0 selects a grid and style 1 a vertical list; any other value leaves layoutManager
        // null when it is passed to setLayoutManager.
        int pageStyle = prefs.getInt("pref_home_page_style", 0);
        mAppsAdapter = new HomeAppsAdapter(mContext,pageStyle, this);
        //列表项入场动画
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAppsAdapter);
        // A 600 ms fade; setFirstOnly(false) replays it every time an item is bound, not only on
        // first display.
        animationAdapter.setDuration(600);
        animationAdapter.setInterpolator(new AccelerateDecelerateInterpolator());
        animationAdapter.setFirstOnly(false);
        mAppListView.setAdapter(animationAdapter);

        if (pageStyle == 0) {
            // Column count comes from the display profile, and per-item span sizes are decided by
            // the lookup built from the adapter.
            layoutManager = new GridLayoutManager(mContext, mLauncher.mDisplayProfile.homeAppColumn, RecyclerView.VERTICAL, false);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new SectionedSpanSizeLookup(mAppsAdapter, (GridLayoutManager) layoutManager));
        }else if (pageStyle == 1) {
            layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        }
        mAppListView.setLayoutManager(layoutManager);
        mAppListView.setHasFixedSize(true);
        // A long press on the list itself, not on an app, opens the launcher's options.
        mAppListView.setOnViewLongClickListener(view -> mLauncher.showOptions(view));
        mAppListView.setOverScrollSlideListener(new OnOverScrollSlideListener() {
            @Override
            public void onBottomOverScroll() {  //此时页面顶部可显示，滑动到顶部
                // Scrolls back to position 0, which is the widget row.
                mAppListView.smoothScrollToPosition(0);
            }

            @Override
            public void onTopOverScroll() {
                // Pulling past the top opens the notification shade.
                Utilities.openNotifications(mLauncher);
            }

        });

        // The widget item is added before any apps arrive. Setting mWidgetInfo is also what makes
        // RemoveApp subtract one from each checked position.
        HomeWidgetInfo widgetInfo = new HomeWidgetInfo();
        widgetInfo.widgetContainerLayout = mWidgetViewController.mWidgetContainerLayout;
        mAppsAdapter.mWidgetInfo = widgetInfo;
        mAppsAdapter.mHomeItems.add(widgetInfo);
        mAppsAdapter.resetHomeItems();

        //设置数据
        HomeViewModel homeViewModel = new ViewModelProvider(mLauncher).get(HomeViewModel.class);
        homeViewModel.mutableLiveData.observe(mLauncher, this::setHomeApps);
        // Held weakly, so the model does not keep the view model alive.
        mLauncher.mModel.setHomeAppsUpdateCallbacks(new WeakReference<LauncherModel.HomeAppsUpdateCallbacks>(homeViewModel));
    }

    public final void setHomeApps(ArrayList<AppInfo> list) {
        // Null or empty lists are ignored, and the adapter keeps whatever apps it already had.
        if ((list == null) || (list.size() == 0)) {
            return ;
        }
        mAppsAdapter.setApps(list);
    }

    //获取布局文件Layout Resource Id
    @Override
    public int getLayoutResId() {
        return R.layout.page_home;
    }
    //views绑定
    @Override
    public void bindViews(View view) {
        // Must exist before setViews, which reads its container layout for the widget row.
        mWidgetViewController = new HomeWidgetViewController(mContext);
        mAppListView = view.findViewById(R.id.home_apps_list);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Only app icons tagged with an AppInfo react; other rows, such as the widget, are
        // ignored.
        if (itemView instanceof BubbleTextView)
        {
            if (itemView.getTag() instanceof AppInfo)
            {
                d0.startIconScaleAnimator(itemView, 1f, 0.8f,100);
                // In edit mode a tap toggles the check: tapping position 3 twice turns the map
                // from {} to {3=true} and back to {}.
                if (mAppsAdapter.mEditable) {//编辑模式
                    Boolean lastItemStatus = mAppsAdapter.mCheckedMaps.get(position);
                    if ((lastItemStatus != null) && lastItemStatus) {
                        mAppsAdapter.mCheckedMaps.remove(position);
                    }else{
                        mAppsAdapter.mCheckedMaps.put(position,true);
                    }
                    //刷新选中的item
                    //标准做法如下
                    mAppsAdapter.notifyItemChanged(position);

                }else {//正常模式
                    // In normal mode the launcher handles the tap, for example to start the app.
                    mLauncher.onClick(itemView);

                }
                d0.startIconScaleAnimator(itemView, 0.8f, 1f,100);
            }
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
        try {
            // A long press in normal mode goes to the launcher's beginLoginPress; in edit mode it
            // only shows a hint toast.
            if (!mAppsAdapter.mEditable) {
                mLauncher.beginLoginPress(itemView);
            }else{
                ToastUtils.showShort(R.string.msg_long_click_home_app);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(Log.ERROR, "HomePage", e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Must run before bindViews and setViews, which both depend on mLauncher and mContext.
        this.activity = activity;
        mLauncher = Launcher.getLauncher(activity);
        mContext = mLauncher;
    }

    @Override
    public void onEditorHidden() {
        // Edit mode is left and the checks cleared before refreshing all rows, so no item is
        // redrawn as checked. The order is saved last.
        mAppsAdapter.mEditable = false;
        mAppsAdapter.mCheckedMaps.clear();
        mAppsAdapter.notifyDataSetChanged();

        //退出编辑态时，保存当前顺序的首页应用
        ArrayList<AppInfo> list = mAppsAdapter.getCurrentOrderApps();
        if (d0.a(list)) return;
        // The adapter's current order is persisted through the model as an array.
        mLauncher.mModel.updateHomeApps(list.toArray(new AppInfo[list.size()]));
    }

}
