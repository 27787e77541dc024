/*
 * Listens to the menu icon's show animation. When it starts, the icon the menu is attached to
 * drops to alpha 0 at once. Other events are ignored.
 */
package com.quanero.android.launcher.workspace;

import android.animation.Animator;
import android.view.View;

import app.ui.util.UiUtils;

/**
 * 动画开始时隐藏菜单依附的图标
 */
public class MenuIconShowAnimatorListener implements Animator.AnimatorListener {
    public final AttachMenuView menuView;

    @Override
    public void onAnimationStart(Animator animator) {
        View attachIconView = menuView.mViewData.attachIconView;
        // A null attach view skips the fade, but the menu's mViewData must be non-null when the
        // animation starts.
        if (attachIconView != null) {
            UiUtils.startViewAlphaAnimator(attachIconView, 0, 1f, 0f);
        }
    }

    public MenuIconShowAnimatorListener(AttachMenuView view) {
        menuView = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
