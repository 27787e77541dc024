package com.quanero.android.launcher.shortcuts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quanero.android.launcher.BaseShortcut;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.compat.LauncherAppsCompat;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.model.LauncherAppWidgetInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.object.ShortcutInfo;
import com.quanero.android.launcher.util.Utilities;

// 系统快捷方式：应用信息与卸载应用
public abstract class SystemShortcut extends BaseShortcut {

    public static final int DEFAULT_RED = Color.parseColor("#E74C3C");

    // 标签颜色
    public final int mLabelColor;
    /**
     * These are filled per app by ShortcutsDataProvider.getSystemShortcuts before the shortcut is
     * shown.
     */
    public ComponentName componentName;
    public Intent intent;

    /**
     * Type 4 is what ShortcutItemView checks before casting to SystemShortcut. This constructor
     * uses the light-theme text color.
     */
    public SystemShortcut(int iconResId, int labelResId) {
        super(iconResId, labelResId);
        this.type = 4;
        this.mLabelColor = ThemeManager.LIGHT_THEME_TEXT_COLOR;
    }

    public SystemShortcut(int iconResId, int labelResId, int labelColor) {
        super(iconResId, labelResId);
        this.type = 4;
        this.mLabelColor = labelColor;
    }

    public static class AppInfo extends SystemShortcut {

        public AppInfo() {
            super(R.drawable.ic_info_dark_60px,
                    R.string.app_info_drop_target_label);
        }

        @Override
        public View.OnClickListener getOnClickListener(final Activity launcher,
                                                       final ItemInfo itemInfo) {
            // The launcher argument is cast to Launcher, so this listener only works when shown
            // from a Launcher activity.
            return view -> {
                // 打开目标组件的应用详情页面
                Launcher launcher1 = (Launcher) launcher;
                Rect sourceBounds = launcher1.getViewBounds(view);
                Bundle startActivityOptions = launcher1.getActivityLaunchOptions(view);
                // The component is taken from the item's concrete class. For any other class it
                // stays null and the click does nothing.
                ComponentName componentName = null;
                // The model class is fully qualified because the nested AppInfo shortcut class
                // shadows its simple name.
                if (itemInfo instanceof com.quanero.android.launcher.model.object.AppInfo) {
                    componentName = ((com.quanero.android.launcher.model.object.AppInfo) itemInfo).componentName;
                } else if (itemInfo instanceof ShortcutInfo) {
                    componentName = itemInfo.getTargetComponent();
                } else if (itemInfo instanceof SystemShortcut) {
                    componentName = ((SystemShortcut) itemInfo).componentName;
                } else if (itemInfo instanceof LauncherAppWidgetInfo) {
                    componentName = ((LauncherAppWidgetInfo) itemInfo).providerName;
                }

                if (componentName != null) {
                    // A SecurityException or missing settings activity shows a toast and logs the
                    // error instead of crashing.
                    try {
                        LauncherAppsCompat.getInstance(launcher1).showAppDetailsForProfile(componentName,
                                itemInfo.user, sourceBounds, startActivityOptions);
                    } catch (SecurityException | ActivityNotFoundException e) {
                        Toast.makeText(launcher1, R.string.activity_not_found, Toast.LENGTH_SHORT)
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
    public static class Uninstall extends SystemShortcut {

        public Uninstall() {
            // Uninstall draws both its icon and its label in DEFAULT_RED.
            super(R.drawable.ic_delete_60px_red, R.string.uninstall_apps_text, DEFAULT_RED);
        }

        @Override
        public View.OnClickListener getOnClickListener(Activity launcher, final ItemInfo itemInfo) {
            return view -> Utilities.startUninstallActivity(launcher, itemInfo);
        }
    }
}
