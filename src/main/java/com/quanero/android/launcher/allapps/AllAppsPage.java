/*
 * Shows every app in a grid split into lettered sections, with an index popup for jumping to a
 * section and an edit mode for picking apps. Each app list from AllAppsViewModel is sorted,
 * grouped by first letter and flattened into header and app rows for AllAppsSectionAdapter. The
 * header rows, with their row indexes, are kept in mAppSections for jumps. Clicks from the grid
 * and from AllAppsIndexPopup all arrive in onItemClick, and the two editor actions read the picks
 * held in the adapter's mCheckedMaps.
 */
package com.quanero.android.launcher.allapps;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import b.r.d0;

import app.res.popup.core.PopupInfo;
import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.interfaces.SimpleCallback;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherPage;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.config.LauncherConfig;
import com.quanero.android.launcher.common.util.SectionedSpanSizeLookup;
import com.quanero.android.launcher.common.view.AppRecyclerView;
import com.quanero.android.launcher.common.view.BubbleTextView;
import com.quanero.android.launcher.common.view.OnOverScrollSlideListener;
import com.quanero.android.launcher.dock.CustomizeEditor;
import com.quanero.android.launcher.dock.DockEditorView;
import com.quanero.android.launcher.dock.appgroup.CreateAppGroupPopup;
import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.object.SectionInfo;
import com.quanero.android.launcher.model.persistence.HomeAppDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

