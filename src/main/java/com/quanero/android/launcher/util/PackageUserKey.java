/*
 * Value key pairing a package name with a user for use in hashed collections; two keys are equal
 * when both fields are equal.
 */
package com.quanero.android.launcher.util;

import android.os.UserHandle;

import java.util.Arrays;

/**
 * Key identifying a package for a specific user.
 */
public class PackageUserKey {
    public String mPackageName;
    public UserHandle mUser;

    public int mHashCode;

    public PackageUserKey(String packageName, UserHandle user) {
        mPackageName = packageName;
        mUser = user;
        // The hash is computed once here from both fields, and hashCode returns it unchanged.
        mHashCode = Arrays.hashCode(new Object[] {mPackageName, mUser});
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackageUserKey)) {
            return false;
        }
        PackageUserKey other = (PackageUserKey) o;
        return mPackageName.equals(other.mPackageName) && mUser.equals(other.mUser);
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }
}
