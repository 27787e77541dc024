package com.quanero.android.launcher.workspace;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.component.view.MenuItemView;

import razerdp.basepopup.BasePopupFlag;
import razerdp.basepopup.BasePopupWindow;

/**
 * Popup menu that fades and scales in from 90% and reverses on dismiss. Tapping the R.id.layout
 * view dismisses it.
 */
public class PageOptionView extends BasePopupWindow implements View.OnClickListener {
    public AnimatorSet mShowAnimatorSet;
    public AnimatorSet mDismissAnimatorSet;
    public LinearLayout mMenuContainer;

    public PageOptionView(Context context) {
        super(context);
        // The menu is placed in screen coordinates over the bars. setOverlayStatusbar(true) and
        // setOverlayNavigationBar(true) bring back the last overlay modes, which start empty in
        // BasePopup, so the mask and the content are given both bars here.
        setOverlayStatusbarMode(BasePopupFlag.OVERLAY_MASK | BasePopupFlag.OVERLAY_CONTENT);
        setOverlayNavigationBarMode(BasePopupFlag.OVERLAY_MASK | BasePopupFlag.OVERLAY_CONTENT);
        setContentView(createPopupById(R.layout.page_option_view));
    }

    @Override
    public void onViewCreated(View contentView) {
        // The content view exists by this callback, so the animators can target it. Both sets are
        // built once and reused for every show and dismiss.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getContentView(), View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(getContentView(), View.SCALE_X, 0.9f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(getContentView(), View.SCALE_Y, 0.9f, 1.0f);
        mShowAnimatorSet = new AnimatorSet();
        mShowAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
        mShowAnimatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);

        ObjectAnimator dismissAlphaAnimator = ObjectAnimator.ofFloat(getContentView(), View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator dismissScaleXAnimator = ObjectAnimator.ofFloat(getContentView(), View.SCALE_X, 1.0f, 0.9f);
        ObjectAnimator dismissScaleYAnimator = ObjectAnimator.ofFloat(getContentView(), View.SCALE_Y, 1.0f, 0.9f);
        mDismissAnimatorSet = new AnimatorSet();
        mDismissAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
        mDismissAnimatorSet.playTogether(dismissAlphaAnimator, dismissScaleXAnimator, dismissScaleYAnimator);

        mMenuContainer = findViewById(R.id.ll_container);
        findViewById(R.id.layout).setOnClickListener(v -> dismiss());
    }

    @Override
    public Animator onCreateShowAnimator() {
        // Returns the same instance each time; it is null if requested before onViewCreated.
        return mShowAnimatorSet;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return mDismissAnimatorSet;
    }

    @Override
    public void onClick(View v) {
        // Only MenuItemView clicks act; their tag must be a BaseMenuItem, and the popup closes
        // after the item's action runs.
        if (v instanceof MenuItemView) {
            BaseMenuItem item = (BaseMenuItem) v.getTag();
            item.getOnClickListener(null, null).onClick(v);
            dismiss();
        }
    }
}
