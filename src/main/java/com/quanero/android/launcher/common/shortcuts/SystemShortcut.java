/*
 * Built-in popup actions that are shown as type 4 rows. They carry an icon resource, a label
 * resource, a label color, and the target component and intent filled in per app. Each subclass
 * supplies the click listener that acts on the item it is given: App info opens the app details
 * screen, Uninstall starts the uninstall flow, and EmptyShortcut only shows a toast.
 */
package com.quanero.android.launcher.common.shortcuts;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.BaseShortcut;
import com.quanero.android.launcher.common.compat.LauncherAppsCompat;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.object.LauncherAppWidgetInfo;

public abstract class SystemShortcut extends BaseShortcut {

    /**
     * Label color used by Uninstall; the other actions fall back to black.
     */
    public static final int DEFAULT_RED = Color.parseColor("#E74C3C");
    /**
     * Filled in by ShortcutsDataProvider.getSystemShortcuts before the shortcut is shown.
     */
    public ComponentName componentName;

    public Intent intent;

    /**
     * ShortcutItemView applies this color to the label of type 4 rows.
     */
    public final int mLabelColor;


    public SystemShortcut(int iconResId, int labelResId) {
        this(iconResId, labelResId, Color.BLACK);
    }


    public SystemShortcut(int iconResId, int labelResId, int labelColor) {
        super(iconResId, labelResId);
        // system shortcut item type
        type = 4;
        mLabelColor = labelColor;
    }

    public static class AppInfo extends SystemShortcut {
        public AppInfo() {
            super(R.drawable.ic_information_60px, R.string.app_info_drop_target_label);
        }

        @Override
        public View.OnClickListener getOnClickListener(Launcher launcher, ItemInfo itemInfo) {
            // Resolves the component from the item's class: app, deep shortcut, system shortcut or
            // widget provider.
            return (view) -> {
                Rect sourceBounds = launcher.getViewBounds(view);
                Bundle opts = launcher.getActivityLaunchOptions(view);
                ComponentName componentName = null;
                if (itemInfo instanceof com.quanero.android.launcher.model.object.AppInfo) {
                    componentName = ((com.quanero.android.launcher.model.object.AppInfo) itemInfo).componentName;
                } else if (itemInfo instanceof com.quanero.android.launcher.model.object.ShortcutInfo) {
                    componentName = itemInfo.getTargetComponent();
                } else if (itemInfo instanceof SystemShortcut) {
                    // When the clicked item is this system shortcut itself, it uses the component
                    // copied in for the current app.
                    componentName = ((SystemShortcut) itemInfo).componentName;
                } else if (itemInfo instanceof LauncherAppWidgetInfo) {
                    componentName = ((LauncherAppWidgetInfo) itemInfo).providerName;
                }
                // For an item of any other class, or with no component, the click does nothing.
                if (componentName != null) {
                    try {
                        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(launcher);
                        launcherApps.showAppDetailsForProfile(componentName, itemInfo.user, sourceBounds, opts);
                    } catch (SecurityException | ActivityNotFoundException e) {
                        Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                        Log.e("Utilities", "Unable to launch settings", e);
                    }
                }
            };
        }
    }

    public static class Uninstall extends SystemShortcut {
        public Uninstall() {
            super(R.drawable.ic_remove_60px_red, R.string.uninstall_apps_text, DEFAULT_RED);
        }

        @Override
        public View.OnClickListener getOnClickListener(Launcher launcher, ItemInfo itemInfo) {
            return (view) -> {
                // Passes the item through unchanged; which app gets uninstalled is decided inside
                // Utilities.startUninstallActivity.
                Utilities.startUninstallActivity(launcher, itemInfo);
            };
        }
    }

    public static class EmptyShortcut extends SystemShortcut {
        public EmptyShortcut() {
            // Placeholder row with a generic icon and a "no shortcuts" label.
            super(R.drawable.ic_app_placeholder_60px, R.string.text_no_shortcuts);
        }

        @Override
        public View.OnClickListener getOnClickListener(Launcher launcher, ItemInfo itemInfo) {
            // Starts no activity; it only shows the no-shortcuts message in a short toast.
            return (view) -> {
                ToastUtils.showShort(R.string.msg_no_shortcuts_for_app);
            };
        }
    }
}
