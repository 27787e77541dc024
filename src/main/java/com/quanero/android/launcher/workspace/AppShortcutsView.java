/*
 * Shows a popup of app shortcut items that fades and scales in from 90% to full size, and reverses
 * that on dismiss. The content layout is inflated first, then onViewCreated builds both animator
 * sets and finds the item container, and the show and dismiss hooks hand those prebuilt sets to
 * the popup base class. Callers fill mShortcutsContainer, using getItemDividerView for separators,
 * and register mClickListener. A click forwards the item view and closes the popup, and dismissal
 * empties the container, so each showing must be filled again.
 */
package com.quanero.android.launcher.workspace;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.quanero.android.launcher.BaseShortcut;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.model.object.ShortcutInfo;

import razerdp.basepopup.BasePopupWindow;

public class AppShortcutsView extends BasePopupWindow implements View.OnClickListener {

    /**
     * Built in onViewCreated and returned unchanged by the animator hooks, so these are null until
     * the content view exists.
     */
    public AnimatorSet mShowAnimatorSet;
    public AnimatorSet mDismissAnimatorSet;

    public LinearLayout mShortcutsContainer;


    public AppShortcutClickListener mClickListener;

    public AppShortcutsView(Context context) {
        super(context);
    }

    @Override
    public Animator onCreateShowAnimator() {
        return mShowAnimatorSet;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return mDismissAnimatorSet;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.app_shortcuts_view);
    }

    @Override
    public void onViewCreated(View contentView) {
        ObjectAnimator contentAnim1 = ObjectAnimator.ofFloat(mContentView, View.ALPHA, 0.f, 1f);
        ObjectAnimator contentAnim2 = ObjectAnimator.ofFloat(mContentView, View.SCALE_X, 0.9f, 1f);
        ObjectAnimator contentAnim3 = ObjectAnimator.ofFloat(mContentView, View.SCALE_Y, 0.9f, 1f);

        mShowAnimatorSet = new AnimatorSet();
        mShowAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
        mShowAnimatorSet.playTogether(contentAnim1, contentAnim2, contentAnim3);


        ObjectAnimator dismissAnim1 = ObjectAnimator.ofFloat(mContentView, View.ALPHA, 1f, 0.f);
        ObjectAnimator dismissAnim2 = ObjectAnimator.ofFloat(mContentView, View.SCALE_X, 1f, 0.9f);
        ObjectAnimator dismissAnim3 = ObjectAnimator.ofFloat(mContentView, View.SCALE_Y, 1f, 0.9f);

        mDismissAnimatorSet = new AnimatorSet();
        mDismissAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
        mDismissAnimatorSet.playTogether(dismissAnim1, dismissAnim2, dismissAnim3);

        mShortcutsContainer = findViewById(R.id.ll_container);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored entirely, so the popup also stays open.
        if (mClickListener == null) {
            return;
        }
        Object tag = v.getTag();
        // Only views tagged with a shortcut model are forwarded, but any other click still
        // dismisses below.
        if (tag instanceof ShortcutInfo || tag instanceof BaseShortcut) {
            mClickListener.onAppShortcutClicked(v);
        }
        dismiss();
    }

    public final View getItemDividerView() {
        // Passing the container with attachToRoot false gives the divider its layout params
        // without adding it, so the caller must add it.
        return LayoutInflater.from(mContext).inflate(R.layout.app_shortcuts_view_item_divider, mShortcutsContainer, false);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        mShortcutsContainer.removeAllViews();
    }

    public interface AppShortcutClickListener {
        void onAppShortcutClicked(View shortcutItemView);
    }
}
