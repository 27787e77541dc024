package com.quanero.android.launcher;

import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's launcher-apps service in the host (registered in robolectric.properties): a
 * shortcut query that asks for dynamic shortcuts answers with the apps' shortcuts that match (the
 * host's apps have only the ones given through addDynamicShortcut). Robolectric's own shadow
 * refuses every query but "dynamic and pinned", and a launcher asks for "dynamic and manifest".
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
}
