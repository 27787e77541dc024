/*
 * Reaches the platform's widget service through one process-wide instance, created lazily under a
 * lock from the application context. getLauncherAppWidgetInfo turns a bound widget id into the
 * launcher's own provider info. getAllProviders gathers installed providers either for one package
 * and user or, through UserManagerCompat, across every user profile.
 */
package com.quanero.android.launcher.compat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.UserHandle;

import com.quanero.android.launcher.util.PackageUserKey;
import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installed widget providers and the bound widgets through {@link AppWidgetManager}.
 */
public class AppWidgetManagerCompat {

    public static final Object sInstanceLock = new Object();
    public static AppWidgetManagerCompat sInstance;

    public static AppWidgetManagerCompat getInstance(Context context) {
        // The lock makes the null check and the creation one step, so two threads racing on first
        // use still share a single instance.
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                // The application context is kept instead of the caller's, so this long-lived
                // instance holds on to no activity.
                sInstance = new AppWidgetManagerCompat(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public final AppWidgetManager mAppWidgetManager;
    public final Context mContext;

    public AppWidgetManagerCompat(Context context) {
        mContext = context;
        mAppWidgetManager = AppWidgetManager.getInstance(context);
    }

    /**
     * The provider of a bound widget, or null when the id is not bound.
     */
    public LauncherAppWidgetProviderInfo getLauncherAppWidgetInfo(int appWidgetId) {
        AppWidgetProviderInfo info = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        return info == null ? null : LauncherAppWidgetProviderInfo.fromProviderInfo(mContext, info);
    }

    /**
     * The providers of one package and user, or with a null key those of every user profile.
     */
    public List<AppWidgetProviderInfo> getAllProviders(PackageUserKey packageUser) {
        // A key narrows the query to its own user; without one, each profile listed by
        // UserManagerCompat is asked in turn.
        List<UserHandle> users = packageUser == null
                ? UserManagerCompat.getInstance(mContext).getUserProfiles()
                : Collections.singletonList(packageUser.mUser);
        List<AppWidgetProviderInfo> providers = new ArrayList<>();
        for (UserHandle user : users) {
            for (AppWidgetProviderInfo info : mAppWidgetManager.getInstalledProvidersForProfile(user)) {
                // With a key, only providers whose package name equals the key's are kept; without
                // one, every provider of every profile goes into the list, grouped by profile in
                // the order the profiles are listed.
                if (packageUser == null
                        || info.provider.getPackageName().equals(packageUser.mPackageName)) {
                    providers.add(info);
                }
            }
        }
        return providers;
    }
}
