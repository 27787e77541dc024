/*
 * Receives taps and long presses on a list item, together with its adapter position.
 */
package com.quanero.android.launcher.common;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
