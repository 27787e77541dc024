/*
 * Wraps a pinned shortcut as a launcher item of type 3. It copies the label, intent and enabled
 * state from ShortcutInfoCompat, and it falls back to a package-only target when no component is
 * known.
 */
package com.quanero.android.launcher.workspace.model.object;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.workspace.shortcuts.ShortcutInfoCompat;

/**
 * 快捷方式元素对象.
 */
public class ShortcutInfo extends ItemInfo {
    /**
     * Intent used to start the activity.
     */
    public Intent intent;

    /**
     * Disabled state flags; 0x10 is set while the shortcut is not enabled.
     */
    public int isDisabled = 0;

    public CharSequence disabledMessage;

    public ShortcutInfo(){
        this.type = 3;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public ShortcutInfo(ShortcutInfoCompat info, Context context) {
        user = info.getUserHandle();
        type = 3;
        intent = info.makeIntent();
        title = info.getShortLabel();
        CharSequence label = info.getLongLabel();
        if (TextUtils.isEmpty(label)) {
            label = info.getShortLabel();
        }
        // The long label, or the short one when the long label is empty, is passed with the owning
        // user to get the badged content description.
        contentDescription = UserManagerCompat.getInstance(context)
                .getBadgedLabelForUser(label, user);
        // isDisabled is still 0 at this point, so an enabled shortcut stores 0 and a disabled one
        // stores 0x10 (16).
        isDisabled = info.isEnabled() ? isDisabled & ~0x10
                : isDisabled | 0x10;
        disabledMessage = info.getDisabledMessage();
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public ComponentName getTargetComponent() {
        ComponentName cn = super.getTargetComponent();
        // With no component from the base item, a type 3 shortcut returns a ComponentName built
        // from the intent's package with "." as the class, or null when the intent names no
        // package.
        if (cn == null && (type == 3 || hasStatusFlag(16))) {
            String packageName = intent.getPackage();
            return packageName == null
                    ? null
                    : new ComponentName(packageName, ".");
        } else {
            return cn;
        }
    }

    public boolean hasStatusFlag(int flag) {
        return (flag & 0) != 0;
    }

    @Override
    public boolean isDisabled() {
        // Any set bit counts as disabled, not only 0x10.
        return isDisabled != 0;
    }
}
