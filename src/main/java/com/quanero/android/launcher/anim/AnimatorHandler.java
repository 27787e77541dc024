package com.quanero.android.launcher.anim;

import android.util.Property;
import android.view.View;

/**
 * Describes the view animations that UiUtils.startMultipleAnimation runs together.
 */
public class AnimatorHandler {

    /**
     * One animated view property: the values it passes through and how long it takes.
     */
    public static class AnimationItem {
        public final Property<View, Float> property;
        public final int duration;
        public final float[] values;

        /**
         * Runs for 300 ms.
         */
        public AnimationItem(Property<View, Float> property, float... values) {
            this(property, 300, values);
        }

        public AnimationItem(Property<View, Float> property, int duration, float... values) {
            this.property = property;
            this.duration = duration;
            this.values = values;
        }
    }
}
