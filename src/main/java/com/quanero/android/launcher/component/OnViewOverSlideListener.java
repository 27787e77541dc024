package com.quanero.android.launcher.view;

/**
 * Receives over-slides past the top, with region and progress, and past the bottom.
 */
public interface OnViewOverSlideListener {

    void onTopOverSlide(AppRecyclerView.TriggerRegion region, float progress);

    void onTopOverSlideRelease();

    void onBottomOverSlide();
}
