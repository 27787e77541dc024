/*
 * A RelativeLayout container built from XML attributes with no default style attribute or style
 * resource applied.
 */
package com.quanero.android.launcher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DefaultTextClockView extends RelativeLayout {

    public DefaultTextClockView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

}
