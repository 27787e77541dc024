/*
 * Shows a popup menu of shortcut items, with the same fade-and-scale animation in both directions
 * as the app shortcuts popup. onViewCreated builds the show and dismiss animator sets and locates
 * mMenuContainer, which callers fill with ShortcutItemView rows tagged with a BaseShortcut. A
 * tapped row runs the click listener its BaseShortcut supplies and then closes the popup, and
 * dismissal clears the container.
 */
package com.quanero.android.launcher.workspace;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.quanero.android.launcher.BaseShortcut;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.shortcuts.ShortcutItemView;

import razerdp.basepopup.BasePopupWindow;

public class AttachOptionView extends BasePopupWindow implements View.OnClickListener {

    /**
     * Prebuilt in onViewCreated; onCreateShowAnimator and onCreateDismissAnimator return them as
     * they are.
     */
    public AnimatorSet mShowAnimatorSet;
    public AnimatorSet mDismissAnimatorSet;

    public LinearLayout mMenuContainer;

    public AttachOptionView(Context context) {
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
        return createPopupById(R.layout.attach_option_view);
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

        mMenuContainer = findViewById(R.id.ll_container);
    }


    @Override
    public void onClick(View v) {
        // Clicks on any other view do nothing and leave the popup open. For a ShortcutItemView the
        // tag is cast straight to BaseShortcut.
        if (v instanceof ShortcutItemView) {
            ((BaseShortcut) v.getTag()).getOnClickListener(null, null).onClick(v);
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Because the menu is emptied here, callers must add the rows again before every showing.
        mMenuContainer.removeAllViews();
    }
}
