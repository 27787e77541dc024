/*
 * Manages the icon pack chosen in preferences. It checks whether the stored package answers any
 * known icon-pack theme intent. Reset clears the memory and database icon caches, empties the
 * disabled-pack set, reloads the pack in the drawable factory, forces a model reload, and calls
 * back after one second.
 */
package com.quanero.android.launcher.common.dynamic.icon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.UserHandle;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.common.compat.UserManagerCompat;
import com.quanero.android.launcher.common.graphics.DrawableFactory;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.model.IconCache;
import com.quanero.android.launcher.model.LauncherModel;

import java.util.HashSet;
import java.util.List;

public class CustomIconUtils {

    /**
     * Tried in this order by usingValidPack; the first intent that resolves to an activity ends
     * the search.
     */
    public static final String[] ICON_INTENTS = {
            "com.fede.launcher.THEME_ICONPACK",
            "com.anddoes.launcher.THEME",
            "com.novalauncher.THEME",
            "com.teslacoilsw.launcher.THEME",
            "com.gau.go.launcherex.theme",
            "org.adw.launcher.THEMES",
            "org.adw.launcher.icons.ACTION_PICK_ICON"};

    public static String getCurrentPack(Context context) {
        SharedPreferences prefs = Utilities.getPrefs(context);
        // Returns the empty string when unset, which makes usingValidPack return false.
        return prefs.getString("pref_icon_pack", "");
    }

    public static boolean usingValidPack(Context context) {
        String currentPack = getCurrentPack(context);
        if (currentPack != null && !currentPack.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            for (String intentName : ICON_INTENTS) {
                Intent intent = new Intent(intentName).setPackage(currentPack);
                // Restricted to the stored package by setPackage, so only that package's
                // activities can match.
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
                if (!list.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }



    public interface OnIconPackAppliedCallback {
        void onApplied();
    }

    public static void resetIconPack(final Context context, OnIconPackAppliedCallback callback) {
        final IconCache iconCache = LauncherAppState.getInstance(context).mIconCache;
        // Empties both the in-memory map and the stored icon table through the open helper's
        // clearDB.
        iconCache.mCache.clear();
        iconCache.mIconDb.mOpenHelper.clearDB(iconCache.mIconDb.mOpenHelper.getWritableDatabase());

        UserManagerCompat userManager = UserManagerCompat.getInstance(context);
        LauncherAppState mApp = LauncherAppState.getInstance(context);
        LauncherModel mModel = mApp.mModel;
        HashSet<String> packages = new HashSet<>();
        SharedPreferences.Editor editor = Utilities.getPrefs(context).edit();
        // Stores an empty set under "all_apps_disable_pack"; apply writes asynchronously.
        editor.putStringSet("all_apps_disable_pack", packages);
        editor.apply();

        ((CustomDrawableFactory) DrawableFactory.get(context)).reloadIconPack();
        for (UserHandle user : userManager.getUserProfiles()) {
            mModel.forceReload();
        }

        if (callback != null) {
            // A no-argument Handler binds to the calling thread's Looper. This method must
            // therefore run on a thread with a Looper, and the callback fires on that thread about
            // 1000 ms later.
            new Handler().postDelayed(callback::onApplied, 1000);
        }
    }
}
