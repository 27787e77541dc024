package com.quanero.android.launcher.component.view;

import android.view.View;

/**
 * Long click callback that also passes the touch coordinates x and y.
 */
public interface OnViewLongClickListener {

    /**
     * Long click callback
     *
     * @param v view we currently long clicked
     */
    void onLongClick(View v, float x, float y);
}
