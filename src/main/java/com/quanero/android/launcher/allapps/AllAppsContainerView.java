/*
 * A RelativeLayout with no behaviour of its own that AllAppsPage looks up by id as its container.
 */
package com.quanero.android.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container view for all apps
 */
public class AllAppsContainerView extends RelativeLayout {

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }
}
