/*
 * Builds the home card container: it inflates the container layout, applies the saved visibility
 * and the height held in the display profile, and fills it with one card picked by
 * pref_home_page_style. The card's clock text gets a font loaded from the assets and the theme's
 * main text colour, plus a shadow when the theme is not light. The context must be one that
 * Launcher.getLauncher accepts, since the inflater and the assets come from the launcher.
 */
package com.quanero.android.launcher.workspace.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.util.Utilities;

/**
 * @Description: 首页主界面的卡片界面控制器
 */
public class HomeWidgetViewController {

    public final Launcher mLauncher;
    public final ThemeManager mThemeManager;
    public final Context mContext;

    /**
     * Root of the inflated layout; it is created with no parent, so whoever uses the controller
     * has to attach it.
     */
    public LinearLayout mWidgetContainerLayout;

    /**
     * Public so the edit popup can change its visibility and height.
     */
    public HomeWidgetView mWidgetView;

    public Typeface mGoogleSansTypeface;

    @SuppressLint("InflateParams")
    public HomeWidgetViewController(Context context) {
        mContext = context;
        mLauncher = Launcher.getLauncher(mContext);
        mThemeManager = ThemeManager.getInstance(mContext);

        mWidgetContainerLayout= (LinearLayout) mLauncher.getLayoutInflater().inflate(R.layout.home_widget_container_view, null, false);

        mWidgetView = mWidgetContainerLayout.findViewById(R.id.home_widget_container_view);
        // Same key the edit popup's switch writes.
        if (Utilities.getPrefs(mContext).getBoolean("pref_home_widget_container_invisible", false)) {
            mWidgetView.setVisibility(View.INVISIBLE);
        }else {
            mWidgetView.setVisibility(View.VISIBLE);
        }

        int widgetHeight = LauncherAppState.getInstance(mContext).mDisplayProfile.homeWidgetContainerHeight;
        // The container already has layout params because it sits inside the inflated root, so its
        // height can be set here.
        ViewGroup.LayoutParams layoutParams = mWidgetView.getLayoutParams();
        layoutParams.height = widgetHeight;
        mWidgetView.setLayoutParams(layoutParams);

        mWidgetView.setOrientation(LinearLayout.VERTICAL);

        // 添加时钟天气等卡片视图
        mGoogleSansTypeface = Typeface.createFromAsset(mLauncher.getAssets(), "font/GoogleSans-Regular.ttf");
        View onScreenView = null;
        // Style 0 shows the date and weather card, style 1 the time and date card, and any other
        // value adds no card.
        int pageStyle = Utilities.getPrefs(mContext).getInt("pref_home_page_style", 0);
        switch (pageStyle) {
            case 0:
                // The parent is passed but attachToRoot is false, so the card gets params that fit
                // the container while it is added only at the end.
                onScreenView = mLauncher.getLayoutInflater().inflate(R.layout.default_date_weather_view, mWidgetView, false);
                if (onScreenView != null) {
                    // Both styles give their card the same fixed id.
                    onScreenView.setId(-9999901);

                    TextView timeView = onScreenView.findViewById(R.id.time_clock);
                    timeView.setTypeface(mGoogleSansTypeface);

                    timeView.setTextColor(mThemeManager.mMainTextColor);
                    if ( ! mThemeManager.isLightTheme()) {
                        setTextShadowLayer(timeView);
                    }

                }
                break;
            case 1:
                onScreenView = mLauncher.getLayoutInflater().inflate(R.layout.default_time_date_view, mWidgetView, false);
                if (onScreenView != null) {
                    onScreenView.setId(-9999901);

                    TextView timeView = onScreenView.findViewById(R.id.time_view);
                    TextView dateView = onScreenView.findViewById(R.id.date_view);

                    timeView.setTypeface(mGoogleSansTypeface);
                    dateView.setTypeface(mGoogleSansTypeface);

                    timeView.setTextColor(mThemeManager.mMainTextColor);
                    dateView.setTextColor(mThemeManager.mMainTextColor);
                    if ( ! mThemeManager.isLightTheme()) {
                        setTextShadowLayer(timeView, dateView);
                    }
                }
                break;
            default:
        }


        // Null for unknown styles, so in that case the container stays empty.
        if (onScreenView != null) mWidgetView.addView(onScreenView);

    }

    /**
     * Returns at once for an empty array; otherwise gives each view a one-pixel shadow offset one
     * pixel right and down, in the light-theme text colour.
     */
    public final void setTextShadowLayer(TextView... views) {
        if (UiUtils.isArrayEmpty(views)) {
            return ;
        }
        for (TextView view : views) {
            view.setShadowLayer(1.0f, 1.0f, 1.0f, ThemeManager.LIGHT_THEME_TEXT_COLOR);
        }
    }
}
