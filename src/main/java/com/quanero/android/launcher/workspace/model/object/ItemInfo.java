package com.quanero.android.launcher.workspace.model.object;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.os.UserHandle;

/**
 * Represents an item in the launcher: an app, a folder, a shortcut, a section header or a menu item.
 * Items are compared by identity, since the model hands the same cached objects to every page.
 */
public class ItemInfo {
    /**
     * 0 app, 1 all-apps section header, 3 shortcut, 5 menu item, 9 folder.
     */
    public int type;
    public CharSequence title;
    public CharSequence contentDescription;
    public Bitmap iconBitmap;
    public UserHandle user;
    /**
     * Place of the item in its list; Home keeps it in tb_home_item.
     */
    public int position;

    public ItemInfo() {
        user = Process.myUserHandle();
    }

    public ItemInfo(int type, CharSequence title, Bitmap icon) {
        this();
        this.type = type;
        this.title = title;
        this.iconBitmap = icon;
    }

    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    public boolean isDisabled() {
        return false;
    }
}
