package com.quanero.android.launcher.component.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RelativeLayout whose registered children follow a list's over-scroll: pulling past the top or
 * bottom edge shifts them with the finger, and on release or a fling into the edge a spring brings
 * them back. Lists get this through SpringEdgeEffectFactory instead of the glow.
 */
public class SpringRelativeLayout extends RelativeLayout {

    public static final FloatPropertyCompat<SpringRelativeLayout> DAMPED_SCROLL =
            new FloatPropertyCompat<SpringRelativeLayout>("dampedScroll") {
                @Override
                public float getValue(SpringRelativeLayout layout) {
                    return layout.mDampedScrollShift;
                }

                @Override
                public void setValue(SpringRelativeLayout layout, float value) {
                    layout.setDampedScrollShift(value);
                }
            };

    public final ArrayList<Integer> mSpringViewIds = new ArrayList<>();
    public final SpringAnimation mSpring;
    public float mDampedScrollShift = 0f;

    public SpringRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpring = new SpringAnimation(this, DAMPED_SCROLL, 0f);
        mSpring.getSpring().setStiffness(SpringForce.STIFFNESS_LOW)
                .setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
    }

    /**
     * Registers the child with this id to move with the over-scroll.
     */
    public void addSpringView(int viewId) {
        mSpringViewIds.add(viewId);
    }

    public void setDampedScrollShift(float shift) {
        mDampedScrollShift = shift;
        for (int id : mSpringViewIds) {
            View view = findViewById(id);
            if (view != null) {
                view.setTranslationY(shift);
            }
        }
    }

    /**
     * Makes the edge effects of a vertical list. The factor divides the finger's pull and the fling
     * velocity, so with 2 the list moves half as far as the finger.
     */
    public class SpringEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
        public final int mFactor;

        public SpringEdgeEffectFactory(int factor) {
            mFactor = factor;
        }

        @NonNull
        @Override
        protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
            if (direction == DIRECTION_TOP) {
                return new SpringEdgeEffect(view, 1, mFactor);
            } else if (direction == DIRECTION_BOTTOM) {
                return new SpringEdgeEffect(view, -1, mFactor);
            }
            return super.createEdgeEffect(view, direction);
        }
    }

    /**
     * Edge effect that shifts the spring views instead of drawing a glow. The sign is 1 at the top
     * edge (the views move down) and -1 at the bottom edge (they move up).
     */
    public class SpringEdgeEffect extends EdgeEffect {
        public final RecyclerView mView;
        public final int mSign;
        public final int mFactor;
        /**
         * How far the list is pulled, as a share of its height.
         */
        public float mDistance = 0f;

        public SpringEdgeEffect(RecyclerView view, int sign, int factor) {
            super(view.getContext());
            mView = view;
            mSign = sign;
            mFactor = factor;
        }

        @Override
        public void onPull(float deltaDistance) {
            onPull(deltaDistance, 0.5f);
        }

        @Override
        public void onPull(float deltaDistance, float displacement) {
            mSpring.cancel();
            mDistance = Math.max(0f, mDistance + deltaDistance / mFactor);
            setDampedScrollShift(mSign * mDistance * mView.getHeight());
        }

        @Override
        public void onRelease() {
            mDistance = 0f;
            mSpring.setStartVelocity(0f);
            mSpring.start();
        }

        @Override
        public void onAbsorb(int velocity) {
            mDistance = 0f;
            mSpring.setStartVelocity(mSign * velocity / (float) mFactor);
            mSpring.start();
        }

        @Override
        public boolean isFinished() {
            return mDistance == 0f;
        }

        @Override
        public boolean draw(Canvas canvas) {
            return false;
        }
    }
}
