/*
 * Finds icon-pack apps by querying activities for a fixed list of theme intent actions, and reads
 * the selected pack from the "pref_icon_pack" preference. resetIconPack clears the icon cache,
 * stores an empty "all_apps_disable_pack" set, reloads the drawable factory's pack and forces
 * model reloads, then notifies the caller after a delay. usingValidPack and getPackProviders share
 * ICON_INTENTS, so a pack counts as valid exactly when it would also appear in the provider list.
 */
package com.quanero.android.launcher.workspace.dynamic.icon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.UserHandle;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.model.LauncherModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CustomIconUtils {
    /**
     * Both query loops walk this array in order, and usingValidPack stops at the first action the
     * selected pack answers.
     */
    public static final String[] ICON_INTENTS =
            {"com.fede.launcher.THEME_ICONPACK",
                    "com.anddoes.launcher.THEME",
                    "com.novalauncher.THEME",
                    "com.teslacoilsw.launcher.THEME",
                    "com.gau.go.launcherex.theme",
                    "org.adw.launcher.THEMES",
                    "org.adw.launcher.icons.ACTION_PICK_ICON"
            };

    public static void resetIconPack(Context context, OnIconPackAppliedCallback callback) {
        LauncherAppState app = LauncherAppState.getInstance(context);
        // The cache is emptied before reloading, so icons are rebuilt with the current pack
        // instead of being served from the cache.
        app.mIconCache.mCache.clear();
        final UserManagerCompat userManager = UserManagerCompat.getInstance(context);
        final LauncherModel model = LauncherAppState.getInstance(context).mModel;
        HashSet<String> set = new HashSet<>();
        SharedPreferences.Editor editor = Utilities.getPrefs(context).edit();
        // An empty set replaces any stored entries. apply() writes asynchronously, but later reads
        // from the same SharedPreferences see the new value at once.
        editor.putStringSet("all_apps_disable_pack", set);
        editor.apply();
        ((CustomDrawableFactory) DrawableFactory.get(context)).reloadIconPack();

        // forceReload runs once for each user profile returned, so with two profiles the model is
        // reloaded twice.
        for (UserHandle user : userManager.getUserProfiles()) {
            model.forceReload();
        }
        if (callback != null) {
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one. The callback then fires on that thread 1000 ms later.
            new Handler().postDelayed(callback::onApplied, 1000);
        }
    }


    public static boolean usingValidPack(Context context) {
        String iconPack = getCurrentPack(context);
        // getCurrentPack defaults to an empty string, so an unset preference means no pack is in
        // use.
        if (iconPack == null || iconPack.isEmpty()) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> iCons;
        for (String ICON_INTENT : ICON_INTENTS) {
            // setPackage limits the query to the selected pack, so any matching activity for any
            // listed action makes the pack valid.
            iCons = pm.queryIntentActivities(
                    new Intent(ICON_INTENT).setPackage(iconPack),
                    PackageManager.GET_META_DATA
            );
            if (iCons.iterator().hasNext()) {
                return true;
            }
        }
        return false;
    }

    public static String getCurrentPack(Context context) {
        return Utilities.getPrefs(context).getString("pref_icon_pack", "");
    }

    public static HashMap<String, IconPack> getPackProviders(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> iCons;
        HashMap<String, IconPack> packList = new HashMap<>();


        for (String ICON_INTENT : ICON_INTENTS) {
            // Without a package filter, this lists every installed app that handles the action.
            iCons = packageManager.queryIntentActivities(new Intent(ICON_INTENT),
                    PackageManager.GET_META_DATA);
            String app;
            IconPack iconPack = null;
            for (ResolveInfo r : iCons) {
                iconPack = new IconPack();
                app = r.loadLabel(packageManager).toString();
                Drawable icon = r.loadIcon(packageManager);
                iconPack.appLabel = app;
                iconPack.icon = icon;
                iconPack.packageName = r.activityInfo.packageName;
                // Keying by package name collapses duplicates. An app that answers several actions
                // appears once, with the label and icon from the last match.
                packList.put(iconPack.packageName, iconPack);

            }
        }

        return packList;
    }

    public interface OnIconPackAppliedCallback {

        void onApplied();
    }
}
