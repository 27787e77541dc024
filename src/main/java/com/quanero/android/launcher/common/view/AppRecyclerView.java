/*
 * Turns vertical swipes past either end of the list into top or bottom over-scroll callbacks, and
 * forwards long presses to a listener. onScrolled keeps two flags saying whether the list is at
 * its top or bottom edge. onTouchEvent records where the gesture started and ended and compares
 * the vertical travel against a threshold. Each gesture also starts and cancels a long-press check
 * through CheckLongPressHelper, which calls back into onLongClick. Every event is still passed to
 * RecyclerView, so normal scrolling keeps working.
 */
package com.quanero.android.launcher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import com.quanero.android.launcher.common.config.LauncherConfig;
import com.quanero.android.launcher.helper.CheckLongPressHelper;
import com.quanero.android.launcher.util.Utilities;

public class AppRecyclerView extends RecyclerView implements View.OnLongClickListener{
    /**
     * Down/up coordinates are in view pixels and are zeroed after each gesture so the next
     * ACTION_DOWN can record fresh values.
     */
    public float mActionDownX = 0f;
    public float mActionDownY = 0f;
    public float mActionUpX = 0f;
    public float mActionUpY = 0f;
    public int mSlop;
    public CheckLongPressHelper mLongPressHelper;
    /**
     * Start as "at top, not at bottom" until onScrolled first updates them.
     */
    public boolean isScrolledToTop = true;
    public boolean isScrolledToBottom = false;
    public int mVerticalTriggerDistance;
    public OnViewLongClickListener onLongClickListener;
    public OnOverScrollSlideListener mOverScrollSlideListener;
    public SmartScrollChangedListener mSmartScrollChangedListener;

    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Built here rather than in the constructor, so onTouchEvent depends on inflation having
        // finished.
        mLongPressHelper = new CheckLongPressHelper(this, this);
        mLongPressHelper.mLongPressTimeout = 800;
        mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // A swipe must travel more than 100dp vertically, for example 200px at density 2.0, to
        // count as an over-scroll.
        mVerticalTriggerDistance = SizeUtils.dp2px(100.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressHelper.postCheckForLongPress();
                // A value is taken only while the field still holds its reset value of 0.
                if (0f == mActionDownX) {
                    mActionDownX = ev.getX();
                }
                if (0f == mActionDownY) {
                    mActionDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The pending long press is dropped once Utilities.pointInView, given the touch
                // slop, reports the finger as outside.
                if (!Utilities.pointInView(this, ev.getX(), ev.getY(), mSlop)) {
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
                cancelLongPress();
                mActionUpX = ev.getX();
                mActionUpY = ev.getY();

                // Bottom is tested first, and the else-if lets only one callback fire per gesture.
                // Example: at the bottom with a 200px threshold, down y=900 and up y=600 give 300
                // > 200, so onBottomOverScroll runs.
                if (isScrolledToBottom && mActionDownY - mActionUpY > mVerticalTriggerDistance) {
                    if (LauncherConfig.DEBUG_MODE) {
                        Log.d("AppRecyclerView", "handleBottomOverScroll: invoked");
                    }
                    if (mOverScrollSlideListener != null) {
                        mOverScrollSlideListener.onBottomOverScroll();
                    }
                } else if (isScrolledToTop && mActionUpY - mActionDownY > mVerticalTriggerDistance) {
                    if (LauncherConfig.DEBUG_MODE) {
                        Log.d("AppRecyclerView", "handleTopOverScroll: invoked");
                    }
                    if (mOverScrollSlideListener != null) {
                        mOverScrollSlideListener.onTopOverScroll();
                    }
                }
                if (LauncherConfig.DEBUG_MODE) {
                    Log.d("AppRecyclerView", "onTouchEvent: " +
                            "actionDownX(" + mActionDownX + "), " +
                            "actionUpX(" + mActionUpX + "), " +
                            "actionDownY(" + mActionDownY + ")," +
                            "actionUpY(" + mActionUpY + ")," +
                            "verticalTriggerDistance(" + mVerticalTriggerDistance + ")");
                }
                // Resetting here keeps one gesture's start point from leaking into the next.
                mActionDownX = 0f;
                mActionUpX = 0f;
                mActionDownY = 0f;
                mActionUpY = 0f;
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                mActionDownX = 0f;
                mActionUpX = 0f;
                mActionDownY = 0f;
                mActionUpY = 0f;
                break;
        }
        // The result from RecyclerView is always returned, so these checks never consume the
        // event.
        return super.onTouchEvent(ev);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // Also cancels the helper's own pending check, not only the framework's.
        mLongPressHelper.cancelLongPress();
    }

    @Override
    public boolean onLongClick(View v) {
        if (onLongClickListener != null) {
            onLongClickListener.onLongClick(v);
            return true;
        }
        return false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Direction 1 tests scrolling down and -1 scrolling up, so a false result means that edge
        // has been reached.
        isScrolledToBottom = !canScrollVertically(1);
        isScrolledToTop = !canScrollVertically(-1);
        if (LauncherConfig.DEBUG_MODE) {
            Log.d("AppRecyclerView", "onOverScrolled: isScrolledToTop(" + isScrolledToTop + "), isScrolledToBottom(" + isScrolledToBottom + ")");
        }
    }

    public void setOnViewLongClickListener(OnViewLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void setOverScrollSlideListener(OnOverScrollSlideListener mOverScrollSlideListener) {
        this.mOverScrollSlideListener = mOverScrollSlideListener;
    }

    public void setSmartScrollChangedListener(SmartScrollChangedListener mSmartScrollChangedListener) {
        this.mSmartScrollChangedListener = mSmartScrollChangedListener;
    }

}
