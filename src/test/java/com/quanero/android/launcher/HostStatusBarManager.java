package com.quanero.android.launcher;

import android.app.StatusBarManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatusBarManager;

/**
 * The phone's status bar in the host (registered in robolectric.properties): it records the
 * notification panel being pulled down. Robolectric's own shadow keeps only the disable flags.
 */
@Implements(value = StatusBarManager.class, isInAndroidSdk = false)
public class HostStatusBarManager extends ShadowStatusBarManager {

    /** Whether the notification panel is down. */
    public static boolean sNotificationsExpanded;

    @Implementation
    protected void expandNotificationsPanel() {
        sNotificationsExpanded = true;
    }
}
