/*
 * Turns raw touches on a scrolling list into launcher gestures, on top of normal RecyclerView
 * scrolling. onTouchEvent records where each gesture starts and arms a delayed long press through
 * CheckLongPressHelper, cancelling it once the finger moves. It reports drags past the list edges
 * to an OnViewOverSlideListener. onScrolled keeps the at-top and at-bottom flags that decide which
 * edge gestures fire, and UP or CANCEL resets each gesture's points to zero. The helper and
 * measurements are built in onFinishInflate, so the view must be inflated before it gets touches.
 */
package com.quanero.android.launcher.component.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import com.quanero.android.launcher.component.OnViewOverSlideListener;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.helper.CheckLongPressHelper;
import com.quanero.android.launcher.util.Utilities;

public class AppRecyclerView extends RecyclerView implements View.OnLongClickListener {

  /**
   * Which half of the screen the top over-slide began in, split at half of mDeviceWidth.
   */
  public enum TriggerRegion {
    HALF_OF_LEFT, HALF_OF_RIGHT
  }

  public CheckLongPressHelper mLongPressHelper;
  /**
   * Refreshed only in onScrolled; it starts true so a pull-down works before any scroll has
   * happened.
   */
  public boolean mIsScrolledToTop = true;
  public boolean mIsScrolledToBottom = false;
  public OnViewLongClickListener mLongClickListener;
  public OnViewOverSlideListener mOverScrollSlideListener;
  public int mSlop;
  public int mDeviceWidth;
  public float mActionStartX = 0, mActionStartY = 0, mActionEndX = 0, mActionEndY = 0;
  public int mHorizontalTriggerDistance, mVerticalTriggerDistance;
  /**
   * Set by the first downward move at the top and held until UP or CANCEL, so the rest of the
   * gesture stays with the listener even if the finger moves back up.
   */
  public boolean mIsTopOverSlideActive = false;
  public boolean mIsStopHandleOverSlide = false;

  public AppRecyclerView(Context context, AttributeSet attrs){
    super(context, attrs, 0);
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    mLongPressHelper = new CheckLongPressHelper(this, this);
    mLongPressHelper.mLongPressTimeout = 500;
    mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    // Both trigger distances are 50 dp converted to pixels, e.g. 150 px on a density-3 screen.
    mVerticalTriggerDistance = mHorizontalTriggerDistance = SizeUtils.dp2px(50.0f);
    mDeviceWidth = InvariantDeviceProfile.getInstance(getContext()).deviceWidthPx;
  }

