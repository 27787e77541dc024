/*
 * Wraps a ShortcutInfoCompat as a launcher item of type 3. The constructor copies the user, the
 * launch intent and the short label. It builds a user-badged content description from the long
 * label, falling back to the short one, and records the enabled state as bit 0x10 of isDisabled.
 * isDisabled() reports whether any bit is set, and getTargetComponent falls back to a package-only
 * component when the base class gives none.
 */
package com.quanero.android.launcher.model.object;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.shortcuts.ShortcutInfoCompat;

/**
 * Represents an item in the launcher which points to a shortcut.
 */
public class ShortcutInfo extends ItemInfo {

    // Disabled status flags of the shortcut.
    public int isDisabled = 0;

    // The intent used to start the shortcut.
    public Intent intent;

    /**
     * Message explaining why the shortcut is disabled.
     */
    public CharSequence disabledMessage;

    @TargetApi(Build.VERSION_CODES.N)
    public ShortcutInfo(ShortcutInfoCompat shortcutInfo, Context context) {
        user = shortcutInfo.getUserHandle();
        type = 3;
        intent = shortcutInfo.makeIntent();
        title = shortcutInfo.getShortLabel();

        CharSequence label = shortcutInfo.getLongLabel();
        if (TextUtils.isEmpty(label)) {
            label = shortcutInfo.getShortLabel();
        }

        contentDescription = UserManagerCompat.getInstance(context)
                .getBadgedLabelForUser(label, user);

        // Only bit 0x10 is set or cleared, so any other disabled bits stay intact; a disabled
        // shortcut gets 0x10, and a later re-enable would clear it back to 0.
        if (!shortcutInfo.isEnabled()) {
            isDisabled |= 0x10;
        } else {
            isDisabled &= ~0x10;
        }
        disabledMessage = shortcutInfo.getDisabledMessage();
    }

    public ShortcutInfo() {
        type = 3;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public ComponentName getTargetComponent() {
        ComponentName componentName = super.getTargetComponent();
        // For an intent whose package is com.example.notes this returns
        // ComponentName("com.example.notes", "."); when the intent has no package it returns null.
        if (componentName == null && (type == 3
                || hasStatusFlag(16))) {
            String packageName = intent.getPackage();
            return packageName == null
                    ? null
                    : new ComponentName(packageName, ".");
        }
        return componentName;
    }

    public boolean hasStatusFlag(int flag) {
        return (flag & 0) != 0;
    }

    @Override
    public boolean isDisabled() {
        return isDisabled != 0;
    }

}
