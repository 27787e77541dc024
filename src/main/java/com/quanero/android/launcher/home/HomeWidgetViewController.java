/*
 * Builds the home widget container: it inflates the layout, applies the saved visibility and the
 * display profile's height, and adds a default text clock. The context must resolve to a Launcher,
 * because the layout inflater comes from Launcher.getLauncher.
 */
package com.quanero.android.launcher.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.util.Utilities;
import com.quanero.android.launcher.common.widget.DefaultTextClockView;

/**
 * 管理桌面widget容器
 */
public class HomeWidgetViewController {
    public final Launcher mLauncher;
    public final Context mContext;
    public LinearLayout mWidgetContainerLayout;
    public HomeWidgetContainerView mWidgetView;

    //设置布局，设置text info等
    @SuppressLint("InflateParams")
    public HomeWidgetViewController(Context context) {
        mContext = context;
        mLauncher = Launcher.getLauncher(mContext);
        mWidgetContainerLayout = (LinearLayout) mLauncher.getLayoutInflater().inflate(R.layout.home_widget_container_view,null,false);
        mWidgetView = mWidgetContainerLayout.findViewById(R.id.home_widget_container_view);
        // Reads the same flag that HomeWidgetEditorPopup's switch writes.
        if (Utilities.getPrefs(mContext).getBoolean("pref_home_widget_container_invisible", false)) {
            mWidgetView.setVisibility(View.INVISIBLE);
        }else{
            mWidgetView.setVisibility(View.VISIBLE);
        }

        // The initial height comes from the display profile, not from the popup's height
        // preference.
        int containerHeight = LauncherAppState.getInstance(mContext).mDisplayProfile.homeWidgetContainerHeight;
        ViewGroup.LayoutParams params = mWidgetView.getLayoutParams();
        params.height = containerHeight;
        mWidgetView.setLayoutParams(params);


        // Inflated with mWidgetView as parent so it gets matching layout params, but attached
        // explicitly by addView below.
        final DefaultTextClockView widget = (DefaultTextClockView) mLauncher.getLayoutInflater().inflate(R.layout.default_text_clock_view, mWidgetView, false);
        if (widget != null) {
            mWidgetView.addView(widget);
        }

    }


}