  @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mLongPressHelper.postCheckForLongPress();
        initializeActionStart(event);
        break;
      case MotionEvent.ACTION_MOVE:
        // Start is captured here too, since initializeActionStart only fills coordinates still at
        // zero.
        initializeActionStart(event);
        if (!Utilities.pointInView(this, event.getX(), event.getY(), mSlop)) {
          cancelLongPress();
        }
        // A drag of more than 20 px on either axis from the start point counts as a scroll, not a
        // long press.
        if (Math.abs(event.getX() - mActionStartX) > 20 || Math.abs(event.getY() - mActionStartY) > 20) {
          cancelLongPress();
        }
        if (!mIsStopHandleOverSlide) {
          if (mIsScrolledToTop && event.getY() - mActionStartY > 0 && null != mOverScrollSlideListener) {
            TriggerRegion triggerRegion;
            // Integer half width: on a 1080 px screen a start at x = 600 gives HALF_OF_RIGHT and x
            // = 540 gives HALF_OF_LEFT.
            if (mActionStartX > mDeviceWidth / 2) {
              triggerRegion = TriggerRegion.HALF_OF_RIGHT;
            } else {
              triggerRegion = TriggerRegion.HALF_OF_LEFT;
            }
            // The listener gets the current downward distance from the start point, again on every
            // move while that distance stays positive.
            mOverScrollSlideListener.onTopOverSlide(triggerRegion, event.getY() - mActionStartY);
            mIsTopOverSlideActive = true;
          }
          // while the top over-slide is in progress the list itself must not scroll
          if (mIsTopOverSlideActive) {
            return false;
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        cancelLongPress();
        mActionEndX = event.getX();
        mActionEndY = event.getY();
        // Bottom over-slide needs the list at its end and a net upward travel greater than the
        // trigger distance, e.g. start y 900 and end y 700 pass a 150 px trigger.
        if (mIsScrolledToBottom && mActionStartY - mActionEndY > mVerticalTriggerDistance
            && null != mOverScrollSlideListener) {
          if (LauncherProfile.DEBUG_MODE) {
            Log.d("AppRecyclerView", "handleBottomOverScroll: invoked");
          }
          mOverScrollSlideListener.onBottomOverSlide();
        } else if (mIsScrolledToTop) {
        }
        // Release is reported only if a top over-slide actually began in this gesture.
        if (mIsTopOverSlideActive && mIsScrolledToTop && null != mOverScrollSlideListener) {
          mOverScrollSlideListener.onTopOverSlideRelease();
        }
        // clear data
        mActionStartX = 0;
        mActionStartY = 0;
        mActionEndX = 0;
        mActionEndY = 0;
        mIsTopOverSlideActive = false;
        break;
      case MotionEvent.ACTION_CANCEL:
        cancelLongPress();
        // Cancel gives the listener the same release as UP but never fires a bottom over-slide.
        if (mIsTopOverSlideActive && mIsScrolledToTop && null != mOverScrollSlideListener) {
          mOverScrollSlideListener.onTopOverSlideRelease();
        }
        // clear data
        mActionStartX = 0;
        mActionStartY = 0;
        mActionEndX = 0;
        mActionEndY = 0;
        mIsTopOverSlideActive = false;
        break;
      default:
    }
    // Every action except a move during an active top over-slide still reaches RecyclerView's own
    // handling.
    return super.onTouchEvent(event);
  }

  /**
   * Cancels both the framework's pending long press and the helper's own delayed check.
   */
  @Override public void cancelLongPress() {
    super.cancelLongPress();
    mLongPressHelper.cancelLongPress();
  }

  /**
   * Zero marks an unset coordinate, so only the first nonzero X and Y of a gesture are kept until
   * the reset on UP or CANCEL.
   */
  public final void initializeActionStart(MotionEvent event) {
    if (0 == mActionStartX) {
      mActionStartX = event.getX();
    }
    if (0 == mActionStartY) {
      mActionStartY = event.getY();
    }
  }

  /**
   * Consumes the long press only when a listener is set, passing where the gesture started rather
   * than where the finger is now.
   */
  @Override public boolean onLongClick(View v) {
    if (null != mLongClickListener) {
      mLongClickListener.onLongClick(v, mActionStartX, mActionStartY);
      return true;
    } else {
      return false;
    }
  }

  /**
   * canScrollVertically(1) false means no content below, (-1) false means none above; both flags
   * are true when the content fits.
   */
  @Override public void onScrolled(int dx, int dy) {
    super.onScrolled(dx, dy);
    mIsScrolledToBottom = !canScrollVertically(1);
    mIsScrolledToTop = !canScrollVertically(-1);
    if (LauncherProfile.DEBUG_MODE) {
      Log.d("AppRecyclerView",
          "onOverScrolled: isScrolledToTop(" + mIsScrolledToTop + "), isScrolledToBottom(" + mIsScrolledToBottom
              + ")");
    }
  }

  public void setOnViewLongClickListener(OnViewLongClickListener longClickListener) {
    this.mLongClickListener = longClickListener;
  }


  public void setOverScrollSlideListener(OnViewOverSlideListener listener) {
    this.mOverScrollSlideListener = listener;
  }

  /**
   * When true, moves skip top over-slide handling, while a swipe up at the bottom still fires on
   * release.
   */
  public void setStopHandleOverSlide(boolean stopHandleOverSlide) {
    mIsStopHandleOverSlide = stopHandleOverSlide;
  }
}
