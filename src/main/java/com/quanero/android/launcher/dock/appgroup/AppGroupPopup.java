/*
 * Shows every app group as a tab of a ViewPager whose pages are AppGroupListPage scenes, and lets
 * the user rename a group, add apps to it or remove checked apps. mGroups and mAppGroupsMap come
 * from the caller and are changed in place, so the caller's lists see each addition and removal;
 * rows are also written to or deleted from AppGroupDB. mPages is built in mGroups order, so
 * mCurrentPosition indexes both, and onPageSelected keeps it in step with the selected tab. The
 * edit icon works in two taps: the first turns on edit mode in every page, the second gathers each
 * page's checked apps, deletes them from memory and the database, and turns edit mode off.
 */
package com.quanero.android.launcher.dock.appgroup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import b.r.d0;

import app.res.popup.core.PopupInfo;
import app.ui.scene.Scene;
import app.ui.scene.SceneManager;
import app.ui.scene.adapter.ScenePagerAdapter;
import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.view.core.BasePopupView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.popup.AllAppsPopup;
import com.quanero.android.launcher.common.util.SQLiteCacheHelper;
import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.model.object.AppGroupInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.GroupInfo;
import com.quanero.android.launcher.model.persistence.AppGroupDB;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;
import java.util.UUID;

public class AppGroupPopup extends BasePopupView implements ViewPager.OnPageChangeListener {

    public final Launcher mLauncher;

    public EditText mGroupName;
    public TabLayout mGroupTab;
    public ViewPager mGroupPagedView;
    public ImageView mAddMore;
    public ImageView mConfirmMark;
    public ImageView mEditAndRemove;

    public View mLayout;

    /**
     * Shared index into mGroups and mPages; both must stay the same length and order.
     */
    public int mCurrentPosition;
    public LinkedList<AppGroupListPage> mPages;
    public AppGroupPagerAdapter mPageAdapter;

    public GroupInfo mCurrent;
    public ArrayList<GroupInfo> mGroups;
    /**
     * Maps a group id to its AppGroupInfo rows; these lists are mutated directly on add and
     * remove.
     */
    public HashMap<String, ArrayList<AppGroupInfo>> mAppGroupsMap;
    /**
     * Each page is registered here in onCreate, in the same order as mPages.
     */
    public ArrayList<WeakReference<OnEditOperationChangedListener>> mListeners;

    /**
     * Popup-wide edit state; pages mirror it through updatePageEditorListener.
     */
    public boolean isEditable = false;

    public AppGroupPopup(Context context, GroupInfo current, ArrayList<GroupInfo> groups, HashMap<String, ArrayList<AppGroupInfo>> appGroupsMap) {
        super(context);
        mLauncher = Launcher.getLauncher(context);
        mPages = new LinkedList<>();
        mCurrent = current;
        mGroups = groups;
        mAppGroupsMap = appGroupsMap;
        mListeners = new ArrayList<>();
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.app_group_popup_view;
    }

    @Override
    public void onCreate() {
        mLayout = findViewById(R.id.layout);
        mGroupName = findViewById(R.id.group_name);
        mGroupTab = findViewById(R.id.group_tab);
        mGroupPagedView = findViewById(R.id.group_paged_view);
        mEditAndRemove = findViewById(R.id.edit_and_remove);
        mAddMore = findViewById(R.id.add_more);
        mConfirmMark = findViewById(R.id.confirm_mark);

        // A tap on the background first cancels an unconfirmed rename by hiding the cursor and
        // confirm mark, without saving it; only a tap with no rename in progress dismisses.
        mLayout.setOnClickListener((View view) -> {
            if (mGroupName.isCursorVisible()) {
                mGroupName.setCursorVisible(false);
                mConfirmMark.setVisibility(View.INVISIBLE);
            } else {
                dismiss();
            }
        });
        // If either early return is taken, no pages, pager adapter or button listeners are set up.
        if (d0.a(mGroups)) {
            return;
        }
        if (mCurrent == null) {
            return;
        }
        for (GroupInfo groupInfo : mGroups) {
            String groupId = groupInfo.id;
            ArrayList<AppGroupInfo> appGroups = mAppGroupsMap.get(groupId);
            AppGroupListPage page = new AppGroupListPage(groupId, appGroups);
            // Overscrolling a page past its top dismisses the whole popup.
            page.mContinueScrollOnTopListener = this::dismiss;
            mPages.add(page);
            mListeners.add(new WeakReference<>(page));
        }
        mGroupName.setCursorVisible(false);
        mGroupName.setText(mCurrent.groupName);
        mGroupName.setOnClickListener((View view) -> {
            mGroupName.setCursorVisible(true);
            mGroupName.setBackground(getContext().getResources().getDrawable(
                    R.drawable.create_group_popup_edittext_ripple));
            mConfirmMark.setVisibility(View.VISIBLE);
        });
        Launcher launcher = Launcher.getLauncher(getContext());
        // The scene manager is created once and kept on the launcher, so later popups reuse it.
        if (launcher.mSceneManager == null) {
            launcher.mSceneManager = new SceneManager(launcher);
        }
        mPageAdapter = new AppGroupPagerAdapter(launcher.mSceneManager);
        mGroupPagedView.setAdapter(mPageAdapter);
        mGroupPagedView.addOnPageChangeListener(this);

        // With autoRefresh true, the tabs are rebuilt from getPageTitle whenever the adapter
        // reports a change, which is how a rename reaches the tab.
        mGroupTab.setupWithViewPager(mGroupPagedView, true);
        mCurrentPosition = mCurrent.position;
        // mCurrent.position must be a valid tab index; getTabAt returns null otherwise and
        // requireNonNull throws.
        Objects.requireNonNull(mGroupTab.getTabAt(mCurrentPosition)).select();

        mEditAndRemove.setOnClickListener(this::onEditAndRemoveClick);
        mAddMore.setOnClickListener(this::onAddMoreClick);
        mConfirmMark.setOnClickListener(this::onConfirmMarkClick);
    }

