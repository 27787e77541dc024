/*
 * Centered dialog that names a new app group built from the apps checked on AllAppsPage. Its
 * listener is cast to AllAppsPage.AddAppGroup in both button handlers, which gives access to the
 * checked apps, the page behind this$0 and the popup to dismiss. Confirm rejects a name the model
 * already knows, builds one row per checked app not already grouped, writes the group row to
 * GroupDB and then the app rows to AppGroupDB, notifies the update callbacks and adds the group to
 * the shared in-memory model. Cancel clears every check and dismisses.
 */
package com.quanero.android.launcher.dock.appgroup;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import b.r.d0;

import lib.ui.popup.base.view.core.CenterPopupView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.allapps.AllAppsPage;
import com.quanero.android.launcher.common.util.SQLiteCacheHelper;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.model.LauncherModel;
import com.quanero.android.launcher.model.object.AppGroupInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.GroupInfo;
import com.quanero.android.launcher.model.persistence.AppGroupDB;
import com.quanero.android.launcher.model.persistence.GroupDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class CreateAppGroupPopup extends CenterPopupView {

    /**
     * Must be an AllAppsPage.AddAppGroup; any other implementation makes both button handlers fail
     * their cast.
     */
    public final OnActionListener mActionListener;
    public EditText mGroupName;

    public CreateAppGroupPopup(Context context, OnActionListener actionListener) {
        super(context);
        mActionListener = actionListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.create_app_group_popup_view;
    }

    @Override
    public void onCreate() {
        mGroupName = findViewById(R.id.edit_text);
        Button cancelButton = findViewById(R.id.cancel_button);
        Button confirmButton = findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener((View view) -> {
            AllAppsPage.AddAppGroup group = (AllAppsPage.AddAppGroup) this.mActionListener;
            group.this$0.mAppsGroupAdapter.setAllAppsChecked(false);
            group.popup.dismiss();
        });
        confirmButton.setOnClickListener((View view) -> {
            String name = mGroupName.getText().toString().trim();
            AllAppsPage.AddAppGroup group = (AllAppsPage.AddAppGroup) mActionListener;
            String groupName = name.trim();
            int messageRes;
            // An existing name only shows a toast; nothing is written and the popup stays open.
            if (group.this$0.mLauncher.mModel.isGroupExists(groupName)) {
                messageRes = R.string.error_group_exists;
            } else {
                // The id joins a random UUID and the name, e.g. name "Games" gives an id of the
                // form uuid + "_Games".
                String groupId = UUID.randomUUID().toString() + "_" + groupName;
                GroupInfo groupInfo = new GroupInfo(groupId, groupName);
                ArrayList<AppGroupInfo> appGroups = new ArrayList<>();
                for (AppInfo appInfo : group.checkedApps) {
                    AppGroupInfo appGroupInfo = new AppGroupInfo();
                    appGroupInfo.id = UUID.randomUUID().toString();
                    appGroupInfo.groupId = groupId;
                    appGroupInfo.appInfo = appInfo;
                    // If every checked app is already grouped, or none is checked, appGroups stays
                    // empty and the click ends in the warning toast with the popup still open.
                    if (!group.this$0.mLauncher.mModel.isAppInGroup(appGroupInfo)) {
                        appGroups.add(appGroupInfo);
                    }
                }
                if (!d0.a(appGroups)) {
                    LauncherModel model = group.this$0.mLauncher.mModel;
                    AppGroupInfo[] infos = appGroups.toArray(new AppGroupInfo[appGroups.size()]);
                    if (!d0.b(infos)) {
                        // Places the new group after the existing ones: with 4 entries in groupMap
                        // it gets position 4.
                        groupInfo.position = LauncherModel.mBgDataModel.groupMap.size();
                        SQLiteCacheHelper helper = new GroupDB(model.mAppState.mContext);
                        try {
                            helper.beginTrans();
                            ContentValues values = new ContentValues();
                            values.put("id", groupInfo.id);
                            values.put("group_name", groupInfo.groupName);
                            values.put("position", Integer.valueOf(groupInfo.position));
                            helper.insertOrReplace(values);
                            helper.commitTrans();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            // A failed group insert is logged and ends the click here, so no app
                            // rows, callback or in-memory lists are written for it.
                            helper.endTrans();
                            helper.closeDatabase();
                        }
                        // App rows are written only after the group row commits, since a failed
                        // insert returns earlier.
                        new AppGroupDB(model.mAppState.mContext).addAppGroup(infos);
                        // The callbacks run before allGroups and groupMap gain the new group.
                        model.mAppGroupUpdateCallbacks.get().bindAppGroupsOnAdded(groupInfo, infos);
                        LauncherModel.mBgDataModel.allGroups.add(groupInfo);
                        // groupMap gets its own ArrayList copy of the rows, and AppGroupPopup
                        // later edits that list in place.
                        LauncherModel.mBgDataModel.groupMap.put(groupInfo.id, new ArrayList<>(Arrays.asList(infos)));
                    }
                    // Success clears all checks and dismisses; the return skips the toast below.
                    group.this$0.mAppsGroupAdapter.setAllAppsChecked(false);
                    group.popup.dismiss();
                    return;
                }
                messageRes = R.string.warning_create_app_group;
            }
            ToastUtils.showShort(messageRes);
        });

        // Toggles the soft keyboard 300 ms after creation. java.util.Timer runs this on its own
        // background thread, not the UI thread, and the task cancels the Timer so the thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Utilities.toggleOrCloseSoftInput(CreateAppGroupPopup.this.getContext());
                timer.cancel();
            }
        }, 300L);
    }

    /**
     * Declares no methods; the handlers recover the concrete type by casting.
     */
    public interface OnActionListener {
    }
}
