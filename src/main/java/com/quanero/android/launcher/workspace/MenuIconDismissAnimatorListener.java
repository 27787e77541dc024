/*
 * Listens to the menu icon's dismiss animation. When it ends, the icon the menu is attached to
 * fades back to full alpha instantly, undoing MenuIconShowAnimatorListener. Other animation events
 * are ignored.
 */
package com.quanero.android.launcher.workspace;

import android.animation.Animator;
import android.view.View;

import app.ui.util.UiUtils;

/**
 * 动画结束时重新显示菜单依附的图标
 */
public class MenuIconDismissAnimatorListener implements Animator.AnimatorListener {
    public final AttachMenuView menuView;

    @Override
    public void onAnimationEnd(Animator animator) {
        View attachIconView = menuView.mViewData.attachIconView;
        // A null attach view skips the fade, but the menu's mViewData itself must be non-null.
        if (attachIconView != null) {
            UiUtils.startViewAlphaAnimator(attachIconView, 0, 0f, 1f);
        }
    }

    public MenuIconDismissAnimatorListener(AttachMenuView view) {
        menuView = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
