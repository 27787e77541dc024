/*
 * Vertical card container on the home screen, which adds each child view with haptic feedback
 * turned off.
 */
package com.quanero.android.launcher.workspace.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @Description: 首页主界面的卡片界面容器
 */
public class HomeWidgetView extends LinearLayout {

    public HomeWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * A view that lacks LinearLayout params gets a fixed 900 by 400 pixel size; a view that has
     * them keeps its own.
     */
    public final void addInScreen(View v) {
        LinearLayout.LayoutParams lp = null;
        if (!(v.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            lp = new LinearLayout.LayoutParams(900, 400);
        } else {
            lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        }
        v.setHapticFeedbackEnabled(false);
        addView(v, lp);
    }
}
