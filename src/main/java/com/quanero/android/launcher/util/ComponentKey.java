/*
 * Pairs a component name with a user handle so it can serve as a map or set key: two keys are
 * equal when both parts are equal, and the hash, fixed at construction, follows the same two
 * parts, so equal keys always hash alike.
 */
package com.quanero.android.launcher.util;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Arrays;

/**
 * Key identifying a component for a specific user.
 */
public class ComponentKey {

    public final ComponentName componentName;
    public final UserHandle user;

    /**
     * Hash is computed once from the constructor arguments.
     */
    public final int mHashCode;

    public ComponentKey(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
        mHashCode = Arrays.hashCode(new Object[] {componentName, user});
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        // This key's componentName and user must be non-null, since both are dereferenced here.
        return componentName.equals(other.componentName) && user.equals(other.user);
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }
}
