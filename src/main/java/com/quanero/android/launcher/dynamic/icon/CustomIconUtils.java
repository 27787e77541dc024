/*
 * Helpers for icon packs: listing installed packs, checking that the selected pack still answers a
 * known theme intent, and rebuilding icons after a change. The selected pack is the package name
 * stored under pref_icon_pack, and it is empty when none is set. refreshIcons clears cached icons
 * and has the drawable factory reload its pack mapping. It then forces the model to reload and
 * optionally notifies the caller.
 */
package com.quanero.android.launcher.dynamic.icon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.UserHandle;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.dynamic.icon.CustomDrawableFactory;
import com.quanero.android.launcher.workspace.model.LauncherModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CustomIconUtils {

    /**
     * Intent actions that icon-pack apps declare activities for; a package counts as a pack if it
     * resolves at least one of them.
     */
    public static final String[] ICON_INTENTS = {
            "com.fede.launcher.THEME_ICONPACK",
            "com.anddoes.launcher.THEME",
            "com.novalauncher.THEME",
            "com.teslacoilsw.launcher.THEME",
            "com.gau.go.launcherex.theme",
            "org.adw.launcher.THEMES",
            "org.adw.launcher.icons.ACTION_PICK_ICON"
    };

    public static void refreshIcons(Context context, OnIconPackAppliedCallback callback) {
        LauncherAppState.getInstance(context).mIconCache.mCache.clear();
        UserManagerCompat userManager = UserManagerCompat.getInstance(context);
        LauncherModel model = LauncherAppState.getInstance(context).mModel;
        Utilities.getPrefs(context).edit().putStringSet("all_apps_disable_pack", new HashSet<>()).apply();
        ((CustomDrawableFactory) DrawableFactory.get(context)).reloadIconPack();
        for (UserHandle user : userManager.getUserProfiles()) {
            model.forceReload();
        }
        if (callback != null) {
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one; the callback fires about one second later.
            new Handler().postDelayed(callback::onApplied, 1000);
        }
    }

    public static boolean usingValidPack(Context context) {
        final String iconPack = getCurrentPack(context);
        // An empty selection returns false without querying; otherwise the first intent that
        // resolves an activity inside that package returns true.
        if (iconPack != null && !iconPack.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            for (String intent : ICON_INTENTS) {
                List<ResolveInfo> infos = pm.queryIntentActivities(new Intent(intent).setPackage(iconPack),
                        PackageManager.GET_META_DATA);
                if (infos.iterator().hasNext()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getCurrentPack(Context context) {
        return Utilities.getPrefs(context).getString("pref_icon_pack", "");
    }

    public interface OnIconPackAppliedCallback {
        void onApplied();
    }

    public static HashMap<String, IconPack> getPackProviders(Context context) {
        PackageManager pm = context.getPackageManager();
        HashMap<String, IconPack> installedPacks = new HashMap<>();

        for (String intent : ICON_INTENTS) {
            List<ResolveInfo> infos = pm.queryIntentActivities(new Intent(intent),
                    PackageManager.GET_META_DATA);
            for (ResolveInfo info : infos) {
                IconPack pack = new IconPack();
                pack.appLabel = info.loadLabel(pm).toString();
                pack.icon = info.loadIcon(pm);
                pack.packageName = info.activityInfo.packageName;
                // Entries are keyed by package name, so a pack answering several intents appears
                // once, and the entry built for the last matching intent replaces earlier ones.
                installedPacks.put(info.activityInfo.packageName, pack);
            }
        }

        return installedPacks;
    }
}
