package com.quanero.android.launcher.workspace.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.workspace.model.object.AppWidgetInfo;

/**
 * Header of the home list that holds the home widget.
 */
public class HomeAppWidgetContainer extends FrameLayout {
    public AppWidgetInfo appWidgetInfo;
    public OnWidgetContainerLongClickListener mLongClickListener;

    public HomeAppWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppWidget(AppWidgetInfo info) {
        removeAllViews();
        appWidgetInfo = info;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = info.topMargin;
        addView(info.widgetHostView, params);
    }

    public AppWidgetInfo getAppWidget() {
        return appWidgetInfo;
    }

    /**
     * Sizes the target; a view inflated without a parent has no layout params yet, so list
     * params are made for it.
     */
    public void updateViewLayoutParams(View target, int width, int height) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        target.setLayoutParams(params);
    }

    public void setWidgetViewVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setWidgetContainerLongClickListener(OnWidgetContainerLongClickListener listener) {
        mLongClickListener = listener;
    }

    public interface OnWidgetContainerLongClickListener {
    }
}
