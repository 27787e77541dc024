/*
 * Callback that receives the view on which a long press occurred.
 */
package com.quanero.android.launcher.common.view;

import android.view.View;

public interface OnViewLongClickListener {
    void onLongClick(View view);
}
