package com.quanero.android.launcher.workspace.shortcuts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;

import java.util.Collections;
import java.util.List;

/**
 * App shortcuts before Android 7.1, where the platform keeps none.
 */
public class ShortcutInfoCompatBackport {

    /**
     * The shortcuts of a package before 7.1: the platform offers none, so the list is empty.
     */
    public static List<ShortcutInfoCompat> getForPackage(Context context, LauncherApps launcherApps,
                                                         ComponentName activity, String packageName) {
        return Collections.emptyList();
    }

    /**
     * A copy of the intent without its package, so it can be started as a plain activity.
     */
    public static Intent stripPackage(Intent intent) {
        Intent newIntent = new Intent(intent);
        newIntent.setPackage(null);
        return newIntent;
    }
}
