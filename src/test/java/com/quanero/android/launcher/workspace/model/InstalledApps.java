/*
 * Registers fake launchable apps with Robolectric so that the launcher model finds them. Each
 * install puts a PackageInfo with one activity into the shadow package manager and the matching
 * LauncherActivityInfo into the shadow LauncherApps; uninstall takes both out again.
 * resetSingletons clears the launcher's static instances. Tests call it in setup and then install
 * apps before the model loads.
 */
package com.quanero.android.launcher.workspace.model;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.google.common.collect.Multimap;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.compat.AppWidgetManagerCompat;
import com.quanero.android.launcher.compat.LauncherAppsCompat;
import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.workspace.shortcuts.DeepShortcutManager;

import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Installs and removes launchable apps in the host's package manager and LauncherApps. */
public final class InstalledApps {

    private InstalledApps() {
    }

    /** Forgets the singletons of an earlier test, which hold that test's application. */
    public static void resetSingletons() {
        LauncherAppState.instance = null;
        LauncherAppsCompat.sInstance = null;
        UserManagerCompat.sInstance = null;
        AppWidgetManagerCompat.sInstance = null;
        DeepShortcutManager.sInstance = null;
        InvariantDeviceProfile.invariantDeviceProfile = null;
    }

    /** Installs package {@code pkg} with one launchable activity {@code pkg.Main} labelled {@code label}. */
    public static LauncherActivityInfo install(Context context, String pkg, String label) {
        return install(context, pkg, label, false);
    }

    /** As {@link #install(Context, String, String)}, as a system app when {@code system} is true. */
    public static LauncherActivityInfo install(Context context, String pkg, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // The uid is 10000 plus the hash modulo 1000 made non-negative, always between 10000 and
        // 10999, since Java's % keeps the hash's sign and abs removes it; two packages whose
        // hashes match modulo 1000 share a uid.
        app.uid = 10000 + Math.abs(pkg.hashCode() % 1000);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        // A non-localized label is used as it is, with no resource lookup, so the label text here
        // is the label the launcher loads.
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = app;
        packageInfo.activities = new ActivityInfo[] {activity};
        // The package manager gets the package first; the LauncherApps entry added below refers to
        // the same ActivityInfo.
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        // LauncherActivityInfo has no constructor in the public SDK, so it is called by reflection
        // with an internal info that wraps the activity for the current user.
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, null, Process.myUserHandle())));
        // Listed under the current user, which is also the user the tests pass to AppInfo.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
        return info;
    }

    /** Uninstalls the package; LauncherApps' shadow has no removal of its own. */
    public static void uninstall(Context context, LauncherActivityInfo info) {
        // Deletes the whole package from the package manager, while only this one info is taken
        // out of LauncherApps.
        shadowOf(context.getPackageManager()).deletePackage(info.getComponentName().getPackageName());
        Multimap<?, LauncherActivityInfo> activities =
                ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "activityList");
        activities.values().remove(info);
    }
}
