/*
 * Wraps the platform LauncherApps service to query app shortcuts, and decides which items may show
 * them. A single instance is created lazily from the application context, guarded by a lock. query
 * uses the platform shortcut API on Android 7.1 and later, and otherwise delegates to a backport.
 */
package com.quanero.android.launcher.workspace.shortcuts;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Build;
import android.os.UserHandle;
import android.util.Log;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.object.ShortcutInfo;
import com.quanero.android.launcher.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeepShortcutManager {

    public static DeepShortcutManager sInstance;

    public final LauncherApps mLauncherApps;
    public final Context mContext;

    /**
     * Returns true only for items of type 0 that are not disabled and are not a ShortcutInfo for
     * which hasStatusFlag(3) is true and hasStatusFlag(16) is false. For example, an enabled
     * ShortcutInfo of type 0 matching that flag pair gives false.
     */
    public static boolean supportsShortcuts(ItemInfo info) {
        boolean dynamicShortcut = info instanceof ShortcutInfo;
        if (dynamicShortcut) {
            ShortcutInfo si = (ShortcutInfo) info;
            dynamicShortcut = si.hasStatusFlag(3) &&
                    !si.hasStatusFlag(16);
        }
        return !(info.type != 0 || info.isDisabled() || dynamicShortcut);
    }

    /**
     * The first caller's context decides the instance. The application context is stored so the
     * singleton does not keep an activity alive. sInstanceLock is static, so it is initialised
     * before this method can run even though it is declared below it.
     */
    public static DeepShortcutManager getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new DeepShortcutManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public static final Object sInstanceLock = new Object();

    public DeepShortcutManager(Context context) {
        mContext = context;
        mLauncherApps = (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (Utilities.ATLEAST_MARSHMALLOW && Utilities.ATLEAST_NOUGAT_MR1) {
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public final List<ShortcutInfoCompat> query(int flags, String packageName, ComponentName componentName,
                                           List<String> shortcutIds, UserHandle user) {
        if (Utilities.ATLEAST_NOUGAT_MR1) {
            LauncherApps.ShortcutQuery q = new LauncherApps.ShortcutQuery();
            q.setQueryFlags(flags);
            if (packageName != null) {
                q.setPackage(packageName);
                q.setActivity(componentName);
                q.setShortcutIds(shortcutIds);
            }
            List<android.content.pm.ShortcutInfo> shortcuts = null;
            try {
                shortcuts = mLauncherApps.getShortcuts(q, user);
            } catch (SecurityException | IllegalStateException e) {
                Log.e("DeepShortcutManager", "Failed to query for shortcuts", e);
            }
            // Both caught failures and null results become an immutable empty list, so callers
            // always get a non-null list that they must not modify.
            if (shortcuts == null) {
                return Collections.emptyList();
            }
            ArrayList<ShortcutInfoCompat> compat = new ArrayList<>(shortcuts.size());
            for (android.content.pm.ShortcutInfo s : shortcuts) {
                compat.add(new ShortcutInfoCompat(s));
            }
            return compat;
        }
        // Pre-7.1 fallback
        return ShortcutInfoCompatBackport.getForPackage(mContext, mLauncherApps, componentName, packageName);
    }
}