    public final void onEditAndRemoveClick(View view) {
        if (isEditable) {
            isEditable = false;
            final ArrayList<AppGroupInfo> removeAppGroups = new ArrayList<>();
            for (AppGroupListPage page : mPages) {
                // Pages whose groupId fails the d0.a check are skipped in the removal pass.
                if (d0.a(page.groupId)) {
                    continue;
                }
                String groupId = page.groupId;
                ArrayList<AppGroupInfo> appGroups = null;
                page.mCheckdApps.clear();
                // Snapshots the adapter's checked apps before any list is changed.
                page.mCheckdApps.addAll(page.mAdapter.getCheckedApps());
                if (!d0.a(page.mCheckdApps)) {
                    appGroups = new ArrayList<>();
                    for (AppInfo appInfo : page.mCheckdApps) {
                        // Translates each checked app back to its stored row through the page's
                        // mappings.
                        AppGroupInfo appGroupInfo = page.mMappings.get(appInfo);
                        appGroups.add(appGroupInfo);
                    }
                }
                if (!d0.a(appGroups)) {
                    // Removes from the caller's shared list; a group id with no list in the map
                    // throws here.
                    Objects.requireNonNull(mAppGroupsMap.get(groupId)).removeAll(appGroups);
                    removeAppGroups.addAll(appGroups);
                    if (d0.b(page.mCheckdApps)) {
                        // The page's visible list is trimmed and re-fed to the adapter, so removed
                        // apps disappear at once.
                        page.mApps.removeAll(page.mCheckdApps);
                        page.mAdapter.setApps(page.mApps);
                    }
                }
            }
            for (WeakReference<OnEditOperationChangedListener> listener : mListeners) {
                listener.get().onEditorClose();
            }

            if (d0.b(removeAppGroups)) {
                LauncherModel model = mLauncher.mModel;
                AppGroupInfo[] removeInfos = removeAppGroups.toArray(new AppGroupInfo[0]);
                if (!d0.b(removeInfos)) {
                    // One helper serves every row; a failed delete is logged and the loop moves on
                    // to the next row.
                    SQLiteCacheHelper helper = new AppGroupDB(model.mAppState.mContext);
                    // Each app group is deleted in its own transaction
                    for (AppGroupInfo removeInfo : removeInfos) {
                        AppGroupInfo[] singleInfos = {removeInfo};
                        try {
                            helper.beginTrans();
                            if (!d0.b(singleInfos)) {
                                for (AppGroupInfo singleInfo : singleInfos) {
                                    helper.delete("id=?", new String[]{singleInfo.id});
                                }
                            }
                            helper.commitTrans();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            helper.endTrans();
                            helper.closeDatabase();
                        }
                    }
                }
            }
            mPageAdapter.notifyDataSetChanged();
        } else {
            // Entering edit mode deletes nothing; deletion happens on the next tap of this button.
            isEditable = true;
        }

        // Broadcasts the final state to all pages in both branches.
        updatePageEditorListener();
        updateEditAndRemoveIcon();
    }

    public final void updatePageEditorListener() {
        if (isEditable) {
            for (WeakReference<OnEditOperationChangedListener> listener : mListeners) {
                listener.get().onEditorShow();
            }
        } else {
            for (WeakReference<OnEditOperationChangedListener> listener : mListeners) {
                listener.get().onEditorClose();
            }
        }
    }

