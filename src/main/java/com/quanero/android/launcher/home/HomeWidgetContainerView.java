/*
 * A LinearLayout that holds the home widget and is built only from XML attributes.
 */
package com.quanero.android.launcher.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HomeWidgetContainerView extends LinearLayout {
    public HomeWidgetContainerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }
}
