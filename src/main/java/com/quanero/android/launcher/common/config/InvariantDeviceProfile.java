/*
 * Measures the default display and derives pixel defaults used by DisplayProfile. These cover
 * screen height, status and navigation bar heights, widget container, icon, row and padding sizes,
 * an icon resource density, and a bottom margin that depends on whether a navigation bar was
 * detected. getInstance keeps the first instance it builds in a static field and returns that one
 * for every later context.
 */
package com.quanero.android.launcher.common.config;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;

import java.util.Objects;

public class InvariantDeviceProfile {

    public int deviceHeightPx;
    public int statusBarHeightPx;
    public int navigationBarHeightPx;
    public int defaultHomeWidgetContainerHeight;
    public int defaultIconSize;
    public int defaultAppRowHeight;
    public int defaultAppIconPadding;
    public int bottomViewTopMargin = 0;
    public int bottomViewBottomMargin;

    public int iconBitmapSize;
    public int fillResIconDpi;


    /**
     * Set by the first getInstance call; the public constructor can still build independent
     * instances.
     */
    public static InvariantDeviceProfile invariantDeviceProfile = null;

    public static InvariantDeviceProfile getInstance(Context context){
        if (invariantDeviceProfile == null) {
            invariantDeviceProfile = new InvariantDeviceProfile(context);
        }
        return invariantDeviceProfile;
    }

    public InvariantDeviceProfile(Context context) {
        // Throws NullPointerException if the context returns no window service.
        Display display = Objects.requireNonNull((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Resources res = context.getResources();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        deviceHeightPx = dm.heightPixels;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // Read from the platform's status_bar_height dimension; 0 when that resource is not found.
        statusBarHeightPx = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;

        int realHeight;
        int realWidth;
        boolean hasNavigationBar;
        {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);

            realHeight = metrics.heightPixels;
            realWidth = metrics.widthPixels;

            display.getMetrics(metrics);

            int displayHeight = metrics.heightPixels;
            int displayWidth = metrics.widthPixels;

            // Compares the full screen size with the size available to apps. Any shortfall counts
            // as a navigation bar; for example, a real height of 2400 against a usable height of
            // 2274 gives true.
            hasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        }

        if(hasNavigationBar) {
            int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // Stays 0 when no bar is detected, which later selects the larger bottom margin.
            navigationBarHeightPx = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        defaultHomeWidgetContainerHeight = SizeUtils.dp2px(220.0F);
        defaultIconSize = SizeUtils.dp2px(56.0F);
        defaultAppRowHeight = SizeUtils.dp2px(150.0F);
        defaultAppIconPadding = SizeUtils.dp2px(8.0F);

        iconBitmapSize = defaultIconSize;
        // Pick the lowest density whose 48dp icon is at least iconBitmapSize
        int[] allowedDensities = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_TV, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XXXHIGH};

        fillResIconDpi = DisplayMetrics.DENSITY_XXXHIGH;
        // The loop runs from highest to lowest density, and each match overwrites the last, so the
        // final match wins. Example: if dp2px(56) is 168, only 640 qualifies (192 ≥ 168, while 480
        // gives 144). If nothing qualifies, XXXHIGH stays.
        for (int i = allowedDensities.length - 1; i >= 0; i--) {
            float scaled = allowedDensities[i] * 48f / 160f;
            if (scaled >= iconBitmapSize) {
                fillResIconDpi = allowedDensities[i];
            }
        }

        // Uses 20dp with no navigation bar and 10dp with one.
        bottomViewBottomMargin = SizeUtils.dp2px(navigationBarHeightPx == 0 ? 20.0F : 10.0F);
    }
}
