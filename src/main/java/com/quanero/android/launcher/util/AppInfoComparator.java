/*
 * Orders apps by label, then by component name, then by user, so that when sorting the current
 * user's copy of an app comes before other profiles' copies.
 */
package com.quanero.android.launcher.util;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;

import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.Comparator;

public class AppInfoComparator implements Comparator<AppInfo> {
    public final UserHandle mMyUser;
    public final UserManagerCompat mUserManager;
    // 自定义标签比较器
    public final LabelComparator mLabelComparator;

    public AppInfoComparator(Context context) {
        mUserManager = UserManagerCompat.getInstance(context);
        mMyUser = Process.myUserHandle();
        // Label comparison goes through one LabelComparator, made once here and reused for every
        // compare.
        mLabelComparator = new LabelComparator();
    }

    /**
     * A null title or component name throws NullPointerException; each tie moves the comparison on
     * to the next key.
     */
    @Override
    public int compare(AppInfo a, AppInfo b) {
        // 先比较标签
        int result = mLabelComparator.compare(a.title.toString(), b.title.toString());
        if (result == 0) {
            // 如果标签相同，比较组件名称
            result = a.componentName.compareTo(b.componentName);
            if (result == 0) {
                // If a is in the current user, it goes first.
                // Otherwise the users are compared based on their serial numbers.
                if (mMyUser.equals(a.user)) {
                    result = -1; // a 比 b 小
                } else {
                    // Serial numbers come from UserManagerCompat and are compared as longs:
                    // serials 0 and 10 give -1, which places a first.
                    long aSerial = mUserManager.getSerialNumberForUser(a.user);
                    long bSerial = mUserManager.getSerialNumberForUser(b.user);
                    result = Long.valueOf(aSerial).compareTo(bSerial);
                }
            }
        }
        return result;
    }
}
