package com.quanero.android.launcher.compat;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import com.quanero.android.launcher.util.Utilities;

import java.util.Collections;
import java.util.List;

/**
 * The user profiles of the device through {@link UserManager}.
 */
public class UserManagerCompat {

    public static final Object sInstanceLock = new Object();
    public static UserManagerCompat sInstance;

    public static UserManagerCompat getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new UserManagerCompat(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public final UserManager mUserManager;

    public UserManagerCompat(Context context) {
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public long getSerialNumberForUser(UserHandle user) {
        return mUserManager.getSerialNumberForUser(user);
    }

    public List<UserHandle> getUserProfiles() {
        List<UserHandle> users = mUserManager.getUserProfiles();
        return users == null ? Collections.<UserHandle>emptyList() : users;
    }

    /**
     * Before 7.0 every running user counts as unlocked.
     */
    public boolean isUserUnlocked(UserHandle user) {
        return !Utilities.ATLEAST_NOUGAT || mUserManager.isUserUnlocked(user);
    }

    /**
     * The label as read out for the user, e.g. "Work Maps" for a work profile's app.
     */
    public CharSequence getBadgedLabelForUser(CharSequence label, UserHandle user) {
        return user == null ? label : mUserManager.getBadgedLabelForUser(label, user);
    }
}
