package com.quanero.android.launcher.workspace.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.helper.CheckLongPressHelper;
import com.quanero.android.launcher.workspace.model.object.AppWidgetInfo;

/**
 * Header of the home list that holds the home widget. A long press anywhere on the widget, also
 * on the widget's own buttons, goes to the long-click listener.
 */
public class HomeAppWidgetContainer extends FrameLayout implements View.OnLongClickListener {
    public AppWidgetInfo appWidgetInfo;
    public OnWidgetContainerLongClickListener mLongClickListener;
    public final CheckLongPressHelper mLongPressHelper = new CheckLongPressHelper(this, this);
    public final int mSlop;
    public float mDownX, mDownY;

    public HomeAppWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Watches every touch on the widget for a long press. With a widget shown the container keeps
     * the whole gesture, so the list's own long press (the page menu) does not start too; after a
     * long press the widget gets a cancel instead of the lift, so it takes no click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                if (appWidgetInfo != null) {
                    mLongPressHelper.postCheckForLongPress();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - mDownX) > mSlop || Math.abs(event.getRawY() - mDownY) > mSlop) {
                    mLongPressHelper.cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLongPressHelper.mHasPerformedLongPress) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                mLongPressHelper.cancelLongPress();
                break;
            default:
        }
        return super.dispatchTouchEvent(event) || appWidgetInfo != null;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongClickListener == null || appWidgetInfo == null) {
            return false;
        }
        mLongClickListener.onLongClick(this, mDownX, mDownY);
        return true;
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
        /**
         * The widget in the container was long-pressed at x, y on the screen.
         */
        void onLongClick(View container, float x, float y);
    }
}
