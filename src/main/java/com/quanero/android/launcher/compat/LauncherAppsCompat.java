/*
 * Wraps the LauncherApps system service in one lazily created, process-wide instance. It lists
 * launchable activities, opens an app's main activity or its details screen in a given user
 * profile, and passes package events on. Listeners implement OnAppsChangedCallbackCompat, and
 * addOnAppsChangedCallback wraps each one in a WrappedCallback, which forwards every platform
 * callback one to one with the same arguments.
 */
package com.quanero.android.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.List;

/**
 * Lists the launchable activities and reports package changes through {@link LauncherApps}.
 */
public class LauncherAppsCompat {

    /**
     * Receives the package events of every user profile.
     */
    public interface OnAppsChangedCallbackCompat {
        void onPackageRemoved(String packageName, UserHandle user);

        void onPackageAdded(String packageName, UserHandle user);

        void onPackageChanged(String packageName, UserHandle user);

        /**
         * replacing is true when the packages come back as part of being updated rather than on
         * their own.
         */
        void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing);

        /**
         * replacing is true when the packages go away only for an update and are expected to
         * return.
         */
        void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing);

        /**
         * Suspended packages stay installed, but their apps cannot be started until they are
         * unsuspended.
         */
        void onPackagesSuspended(String[] packageNames, UserHandle user);

        void onPackagesUnsuspended(String[] packageNames, UserHandle user);
    }

    public static final Object sInstanceLock = new Object();
    public static LauncherAppsCompat sInstance;

    public static LauncherAppsCompat getInstance(Context context) {
        // The lock makes the null check and the creation one step, so concurrent first calls end
        // up with the same instance.
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                // Only the application context is used, so the shared instance keeps no activity
                // alive.
                sInstance = new LauncherAppsCompat(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public final LauncherApps mLauncherApps;

    public LauncherAppsCompat(Context context) {
        // The service is looked up once and held for the life of the instance.
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /**
     * The launchable activities of the user, of one package or, with a null name, of all.
     */
    public List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
        return mLauncherApps.getActivityList(packageName, user);
    }

    /**
     * Opens the component's main activity in the given profile; sourceBounds and opts are handed
     * to startMainActivity unchanged.
     */
    public void startActivityForProfile(ComponentName component, UserHandle user,
                                        Rect sourceBounds, Bundle opts) {
        mLauncherApps.startMainActivity(component, user, sourceBounds, opts);
    }

    public void showAppDetailsForProfile(ComponentName component, UserHandle user,
                                         Rect sourceBounds, Bundle opts) {
        // Opens the system's details screen for the app that owns this component, in this profile.
        mLauncherApps.startAppDetailsActivity(component, user, sourceBounds, opts);
    }

    /**
     * Registers the callback for package events; they arrive on the calling thread's looper.
     */
    public void addOnAppsChangedCallback(OnAppsChangedCallbackCompat callback) {
        // Each call wraps and registers a new WrappedCallback, so the same callback added twice
        // receives each event twice.
        mLauncherApps.registerCallback(new WrappedCallback(callback));
    }

    /**
     * Hands each {@link LauncherApps.Callback} event on to the compat callback.
     */
    public static class WrappedCallback extends LauncherApps.Callback {
        public final OnAppsChangedCallbackCompat mCallback;

        public WrappedCallback(OnAppsChangedCallbackCompat callback) {
            mCallback = callback;
        }

        /**
         * Each override only forwards to the matching compat method, so a new event needs a method
         * in both the interface and this class.
         */
        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            mCallback.onPackageRemoved(packageName, user);
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            mCallback.onPackageAdded(packageName, user);
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            mCallback.onPackageChanged(packageName, user);
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            mCallback.onPackagesAvailable(packageNames, user, replacing);
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user,
                                          boolean replacing) {
            mCallback.onPackagesUnavailable(packageNames, user, replacing);
        }

        @Override
        public void onPackagesSuspended(String[] packageNames, UserHandle user) {
            mCallback.onPackagesSuspended(packageNames, user);
        }

        @Override
        public void onPackagesUnsuspended(String[] packageNames, UserHandle user) {
            mCallback.onPackagesUnsuspended(packageNames, user);
        }
    }
}
