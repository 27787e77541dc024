/*
 * Dock bar of app-group shortcuts, made of a search button and a horizontal list of groups backed
 * by GroupInfoAdapter. The launcher model feeds it through bindGroupOnUpdated and
 * bindAppGroupsOnAdded, which keep mGroupInfos and mAppGroupsMap and push the list into the
 * adapter. Outside edit mode a tap opens an AppGroupPopup and a long press shows a toast. In edit
 * mode a tap deletes the group from memory and from both database tables, and a long press starts
 * a drag whose moves reorder the adapter list through onMove. DockEditorView later clears
 * isEditable and saves the dragged order.
 */
package com.quanero.android.launcher.dock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.r.d0;

import app.res.popup.core.PopupInfo;
import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.view.core.BasePopupView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.OnItemClickListener;
import com.quanero.android.launcher.common.helper.ItemTouchCallback;
import com.quanero.android.launcher.common.helper.ItemTouchHelper;
import com.quanero.android.launcher.common.util.SQLiteCacheHelper;
import com.quanero.android.launcher.dock.appgroup.AppGroupPopup;
import com.quanero.android.launcher.dock.appgroup.GroupInfoAdapter;
import com.quanero.android.launcher.dock.search.AppSearchPopup;
import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.model.object.AppGroupInfo;
import com.quanero.android.launcher.model.object.GroupInfo;
import com.quanero.android.launcher.model.persistence.AppGroupDB;
import com.quanero.android.launcher.model.persistence.GroupDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @Desc: 应用分组快捷方式
 */
