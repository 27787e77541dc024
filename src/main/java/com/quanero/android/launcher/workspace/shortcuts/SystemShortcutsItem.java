/*
 * Defines the two fixed menu entries, app details and uninstall, as BaseMenuItem subclasses.
 * Before display, each entry is stamped with the target app's component, intent and user, and
 * getIntent exposes that intent. At click time each entry builds a listener from the activity and
 * item passed to it, not from its own fields.
 */
package com.quanero.android.launcher.workspace.shortcuts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.compat.LauncherAppsCompat;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.model.object.AppWidgetInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.object.ShortcutInfo;

// 系统快捷方式：应用信息与卸载应用
public abstract class SystemShortcutsItem extends BaseMenuItem {

    /**
     * Copied from the app's AppInfo. The app-details listener falls back to this field when the
     * clicked item is itself a SystemShortcutsItem.
     */
    public ComponentName componentName;
    public Intent intent;

    /**
     * The icon and label colour are theme attributes, which MenuItemView resolves. This
     * constructor uses the menu's text colour.
     */
    public SystemShortcutsItem(int iconResId, int labelResId) {
        super(iconResId, labelResId);
    }

    /**
     * Here labelColor can take a theme attribute id, as Uninstall passes R.attr.colorDeleteText.
     */
    public SystemShortcutsItem(int iconResId, int labelResId, int labelColor) {
        super(iconResId, labelResId, labelColor);
    }

    /**
     * The app's launch intent, so getTargetComponent() names the app the menu was opened for.
     */
    @Override
    public Intent getIntent() {
        return intent;
    }

    /**
     * Shares its simple name with the model AppInfo class, which is why the listener below names
     * that class in full.
     */
    public static class AppInfo extends SystemShortcutsItem {

        public AppInfo() {
            super(R.attr.iconAppInfo,
                    R.string.app_info_drop_target_label);
        }

        @Override
        public View.OnClickListener getOnClickListener(final Activity activity,
                                                       final ItemInfo itemInfo) {
            // The activity argument is cast to Launcher, so this listener only works when shown
            // from a Launcher activity.
            return view -> {
                // 打开目标组件的应用详情页面
                Launcher launcher = (Launcher) activity;
                // The clicked view's screen bounds and launch options are both passed on to
                // showAppDetailsForProfile.
                Rect sourceBounds = launcher.getViewBounds(view);
                Bundle startActivityOptions = launcher.getActivityLaunchOptions(view);
                // The component comes from whichever of four item kinds matches. Any other kind
                // leaves it null, and the click then does nothing and shows no message.
                ComponentName componentName = null;
                if (itemInfo instanceof com.quanero.android.launcher.workspace.model.object.AppInfo) {
                    componentName = ((com.quanero.android.launcher.workspace.model.object.AppInfo) itemInfo).componentName;
                } else if (itemInfo instanceof ShortcutInfo) {
                    componentName = itemInfo.getTargetComponent();
                } else if (itemInfo instanceof SystemShortcutsItem) {
                    componentName = ((SystemShortcutsItem) itemInfo).componentName;
                } else if (itemInfo instanceof AppWidgetInfo) {
                    componentName = ((AppWidgetInfo) itemInfo).componentName;
                }

                if (componentName != null) {
                    try {
                        LauncherAppsCompat.getInstance(launcher).showAppDetailsForProfile(componentName,
                                itemInfo.user, sourceBounds, startActivityOptions);
                    } catch (SecurityException | ActivityNotFoundException e) {
                        // Only a SecurityException or ActivityNotFoundException is caught; it is
                        // shown as a short toast and logged, and other exceptions propagate.
                        Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT)
                                .show();
                        Log.e("Utilities", "Unable to launch settings", e);
                    }
                }
            };
        }
    }

    /**
     * 快速方式-卸载应用
     */
    public static class Uninstall extends SystemShortcutsItem {

        public Uninstall() {
            // Uninstall draws its label in the theme's delete text colour.
            super(R.attr.iconUninstallApp, R.string.uninstall_apps_text, R.attr.colorDeleteText);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity launcher, final ItemInfo itemInfo) {
            // The listener captures the activity and the item when it is created and hands both to
            // Utilities.startUninstallActivity on each click.
            return view -> Utilities.startUninstallActivity(launcher, itemInfo);
        }
    }
}
