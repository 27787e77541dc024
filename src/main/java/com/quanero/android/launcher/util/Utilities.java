package com.quanero.android.launcher.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.TransactionTooLargeException;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;

/**
 * Various utilities shared by the launcher.
 */
public final class Utilities {

    public static final boolean ATLEAST_LOLLIPOP_MR1 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    public static final boolean ATLEAST_MARSHMALLOW =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static final boolean ATLEAST_NOUGAT =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public static final boolean ATLEAST_NOUGAT_MR1 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;

    public static final boolean ATLEAST_OREO =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    public static final boolean ATLEAST_P =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * The preferences file every launcher setting is kept in.
     */
    public static final String SHARED_PREFERENCES_KEY = "pref_com_quanero_android_launcher";

    private Utilities() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
    }

    /**
     * Position of a view's top left corner on the screen.
     */
    public static class ViewLocation {
        public int locationX;
        public int locationY;
    }

    public static ViewLocation getViewLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ViewLocation viewLocation = new ViewLocation();
        viewLocation.locationX = location[0];
        viewLocation.locationY = location[1];
        return viewLocation;
    }

    /**
     * Vibrates for the given milliseconds; does nothing on a device without a vibrator.
     */
    public static void showVibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Pulls down the notification panel through the status bar service.
     */
    public static void openNotifications(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
        } catch (Exception e) {
            Log.e("Utilities", "Unable to open notifications", e);
        }
    }

    /**
     * True when a binder call failed because its data was too large or the other side died.
     */
    public static boolean isBinderSizeError(Exception e) {
        return e.getCause() instanceof TransactionTooLargeException
                || e.getCause() instanceof DeadObjectException;
    }

    /**
     * True when the point, in the view's own coordinates, lies within the view widened by slop.
     */
    public static boolean pointInView(View v, float localX, float localY, float slop) {
        return localX >= -slop && localY >= -slop && localX < (v.getWidth() + slop)
                && localY < (v.getHeight() + slop);
    }

    /**
     * Asks the system to uninstall the item's package for the item's user.
     */
    public static boolean startUninstallActivity(Activity activity, ItemInfo info) {
        ComponentName cn = info.getTargetComponent();
        if (cn == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", cn.getPackageName(), cn.getClassName()))
                .putExtra(Intent.EXTRA_USER, info.user)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
        return true;
    }
}
