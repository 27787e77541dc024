package com.quanero.android.launcher.component;

import android.view.View;

/**
 * Implementing the interface that will call back the click and long press events
 */

public interface OnListItemClickListener {
    /**
     * Click callback method
     *
     * @param view     to click the child view
     * @param position to click on the child view of the location in the list
     */
    void onItemClick(View view, int position);

    /**
     * long press callback method
     *
     * @param view     for long presses on the child view
     * @param position for long presses in the list on the child view
     */
    void onItemLongClick(View view, int position);
}
