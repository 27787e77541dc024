/** Stand-in for the popup library that the launcher was built with (not served by any registry): the base popup view, shown over its activity's window. */
package lib.ui.popup.base.view.core;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.popup.core.PopupInfo;

import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.enums.PopupStatus;

/**
 * A full-window layer added to the activity's decor view. The layout from getPopupLayoutId() is
 * inflated into it on the first show, and that layout's root is the popup's content. The layer
 * takes every touch and the back key while it is attached, so nothing behind it reacts.
 */
public abstract class BasePopupView extends FrameLayout {
    public static final int ANIMATION_DURATION = 300;
    // Colour of the dimmed window behind the content when PopupInfo.hasShadowBg is set.
    public static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    public boolean mCreated;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final ColorDrawable mShadow = new ColorDrawable(Color.TRANSPARENT);

    public final Runnable mAfterShow = () -> {
        popupStatus = PopupStatus.Show;
        onShow();
    };

    public final Runnable mAfterDismiss = () -> {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackground(mShadow);
    }

    /**
     * The layout shown as the popup's content; 0 when a subclass builds its content in onCreate.
     */
    public abstract int getPopupLayoutId();

    /**
     * Runs once, on the first show, after the layout is inflated: the place to look up views.
     */
    public void onCreate() {
    }

    /**
     * Runs after the popup has finished animating in.
     */
    public void onShow() {
    }

    /**
     * Runs after the popup has animated out and left the window.
     */
    public void onDismiss() {
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    /**
     * Attaches the popup over its activity's window and animates it in. A popup that is showing
     * or shown stays as it is; one that is animating out comes back.
     */
    public void show() {
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) {
            return;
        }
        mHandler.removeCallbacks(mAfterDismiss);
        if (getParent() == null) {
            ViewGroup decorView = (ViewGroup) getActivity(getContext()).getWindow().getDecorView();
            decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        popupStatus = PopupStatus.Showing;
        if (!mCreated) {
            mCreated = true;
            if (getPopupLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, true);
            }
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated();
            }
        }
        requestFocus();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow();
        }
        mShadow.setColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        ObjectAnimator.ofInt(mShadow, "alpha", 0, 255).setDuration(ANIMATION_DURATION).start();
        doShowAnimation();
        mHandler.postDelayed(mAfterShow, ANIMATION_DURATION);
    }

    /**
     * Animates the popup out, then takes it off the window. Does nothing unless it is showing or
     * shown.
     */
    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        mHandler.removeCallbacks(mAfterShow);
        popupStatus = PopupStatus.Dismissing;
        clearFocus();
        ObjectAnimator.ofInt(mShadow, "alpha", mShadow.getAlpha(), 0).setDuration(ANIMATION_DURATION).start();
        doDismissAnimation();
        mHandler.postDelayed(mAfterDismiss, ANIMATION_DURATION);
    }

    /**
     * Brings the content in as PopupInfo.popupAnimation says; with none set it fades in.
     */
    public void doShowAnimation() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        float distance = getResources().getDisplayMetrics().heightPixels;
        PopupAnimation animation = popupInfo.popupAnimation;
        content.setAlpha(animation == PopupAnimation.TranslateFromBottom ? 1f : 0f);
        content.setScaleX(animation == PopupAnimation.ScaleAlphaFromCenter ? 0.85f : 1f);
        content.setScaleY(content.getScaleX());
        content.setTranslationY(animation == PopupAnimation.TranslateFromBottom
                || animation == PopupAnimation.TranslateAlphaFromBottom ? distance : 0f);
        content.animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0f)
                .setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Plays the show animation backwards.
     */
    public void doDismissAnimation() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        float distance = getResources().getDisplayMetrics().heightPixels;
        PopupAnimation animation = popupInfo.popupAnimation;
        content.animate()
                .alpha(animation == PopupAnimation.TranslateFromBottom ? 1f : 0f)
                .scaleX(animation == PopupAnimation.ScaleAlphaFromCenter ? 0.85f : 1f)
                .scaleY(animation == PopupAnimation.ScaleAlphaFromCenter ? 0.85f : 1f)
                .translationY(animation == PopupAnimation.TranslateFromBottom
                        || animation == PopupAnimation.TranslateAlphaFromBottom ? distance : 0f)
                .setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Touches that no child takes end here. A tap outside the content's bounds closes the popup
     * when PopupInfo allows it; every touch is kept from the views behind.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            View content = getPopupContentView();
            Rect bounds = new Rect();
            if (content != null) {
                content.getHitRect(bounds);
            }
            if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * Back closes the popup when PopupInfo allows it; either way the key goes no further.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static Activity getActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