public class DockShortcutView extends RelativeLayout implements OnItemClickListener,
        LauncherModel.AppGroupUpdateCallbacks, ItemTouchCallback.OnItemTouchCallbackListener {
    public final Launcher mLauncher;

    public RecyclerView mAppGroupView;
    public GroupInfoAdapter mAdapter;
    public RelativeLayout mSearch;
    /**
     * App lists keyed by group id, filled by bindAppGroupsOnAdded and handed to each group popup.
     */
    public HashMap<String, ArrayList<AppGroupInfo>> mAppGroupsMap = new HashMap<>();
    /**
     * Groups indexed by adapter position in onItemClick; bindGroupOnUpdated may replace this
     * reference with the incoming list.
     */
    public ArrayList<GroupInfo> mGroupInfos = new ArrayList<>();

    /**
     * 是否处于分组编辑状态
     */
    public boolean isEditable = false;

    public DockShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    public void setParent(DockView dockView) {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mSearch = findViewById(R.id.shortcut_search);
        mSearch.setOnClickListener(view -> {
            // Each tap builds a new search popup anchored at the search button.
            BasePopupView search = new AppSearchPopup(getContext());
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromLeftBottom;
            popupInfo.v = getContext().getResources().getColor(R.color.default_popup_bg_color);
            popupInfo.atView = mSearch;
            search.popupInfo = popupInfo;
            search.show();
        });
        mSearch.setOnLongClickListener(view -> {
            // Returning true consumes the long press so no click follows.
            mLauncher.showOptions(view);
            return true;
        });
        mAppGroupView = findViewById(R.id.app_group_list);
        mAppGroupView.setLayoutManager(getLayoutManager());
        mAdapter = new GroupInfoAdapter(getContext(), this);
        mAppGroupView.setAdapter(mAdapter);
        // The helper is stored in a static field, so every instance shares it and the most
        // recently inflated view's helper is the one used for drags.
        mItemTouchHelper = ItemTouchHelper.newInstance(mAppGroupView, true, false, this);
    }

    public static ItemTouchHelper mItemTouchHelper;

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onItemClick(View view, int position) {
        // In edit mode a tap deletes the tapped group: first from the in-memory model, then its
        // group row, then its app rows, and last from the adapter.
        if (isEditable) {
            GroupInfo groupInfo = mGroupInfos.get(position);

            LauncherModel model = mLauncher.mModel;
            GroupInfo[] groupInfos = {groupInfo};
            if (!d0.b(groupInfos)) {
                String[] groupIds = new String[groupInfos.length];
                for (int i = 0; i < groupInfos.length; i++) {
                    groupIds[i] = groupInfos[i].id;
                    // Removed by id from the shared group map; allGroups below is cleaned by
                    // passing the group object itself.
                    LauncherModel.mBgDataModel.groupMap.remove(groupIds[i]);
                }
                LauncherModel.mBgDataModel.allGroups.removeAll(new ArrayList<>(Arrays.asList(groupInfos)));
                SQLiteCacheHelper groupDb = new GroupDB(model.mAppState.mContext);
                // Each table gets its own transaction; an exception is printed, not rethrown, so
                // commitTrans is skipped but endTrans and closeDatabase still run and the later
                // steps continue.
                try {
                    groupDb.beginTrans();
                    if (!d0.b(groupIds)) {
                        for (String groupId : groupIds) {
                            groupDb.delete("id=?", new String[]{groupId});
                        }
                    }
                    groupDb.commitTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    groupDb.endTrans();
                    groupDb.closeDatabase();
                }
                // 同时删除分组下的应用
                SQLiteCacheHelper appGroupDb = new AppGroupDB(model.mAppState.mContext);
                try {
                    appGroupDb.beginTrans();
                    if (!d0.b(groupIds)) {
                        for (String groupId : groupIds) {
                            // Rows are matched on group_id, so every app entry stored under the
                            // deleted group is removed.
                            appGroupDb.delete("group_id=?", new String[]{groupId});
                        }
                    }
                    appGroupDb.commitTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    appGroupDb.endTrans();
                    appGroupDb.closeDatabase();
                }
            }

            // The deleted group itself is dropped, whatever its position field holds after an
            // earlier delete or a drag.
            GroupInfoAdapter adapter = mAdapter;
            Iterator<GroupInfo> iterator = adapter.mGroupInfos.iterator();
            while (iterator.hasNext()){
                // Removal compares by identity, so only the exact object taken from mGroupInfos is
                // dropped.
                if (groupInfo == iterator.next()) iterator.remove();
            }
            adapter.notifyDataSetChanged();
        } else {
            GroupInfo groupInfo = mGroupInfos.get(position);
            // The popup gets the whole group list and the app map, not only the tapped group.
            BasePopupView popup = new AppGroupPopup(getContext(), groupInfo, mGroupInfos, mAppGroupsMap);
            // The scale calls bracket show(): 1.0 to 0.8 before the popup opens and 0.8 back to
            // 1.0 after.
            d0.startIconScaleAnimator(view, 1.0f, 0.8f, 0);

            PopupInfo popupInfo = new PopupInfo();
            popupInfo.v = getContext().getResources().getColor(R.color.default_popup_bg_color);
            popupInfo.popupAnimation = PopupAnimation.TranslateAlphaFromBottom;
            popup.popupInfo = popupInfo;
            popup.show();

            d0.startIconScaleAnimator(view, 0.8f, 1.0f, 0);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (isEditable) {
            // The drag runs on the view holder of the long-pressed child, through the shared
            // static helper.
            mItemTouchHelper.startDrag(mAppGroupView.getChildViewHolder(view));
        } else {
            ToastUtils.showShort(R.string.msg_long_click_app_group_on_uneditable);
        }
    }

    @Override
    public void bindGroupOnUpdated(ArrayList<GroupInfo> groupInfos) {
        if (d0.b(groupInfos)) {
            // A list of the same size counts as a full refresh: the held list is cleared and the
            // incoming list object takes its place.
            if (groupInfos.size() == mGroupInfos.size()) {
                mGroupInfos.clear();
                mGroupInfos = groupInfos;
            } else if (groupInfos.size() == 1) {
                GroupInfo update = groupInfos.get(0);
                for(GroupInfo group : this.mGroupInfos) {
                    if (update.id.equals(group.id)) {
                        group.groupName = update.groupName;
                        group.position = update.position;
                    }
                }
            } else {
                // Otherwise each update is matched by id; ids not already held are ignored, so
                // this path never adds or removes groups.
                for(GroupInfo update : groupInfos) {
                    for(GroupInfo group : this.mGroupInfos) {
                        if (update.id.equals(group.id)) {
                            group.groupName = update.groupName;
                            group.position = update.position;
                        }
                    }
                }
            }
            mAdapter.setGroupInfos(mGroupInfos);
        }
    }

    @Override
    public void bindAppGroupsOnAdded(GroupInfo group, AppGroupInfo... appGroupInfosArray) {
        if (!d0.b(appGroupInfosArray)) {
            // The group is appended and its apps stored as a new list under its id; a repeated id
            // replaces the map entry but adds a second list item.
            mGroupInfos.add(group);
            mAppGroupsMap.put(group.id, new ArrayList<>(Arrays.asList(appGroupInfosArray)));
            mAdapter.setGroupInfos(mGroupInfos);
        }
    }

    @Override
    public boolean onMove(int srcPosition, int targetPosition) {
        int tmp;
        // Adjacent swaps shift the items in between by one place; moving 0 to 3 in [A, B, C, D]
        // gives [B, C, D, A].
        if (srcPosition < targetPosition) {
            for (tmp = srcPosition; tmp < targetPosition; tmp++) {
                Collections.swap(mAdapter.mGroupInfos, tmp, tmp + 1);
            }
        } else {
            for (tmp = srcPosition; tmp > targetPosition; tmp--) {
                Collections.swap(mAdapter.mGroupInfos, tmp, tmp - 1);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyItemMoved(srcPosition, targetPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(int position) {

    }
}
