/*
 * Replaces the platform icon mask string with a user-chosen shape path on Android O and above by
 * swapping the hidden static system Resources for a subclass. apply reads the stored shape name
 * from the launcher preferences and maps it to a path through the lazily built table in
 * mSupportedShapes. It then installs ResourcesOverride, so that the string lookup for
 * config_icon_mask returns that path. OverrideApplyHandler is a separate step: it empties the icon
 * cache in memory and in its database, schedules a relaunch of the home activity and kills the
 * current process.
 */
package com.quanero.android.launcher.common.dynamic.iconshape;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import b.r.d0;

import com.blankj.utilcode.util.ToastUtils;

import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.util.SQLiteCacheHelper;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.model.IconCache;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Custom icon shape override.
 */
@TargetApi(Build.VERSION_CODES.O)
public class IconShapeOverride {
    /**
     * Shape table keyed by display name; the first getSupportedShapes call fills it and every
     * later caller shares it, and apply looks up the stored preference value in it.
     */
    public static final HashMap<String, IconShape> mSupportedShapes = new HashMap<>();

    /**
     * Runnable that discards cached icons and restarts the launcher; run never returns normally,
     * because its last step kills the process.
     */
    public static class OverrideApplyHandler implements Runnable {

        public final Context mContext;

        public OverrideApplyHandler(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // Clear all the caches.
            IconCache iconCache = LauncherAppState.getInstance(mContext).mIconCache;
            // Both the in-memory entries and the icon database are cleared, so no icon built with
            // the previous mask survives the restart.
            iconCache.mCache.clear();
            SQLiteCacheHelper.MySQLiteOpenHelper openHelper = iconCache.mIconDb.mOpenHelper;
            openHelper.clearDB(openHelper.getWritableDatabase());

            try {
                // An interruption during the one-second pause is only logged, and the restart
                // still goes ahead.
                Thread.sleep(1000L);
            } catch (Exception e) {
                Log.e("IconShapeOverride", "Error waiting", e);
            }

            // Restart the launcher.
            Intent restart = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME)
                    .setPackage(mContext.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_CANCEL_CURRENT drops any earlier matching pending intent with request code 42
            // before this one is created, and FLAG_ONE_SHOT lets the new one fire only once.
            int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT
                    | PendingIntent.FLAG_ONE_SHOT;
            PendingIntent pi = PendingIntent.getActivity(mContext, 42,
                    restart, pendingIntentFlags);
            AlarmManager mgr = mContext.getSystemService(AlarmManager.class);
            // The alarm is set 50 ms ahead on the elapsed-realtime clock before the kill, so the
            // home activity is launched again after this process is gone.
            mgr.setExact(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 50, pi);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Apply the selected icon shape to all user icons.
     * <p>
     * This overrides the configured icon mask in the system resources.
     */
    public static void apply(Context context) {
        // This feature uses APIs that are supported in Oreo and above.
        if (!Utilities.ATLEAST_OREO) {
            // Below Oreo the user sees a toast and nothing is changed.
            ToastUtils.showShort(R.string.msg_alteast_oreo);
            return;
        }

        // Ensure that we are allowed to override the icon mask.
        boolean isSystemResources = false;
        // Reads the hidden static mSystem field by reflection; any failure leaves
        // isSystemResources false, which ends apply at the unsupported toast.
        try {
            Field systemField = Resources.class.getDeclaredField("mSystem");
            systemField.setAccessible(true);
            isSystemResources = systemField.get(null) == Resources.getSystem();
        } catch (Exception ignored) {
        }
        boolean hasOverlayIcons = false;
        if (isSystemResources) {
            Resources systemRes = Resources.getSystem();
            // A zero identifier means the platform has no config_icon_mask string to replace.
            int iconShapeId = systemRes.getIdentifier(
                    "config_icon_mask", "string", "android");
            hasOverlayIcons = iconShapeId != 0;
        }
        if (!hasOverlayIcons) {
            ToastUtils.showShort(R.string.msg_system_not_supported);
            return;
        }

        String shapePath = null;
        SharedPreferences prefs = context.getSharedPreferences(
                "pref_com_quanero_android_launcher",
                Context.MODE_PRIVATE);
        String iconShape = prefs.getString("pref_icon_shape", "");
        // The table is consulted only when d0.a returns false for the stored name; otherwise
        // shapePath stays null.
        if (!d0.a(iconShape)) {
            HashMap<String, IconShape> iconShapes = getSupportedShapes(context);
            // The stored value is a display name, which is the table's key: if it equals the
            // square name, shapePath becomes the square value string, and a name missing from the
            // table leaves shapePath null.
            shapePath = iconShapes.containsKey(iconShape) ? iconShapes.get(iconShape).path : null;
        }

        // With no matching shape, the current system resources are left untouched.
        if (TextUtils.isEmpty(shapePath)) {
            return;
        }

        // Override the icon mask in the system resources.
        try {
            int maskId = Resources.getSystem().getIdentifier("config_icon_mask", "string", "android");
            // The replacement is built from the current system resources' assets, display metrics
            // and configuration, and it answers only the mask id with shapePath.
            ResourcesOverride res = new ResourcesOverride(Resources.getSystem(), maskId, shapePath);
            Field systemField = Resources.class.getDeclaredField("mSystem");
            systemField.setAccessible(true);
            // The target object is null because mSystem is a static field.
            systemField.set(null, res);
        } catch (Exception e) {
            Log.e("IconShapeOverride", "Unable to override icon shape", e);
            // If installing the override fails, the stored shape is removed, so the preference no
            // longer names a shape that was not applied.
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("pref_icon_shape");
            editor.apply();
        }
    }

    /**
     * Builds the shared table on the first call from the string and drawable resources of the
     * given context; later calls ignore their context and return the same map. Entries with equal
     * display names overwrite each other, so the map can hold fewer than seven shapes.
     */
    public static HashMap<String, IconShape> getSupportedShapes(Context context) {
        if (mSupportedShapes.size() <= 0) {
            mSupportedShapes.put(context.getString(R.string.icon_shape_system_default),
                    new IconShape(
                            context.getString(R.string.icon_shape_system_default),
                            context.getDrawable(R.drawable.ic_empty_icon),
                            context.getString(R.string.icon_shape_system_default_value)));
            mSupportedShapes.put(context.getString(R.string.icon_shape_square),
                    new IconShape(
                            context.getString(R.string.icon_shape_square),
                            context.getDrawable(R.drawable.ic_icon_shape_square),
                            context.getString(R.string.icon_shape_square_value)));
            mSupportedShapes.put(context.getString(R.string.icon_shape_rounded_square),
                    new IconShape(
                            context.getString(R.string.icon_shape_rounded_square),
                            context.getDrawable(R.drawable.ic_icon_shape_rounded_square),
                            context.getString(R.string.icon_shape_rounded_square_value)));
            mSupportedShapes.put(context.getString(R.string.icon_shape_square_circle),
                    new IconShape(
                            context.getString(R.string.icon_shape_square_circle),
                            context.getDrawable(R.drawable.ic_icon_shape_square_circle),
                            context.getString(R.string.icon_shape_square_circle_value)));
            mSupportedShapes.put(context.getString(R.string.icon_shape_circle),
                    new IconShape(
                            context.getString(R.string.icon_shape_circle),
                            context.getDrawable(R.drawable.ic_icon_shape_circle),
                            context.getString(R.string.icon_shape_circle_value)));
            mSupportedShapes.put(context.getString(R.string.icon_shape_teardrop),
                    new IconShape(
                            context.getString(R.string.icon_shape_teardrop),
                            context.getDrawable(R.drawable.ic_icon_shape_tear_drop),
                            context.getString(R.string.icon_shape_teardrop_value)));
            mSupportedShapes.put(context.getString(R.string.icon_shape_cylinder),
                    new IconShape(
                            context.getString(R.string.icon_shape_cylinder),
                            context.getDrawable(R.drawable.ic_icon_shape_cylinder),
                            context.getString(R.string.icon_shape_cylinder_value)));
        }
        return mSupportedShapes;
    }

    /**
     * Resources subclass that answers one string id with a fixed value and passes every other
     * getString(int) call to the normal lookup.
     */
    public static class ResourcesOverride extends Resources {

        public final int mOverrideId;
        public final String mOverrideValue;

        public ResourcesOverride(Resources original, int id, String value) {
            super(original.getAssets(), original.getDisplayMetrics(),
                    original.getConfiguration());
            mOverrideId = id;
            mOverrideValue = value;
        }

        @Override
        public String getString(int id) {
            // For example, when mOverrideId is the config_icon_mask id, getString of that id
            // returns the chosen shape path, while super resolves any other id.
            return (id == mOverrideId) ? mOverrideValue : super.getString(id);
        }
    }
}
