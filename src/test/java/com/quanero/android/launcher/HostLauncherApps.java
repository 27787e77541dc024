package com.quanero.android.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's launcher-apps service in the host (registered in robolectric.properties): a
 * shortcut query that asks for dynamic shortcuts answers with the apps' shortcuts that match (the
 * host's apps have only the ones given through addDynamicShortcut). Robolectric's own shadow
 * refuses every query but "dynamic and pinned", and a launcher asks for "dynamic and manifest".
 * As on a phone, the home app may read shortcuts, and starting a shortcut or an app's details
 * starts the activity that the system would start.
 */
@Implements(LauncherApps.class)
public class HostLauncherApps extends ShadowLauncherApps {

    @Implementation
    @Override
    protected List<ShortcutInfo> getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user) {
        int flags = ReflectionHelpers.getField(query, "mQueryFlags");
        if ((flags & LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC) == 0) {
            return new ArrayList<>();
        }
        query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
        return super.getShortcuts(query, user);
    }

    @Implementation
    @Override
    protected boolean hasShortcutHostPermission() {
        return true;
    }

    /** Starts the shortcut's own intent; a disabled or unknown shortcut starts nothing. */
    @Implementation
    @Override
    protected void startShortcut(String packageName, String shortcutId, Rect sourceBounds,
                                 Bundle startActivityOptions, UserHandle user) {
        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery()
                .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC)
                .setPackage(packageName);
        for (ShortcutInfo shortcut : getShortcuts(query, user)) {
            if (shortcut.getId().equals(shortcutId) && shortcut.isEnabled()) {
                Intent intent = new Intent(shortcut.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setSourceBounds(sourceBounds);
                RuntimeEnvironment.getApplication().startActivity(intent, startActivityOptions);
                return;
            }
        }
        throw new ActivityNotFoundException("Shortcut could not be started: " + shortcutId);
    }

    @Implementation
    @Override
    protected void startAppDetailsActivity(ComponentName component, UserHandle user,
                                           Rect sourceBounds, Bundle opts) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", component.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setSourceBounds(sourceBounds);
        RuntimeEnvironment.getApplication().startActivity(intent, opts);
    }
}