    public final void onAddMoreClick(View view) {
        if (isEditable) {
            // Leaves edit mode without running the removal pass, so checked apps are not deleted.
            isEditable = false;
            updateEditAndRemoveIcon();
            updatePageEditorListener();
        }

        // Runs when the user confirms a selection in AllAppsPopup.
        final BasePopupView popup = new AllAppsPopup(getContext(), (checkedApps) -> {
            if (d0.b(checkedApps)) {
                final ArrayList<AppGroupInfo> appGroups = new ArrayList<>();
                // Reads mCurrentPosition when the callback fires, so the target is the tab
                // selected at that moment.
                GroupInfo currentGroup = mGroups.get(mCurrentPosition);
                for (AppInfo appInfo : checkedApps) {
                    AppGroupInfo appGroupInfo = new AppGroupInfo();
                    appGroupInfo.id = UUID.randomUUID().toString();
                    appGroupInfo.groupId = currentGroup.id;
                    appGroupInfo.appInfo = appInfo;
                    // Apps the model already reports as grouped are dropped; choosing 3 apps where
                    // 2 are already grouped adds 1 row, and if all are dropped the warning toast
                    // shows instead.
                    if (!mLauncher.mModel.isAppInGroup(appGroupInfo)) {
                        appGroups.add(appGroupInfo);
                    }
                }
                if (d0.a(appGroups)) {
                    ToastUtils.showShort(R.string.warning_create_app_group);
                } else {
                    ArrayList<AppGroupInfo> appGroupsList = mAppGroupsMap.get(currentGroup.id);
                    // The shared map list, the current page's lists and the adapter are updated
                    // before the rows are written to the database.
                    appGroupsList.addAll(appGroups);
                    AppGroupListPage mCurrentPage = mPages.get(mCurrentPosition);
                    if (!d0.a(appGroups)) {
                        mCurrentPage.mAppGroups.addAll(appGroups);
                        for (AppGroupInfo appGroupInfo : appGroups) {
                            AppInfo appInfo = appGroupInfo.appInfo;
                            mCurrentPage.mApps.add(appInfo);
                            mCurrentPage.mMappings.put(appInfo, appGroupInfo);
                        }
                        mCurrentPage.mAdapter.setApps(mCurrentPage.mApps);
                    }
                    LauncherModel model = mLauncher.mModel;
                    AppGroupInfo[] infos = appGroups.toArray(new AppGroupInfo[0]);
                    if (!d0.b(infos)) {
                        new AppGroupDB(model.mAppState.mContext).addAppGroup(infos);
                    }
                }
            }
        });

        PopupInfo popupInfo = new PopupInfo();
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter;
        // The background color is read from default_popup_bg_color.
        popupInfo.v = getContext().getResources().getColor(R.color.default_popup_bg_color);

        popup.popupInfo = popupInfo;
        popup.show();
    }

    public final void onConfirmMarkClick(View view) {
        // The trimmed field text is compared with the current tab's stored name; an unchanged name
        // only closes the rename controls.
        String newName = mGroupName.getText().toString().trim();
        String oldName = mGroups.get(mCurrentPosition).groupName;
        if (!newName.equals(oldName)) {
            // A name that already exists restores the old text and returns early, leaving the
            // cursor and confirm mark visible.
            if (mLauncher.mModel.isGroupExists(newName)) {
                mGroupName.setText(oldName);
                ToastUtils.showShort(R.string.error_group_exists);
                return;
            }
            GroupInfo currrentGroup = mGroups.get(mCurrentPosition);
            currrentGroup.groupName = newName;
            mGroups.get(mCurrentPosition).groupName = newName;
            mLauncher.mModel.updateGroups(true, currrentGroup);
            // getPageTitle reads mGroups, so this refresh makes the renamed tab title show.
            mPageAdapter.notifyDataSetChanged();
        }
        mConfirmMark.setVisibility(View.INVISIBLE);
        mGroupName.setCursorVisible(false);
        mGroupName.setBackground(null);
    }

    public final void updateEditAndRemoveIcon() {
        if (isEditable) {
            // The red remove icon signals that the next tap will delete the checked apps.
            mEditAndRemove.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_remove_60px_red));
        } else {
            mEditAndRemove.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_edit_60px));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // Swiping to another tab overwrites the name field, so an unconfirmed rename is lost.
        mGroupName.setText(mGroups.get(position).groupName);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * getItemType returns the page scene itself and createItem casts it back, so each
     * AppGroupListPage instance is its own pager item.
     */
    public class AppGroupPagerAdapter extends ScenePagerAdapter {

        public AppGroupPagerAdapter(SceneManager sceneManager) {
            super(sceneManager);
        }

        @Override
        public Scene createItem(Object data) {
            return (Scene) data;
        }

        @Override
        public Object getItemType(int position) {
            return mPages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mGroups.get(position).groupName;
        }

        @Override
        public int getCount() {
            return mPages != null ? mPages.size() : 0;
        }
    }

    /**
     * Implemented by each AppGroupListPage so the popup can switch its edit mode.
     */
    public interface OnEditOperationChangedListener {

        void onEditorClose();

        void onEditorShow();
    }
}
