/*
 * Computes device-wide pixel sizes once: the real display size from the window manager, and
 * default icon, row and widget sizes built from fixed dp values and a spacing resource.
 * getInstance builds the object lazily and keeps it in a public static field, so every later
 * caller gets the values from the first build. Two static helpers read the navigation bar and
 * status bar heights from the platform's "android" dimension resources.
 */
package com.quanero.android.launcher.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.quanero.android.launcher.R;

public class InvariantDeviceProfile {
    private static final boolean DEBUG = LauncherProfile.DEBUG_MODE;
    /**
     * Filled by the first getInstance call and never reset here, so later contexts or display
     * changes do not alter the stored sizes.
     */
    public static InvariantDeviceProfile invariantDeviceProfile = null;
    public int deviceHeightPx;
    public int deviceWidthPx;
    public int defaultIconSize;
    public int defaultAppRowHeight;
    public int defaultAppWidgetContainerHeight;
    public int defaultAppWidgetContainerWidth;
    public int iconBitmapSize;
    public int fillResIconDpi;
    public int defaultAppIconPadding;
    public int widgetCellWidth;
    public int widgetCellHeight;
    public int widgetPreviewCellWidthPx;

    public static int getNavBarHeight() {
        Resources res = Utils.getApp().getResources();
        int navBarHeightId =
                res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, so the height is
        // reported as 0 instead of failing the lookup.
        return navBarHeightId != 0
                ? res.getDimensionPixelSize(navBarHeightId)
                : 0;
    }

    public static int getStatusBarHeight() {
        Resources res = Utils.getApp().getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * The display size comes from the application context; the passed context is used only for the
     * spacing resource.
     */
    public InvariantDeviceProfile(Context context) {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // -1 marks an unknown height; the widths derived below take no special path for it.
            deviceHeightPx = -1;
        } else {
            Point point = new Point();
            // getRealSize reports the full display, including areas covered by system bars, in the
            // current orientation.
            wm.getDefaultDisplay().getRealSize(point);
            deviceHeightPx = point.y;
        }

        wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            deviceWidthPx = -1;
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            deviceWidthPx = point.x;
        }


        int defaultPaddingLeftRight =
                context.getResources().getDimensionPixelOffset(R.dimen.default_view_spacing);
        defaultAppWidgetContainerHeight = SizeUtils.dp2px(220.0F);
        // Container spans the screen minus spacing on both sides, e.g. 1080px wide with 16px
        // spacing gives 1080 - 32 = 1048px.
        defaultAppWidgetContainerWidth =
                deviceWidthPx - defaultPaddingLeftRight * 2;

        defaultIconSize = SizeUtils.dp2px(56.0F);
        defaultAppRowHeight = SizeUtils.dp2px(150.0F);
        defaultAppIconPadding = SizeUtils.dp2px(8.0F);
        iconBitmapSize = defaultIconSize;
        // These are the platform's standard density values, from ldpi (120) up to xxxhdpi (640).
        int[] densityBuckets = {120, 160, 213, 240, 320, 480, 640};
        // 640 stays the result when no bucket's 48dp size reaches the icon size.
        fillResIconDpi = DisplayMetrics.DENSITY_XXXHIGH;
        // Pick the lowest density whose 48dp icon is at least as large as the icon bitmap
        for (int i = densityBuckets.length - 1; i >= 0; i--) {
            // Example at 2x density: the icon is 112px; 640 gives 192 and 480 gives 144, both
            // large enough, while 320 gives only 96, so the downward scan stops updating at 480.
            float viewportSize = densityBuckets[i] * 48f / DisplayMetrics.DENSITY_DEFAULT;
            if (viewportSize >= iconBitmapSize) {
                fillResIconDpi = densityBuckets[i];
            }
        }
        // Preview cell is one icon plus one padding, e.g. 112 + 16 = 128px at 2x density.
        widgetPreviewCellWidthPx =
                (defaultIconSize +
                        defaultAppIconPadding);
        // Five equal columns across the padded width; integer division drops any remainder.
        widgetCellWidth = (deviceWidthPx - defaultPaddingLeftRight *
                2) / 5;
        widgetCellHeight = defaultAppRowHeight;
    }

    /**
     * No synchronization, so the first context passed in decides the stored values.
     */
    public static InvariantDeviceProfile getInstance(Context context) {
        if (invariantDeviceProfile == null) {
            invariantDeviceProfile = new InvariantDeviceProfile(context);
        }
        return invariantDeviceProfile;
    }
}