public class AllAppsPage extends LauncherPage implements OnItemClickListener, DockEditorView.OnEditorChangedListener {
    public static final Boolean DEBUG = LauncherConfig.DEBUG_MODE;
    /**
     * Created afresh each time the index popup opens, and the Button branch of onItemClick relies
     * on it already existing.
     */
    public TopSmoothScroller mSmoothScroller;
    /**
     * Header rows of the current list, each carrying its index in the adapter's rows; null until
     * the first non-empty list arrives.
     */
    public ArrayList<SectionInfo> mAppSections = null;
    public AppRecyclerView mAppListView;
    public AllAppsIndexPopup mSectionIndexPopup;
    public AllAppsSectionAdapter mAppsGroupAdapter;
    public AllAppsContainerView mAllAppsView;
    /**
     * The two edit-mode actions: add the picked apps to the home screen, or start an app group
     * from them.
     */
    public CustomizeEditor[] mCustomizeEditors = {new AddHomeApp(), new AddAppGroup()};

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        mLauncher = Launcher.getLauncher(activity);
        mContext = mLauncher;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.page_all_apps;
    }

    @Override
    public void bindViews(View rootView) {
        mAllAppsView = rootView.findViewById(R.id.all_apps_view);
        mAppListView = mAllAppsView.findViewById(R.id.all_apps_list);
    }

    @Override
    public void setViews() {
        mAppsGroupAdapter = new AllAppsSectionAdapter(mLauncher, this);
        // Wrap the section adapter to animate its items in
        AnimationAdapter adp = new AlphaInAnimationAdapter(mAppsGroupAdapter);
        // Rows fade in over 600 ms, and with first-only turned off they fade in again every time
        // they are bound, not just the first time.
        adp.setDuration(600);
        adp.setInterpolator(new AccelerateDecelerateInterpolator());
        adp.setFirstOnly(false);
        // The column count comes from the display profile, and the span size lookup decides how
        // many columns each row takes.
        GridLayoutManager layoutManager = new GridLayoutManager(mLauncher, mLauncher.mDisplayProfile.allAppsColumn, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAppsGroupAdapter, layoutManager));
        mAppListView.setLayoutManager(layoutManager);
        mAppListView.setHasFixedSize(true);
        mAppListView.setAdapter(adp);
        mAppListView.setOnViewLongClickListener(parent -> mLauncher.showOptions(parent));
        mAppListView.setOverScrollSlideListener(new OnOverScrollSlideListener() {
            @Override
            public void onBottomOverScroll() {
                // Overscrolling past the bottom scrolls back to the first row.
                if (mAppListView != null) {
                    mAppListView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onTopOverScroll() {
                // Overscrolling at the top opens the section index with the from-top animation.
                popupLateSectionIndex(PopupAnimation.TranslateAlphaFromTop);
            }
        });

        // Each list the view model emits rebuilds the sections while the launcher's lifecycle is
        // active.
        new ViewModelProvider(mLauncher).get(AllAppsViewModel.class).mutableLiveData
                .observe(mLauncher, this::setAllAppsAndBindCategories);
    }

    /**
     * Three kinds of tap arrive here: an app icon, a header row of this grid and an entry in the
     * index popup. View class and tag tell them apart, and position is a row index for the first
     * two and an index into mAppSections for the third.
     */
    @Override
    public void onItemClick(View childAt, final int position) {
        if (childAt instanceof BubbleTextView && childAt.getTag() instanceof AppInfo) {
            // In edit mode a tap toggles the pick instead of launching: a true entry is removed,
            // anything else becomes true, and only that row is redrawn.
            if (mAppsGroupAdapter.mEditable) {
                Boolean isChecked = mAppsGroupAdapter.mCheckedMaps.get(position);
                if (isChecked != null && isChecked) {
                    mAppsGroupAdapter.mCheckedMaps.remove(position);
                } else {
                    mAppsGroupAdapter.mCheckedMaps.put(position, true);
                }
                mAppsGroupAdapter.notifyItemChanged(position);
            } else {
                d0.startIconScaleAnimator(childAt, 1.0f, 0.8f, 100);
                mLauncher.onClick(childAt);
                d0.startIconScaleAnimator(childAt, 0.8f, 1.0f, 100);
            }
        } else if (childAt instanceof LinearLayout && childAt.getTag() instanceof SectionInfo) {
            popupLateSectionIndex(PopupAnimation.TranslateAlphaFromBottom);
        } else if (childAt instanceof Button && childAt.getTag() instanceof SectionInfo) {
            // Uses the header index saved when the list was built, so picking section B at row 3
            // snaps row 3 to the top of the list.
            SectionInfo sectionInfo = mAppSections.get(position);
            // The scroll is posted to run after this handler returns, while the popup is dismissed
            // at once.
            mAppListView.post(() -> {
                mSmoothScroller.setTargetPosition(sectionInfo.position);
                Objects.requireNonNull(mAppListView.getLayoutManager()).startSmoothScroll(mSmoothScroller);
            });
            mSectionIndexPopup.dismiss();
        }
    }

    @Override
    public void onItemLongClick(View childAt, int position) {
        // Long presses are ignored while picking apps.
        if (mAppsGroupAdapter.mEditable) {
            return;
        }
        if (childAt instanceof BubbleTextView && childAt.getTag() instanceof AppInfo) {
            mLauncher.beginLoginPress(childAt);
        }
    }

    @Override
    public void onEditorHidden() {
        // Leaving edit mode drops every pick and redraws all rows so the check boxes hide.
        mAppsGroupAdapter.mEditable = false;
        mAppsGroupAdapter.mCheckedMaps.clear();
        mAppsGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAllItemChecked() {
        // Flips select-all based on mAllAppsChecked, which only setAllAppsChecked changes, so
        // single toggles do not affect which way it flips.
        mAppsGroupAdapter.setAllAppsChecked(!mAppsGroupAdapter.mAllAppsChecked);
    }

    /**
     * Builds a new popup and scroller on every call. It supplies the sections only from the
     * popup's onCreated callback, because setAppsCategories needs the adapter the popup creates in
     * its onCreate.
     */
    public final void popupLateSectionIndex(PopupAnimation animation) {
        //滚动到指定的位置
        this.mSmoothScroller = new TopSmoothScroller(mContext);
        this.mSectionIndexPopup = new AllAppsIndexPopup(mContext, AllAppsPage.this);
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.v = mContext.getResources().getColor(R.color.default_popup_bg_color);
        popupInfo.popupAnimation = animation;
        popupInfo.xPopupCallback = new SimpleCallback() {
            @Override
            public void onCreated() {
                mSectionIndexPopup.setAppsCategories(mAppSections);
            }
        };
        mSectionIndexPopup.popupInfo = popupInfo;
        mSectionIndexPopup.show();
    }

    public void setAppSections(ArrayList<SectionInfo> list) {
        this.mAppSections = list;
    }


    /**
     * A smooth scroller that lines the target row up with the start edge of the list instead of
     * the nearest visible edge.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {
        public TopSmoothScroller(Context context) {
            super(context);
        }

        // Snap the target to the start
        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Rebuilds the grid rows from a new app list, and a null or empty list leaves the current rows
     * and sections as they are.
     */
    public final void setAllAppsAndBindCategories(ArrayList<AppInfo> arrayList) {
        if (DEBUG) {
            Log.i("AllAppsPage", "setAllApps: app size{" + (arrayList != null ? arrayList.size() : 0) + "}");
        }

        if (arrayList != null && arrayList.size() > 0) {
            // Sorting comes first because grouping keeps apps in encounter order, so this order
            // carries into every section.
            mAppsGroupAdapter.mCustomizeAppInfoSort.sortingAppInfos(arrayList);
            Map<String, List<AppInfo>> mGroupMaps;
            // Both branches map each firstLetter string to its apps in list order; the loop serves
            // API levels below 24, which lack streams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mGroupMaps = arrayList.stream().collect(Collectors.groupingBy(item -> String.valueOf(item.firstLetter)));
            } else {
                mGroupMaps = new HashMap<>();
                for (AppInfo item : arrayList) {
                    List<AppInfo> itemList = mGroupMaps.get(String.valueOf(item.firstLetter));
                    if (itemList == null) {
                        itemList = new ArrayList<>();
                        itemList.add(item);
                        mGroupMaps.put(String.valueOf(item.firstLetter), itemList);
                    } else {
                        itemList.add(item);
                    }
                }
            }
            ArrayList<Map.Entry<String, List<AppInfo>>> list = new ArrayList<>(mGroupMaps.entrySet());
            // Sections are ordered by case-sensitive comparison of the raw letter, so the later
            // upper-casing changes only the label.
            Collections.sort(list, AllAppsSectionAdapter::compareSectionNames);
            ArrayList<ItemInfo> itemInfos = new ArrayList<>();
            // Each header is followed by its section's apps, so groups A with two apps and B with
            // one give the rows A, app, app, B, app.
            for (Map.Entry<String, List<AppInfo>> entry : list) {
                SectionInfo sectionInfo = new SectionInfo();
                sectionInfo.section = entry.getKey().toUpperCase();
                // 1: section header
                sectionInfo.type = 1;
                itemInfos.add(sectionInfo);
                itemInfos.addAll(entry.getValue());
            }
            ArrayList<SectionInfo> sectionInfos = new ArrayList<>();
            // Records each header's row index for index jumps, so in that example A gets 0 and B
            // gets 3.
            for (int i = 0; i < itemInfos.size(); i++) {
                ItemInfo itemInfo = itemInfos.get(i);
                if (itemInfo.type == 1 && itemInfo instanceof SectionInfo) {
                    itemInfo.position = i;
                    sectionInfos.add((SectionInfo) itemInfo);
                }
            }
            // Sections and rows are replaced together so the saved header indexes match the
            // adapter's rows.
            setAppSections(sectionInfos);
            mAppsGroupAdapter.mItems = itemInfos;
            mAppsGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the picked apps that are not yet on the home screen to the in-memory home list and to
     * the home app database, then passes them to the home screen's bind callback.
     */
    public class AddHomeApp extends CustomizeEditor {

        public AddHomeApp() {
            super(R.drawable.ic_add_to_home_60px, R.string.add_to_home_text);
        }

        @Override
        public void onClick() {
            ArrayList<AppInfo> checkedApps = mAppsGroupAdapter.getCheckedApps();
            if (d0.b(checkedApps)) {
                LauncherModel model = mLauncher.mModel;
                AppInfo[] appInfos = checkedApps.toArray(new AppInfo[checkedApps.size()]);
                if (model == null) {
                    throw null;
                }
                if (appInfos != null && appInfos.length > 0) {
                    ArrayList<AppInfo> boundHomeApps = LauncherModel.mBgDataModel.homeApps;
                    ArrayList<AppInfo> addApps = new ArrayList<>();
                    // New apps get 1-based positions after the current ones: with 5 home apps, the
                    // first new app gets 6 and the next gets 7, and apps already in the list are
                    // skipped.
                    int appendBeginPosition = boundHomeApps.size();
                    for (int i = 0, size = appInfos.length; i < size; i++) {
                        AppInfo info = appInfos[i];
                        if (!boundHomeApps.contains(info)) {
                            info.position = addApps.size() + appendBeginPosition + 1;
                            addApps.add(info);
                        }
                    }

                    if (!d0.a(addApps)) {
                        // The in-memory list grows before the database write, and the bind
                        // callback below runs even when that write throws, since the exception is
                        // only printed.
                        LauncherModel.mBgDataModel.homeApps.addAll(addApps);
                        HomeAppDB mHomeAppDB = new HomeAppDB(model.mAppState.mContext);
                        AppInfo[] addAppInfos = addApps.toArray(new AppInfo[addApps.size()]);
                        try {
                            // commitTrans is reached only when no exception was thrown, and
                            // endTrans and closeDatabase run either way.
                            mHomeAppDB.beginTrans();
                            if (addAppInfos != null && addAppInfos.length > 0) {
                                for (AppInfo addApp : addAppInfos) {
                                    ContentValues value = new ContentValues();
                                    String component_full_name = addApp.componentName.flattenToString();
                                    int uid = addApp.uid;
                                    // The row id joins the flattened component name and the uid,
                                    // so insert-or-replace overwrites an existing row for the same
                                    // component and uid.
                                    value.put("id", component_full_name + "_" + uid);
                                    value.put("component_name", component_full_name);
                                    value.put("uid", uid);
                                    value.put("label", addApp.title.toString());
                                    value.put("position", addApp.position);
                                    value.put("flags", addApp.isSystemApp);
                                    mHomeAppDB.insertOrReplace(value);
                                }
                            }
                            mHomeAppDB.commitTrans();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mHomeAppDB.endTrans();
                            mHomeAppDB.closeDatabase();
                        }
                        model.mHomeAppsUpdateCallbacks.get().bindHomeAppsOnAdded(addApps);
                    }
                }
                // The toast and the clearing of picks happen even when every picked app was
                // already on the home screen.
                Toast.makeText(mLauncher, mLauncher.getString(R.string.msg_add_to_home_success), Toast.LENGTH_SHORT).show();
                mAppsGroupAdapter.setAllAppsChecked(false);
            }
        }
    }

    /**
     * Keeps the picked apps and opens CreateAppGroupPopup with this as its action listener, and
     * touches outside that dialog do not close it.
     */
    public class AddAppGroup extends CustomizeEditor implements CreateAppGroupPopup.OnActionListener {
        public CreateAppGroupPopup popup;
        public ArrayList<AppInfo> checkedApps;

        public AddAppGroup() {
            super(R.drawable.ic_folder_60px, R.string.add_folder_text);
        }

        @Override
        public void onClick() {
            checkedApps = mAppsGroupAdapter.getCheckedApps();
            if (d0.b(checkedApps)) {
                popup = new CreateAppGroupPopup(mContext, this);
                PopupInfo popupInfo = new PopupInfo();
                popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter;
                popupInfo.isDismissOnTouchOutside = false;
                popup.popupInfo = popupInfo;
                popup.show();
            }
        }
    }
}
