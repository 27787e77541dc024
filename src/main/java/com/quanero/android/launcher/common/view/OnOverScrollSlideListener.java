/*
 * Callbacks fired when a swipe goes past the list's top or bottom.
 */
package com.quanero.android.launcher.common.view;

public interface OnOverScrollSlideListener {
    void onTopOverScroll();
    void onBottomOverScroll();
}
