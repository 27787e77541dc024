/*
 * Holds one platform ShortcutInfo and forwards each getter directly to it. makeIntent combines the
 * shortcut's package, activity and id into a launch intent, marked with this class's category and
 * extra. Code reading such an intent can use these to recognise a shortcut and recover its id. The
 * platform class only exists from Android 7.1, and @TargetApi just silences lint, so callers must
 * check the SDK level themselves.
 */
package com.quanero.android.launcher.workspace.shortcuts;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.UserHandle;

/**
 * Wraps an app shortcut of {@link ShortcutInfo}.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutInfoCompat {

    /**
     * The category of the intents that start app shortcuts.
     */
    public static final String INTENT_CATEGORY = "com.quanero.android.launcher.DEEP_SHORTCUT";
    /**
     * Extra key under which makeIntent stores the shortcut's id.
     */
    public static final String EXTRA_SHORTCUT_ID = "shortcut_id";

    public final ShortcutInfo mShortcutInfo;

    public ShortcutInfoCompat(ShortcutInfo shortcutInfo) {
        mShortcutInfo = shortcutInfo;
    }

    /**
     * An intent naming the shortcut's package and activity, with the shortcut id as the extra
     * "shortcut_id".
     */
    public Intent makeIntent() {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
        // RESET_TASK_IF_NEEDED brings an existing task of the target back to its root when it is
        // relaunched.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(INTENT_CATEGORY)
                .setComponent(getActivity())
                .setPackage(getPackage())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra(EXTRA_SHORTCUT_ID, getId());
    }

    public ShortcutInfo getShortcutInfo() {
        return mShortcutInfo;
    }

    public String getPackage() {
        return mShortcutInfo.getPackage();
    }

    public String getId() {
        return mShortcutInfo.getId();
    }

    public CharSequence getShortLabel() {
        return mShortcutInfo.getShortLabel();
    }

    public CharSequence getLongLabel() {
        return mShortcutInfo.getLongLabel();
    }

    public ComponentName getActivity() {
        return mShortcutInfo.getActivity();
    }

    public UserHandle getUserHandle() {
        return mShortcutInfo.getUserHandle();
    }

    /**
     * Dynamic shortcuts are published by the app at run time. The shortcuts checked by
     * isDeclaredInManifest come from its manifest.
     */
    public boolean isDynamic() {
        return mShortcutInfo.isDynamic();
    }

    public boolean isDeclaredInManifest() {
        return mShortcutInfo.isDeclaredInManifest();
    }

    public boolean isEnabled() {
        return mShortcutInfo.isEnabled();
    }

    public CharSequence getDisabledMessage() {
        return mShortcutInfo.getDisabledMessage();
    }
}
