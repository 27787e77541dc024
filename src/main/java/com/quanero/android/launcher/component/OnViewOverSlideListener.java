/*
 * Callbacks for AppRecyclerView over-slide: top with a trigger region and progress, top release,
 * and bottom.
 */
package com.quanero.android.launcher.component;

import com.quanero.android.launcher.component.view.AppRecyclerView;

public interface OnViewOverSlideListener {

    void onTopOverSlide(AppRecyclerView.TriggerRegion region, float progress);

    void onTopOverSlideRelease();

    void onBottomOverSlide();
}
