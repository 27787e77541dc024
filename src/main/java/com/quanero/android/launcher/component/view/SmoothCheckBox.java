/*
 * Draws a round check box from one animated value, mProgress. setChecked records the state and
 * either sets the value straight to 0 or 1 or animates it there over 300 ms, redrawing on each
 * frame. onDraw derives the ring colour, the disc size and the tick opacity from that value. The
 * view asks for 20 dp square unless its parent's measure spec decides otherwise.
 */
package com.quanero.android.launcher.component.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Round check box: a grey ring on white when unchecked, a filled blue disc with a white tick when
 * checked. The change can grow or shrink the disc in an animation.
 */
public class SmoothCheckBox extends View {

    public static final int CHECKED_COLOR = Color.parseColor("#2196F3");
    public static final int UNCHECKED_COLOR = Color.parseColor("#BDBDBD");
    public static final int FILL_COLOR = Color.WHITE;

    public boolean mChecked;
    /**
     * 0 shows the unchecked state, 1 the checked one.
     */
    public float mProgress;
    public ValueAnimator mAnimator;
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path mTickPath = new Path();
    public final float mStrokeWidth;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = SizeUtils.dp2px(1.5f);
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        mChecked = checked;
        // Cancelling first keeps an earlier animation from writing mProgress after this call; the
        // new animation starts from wherever the old one stopped, e.g. from 0.4 back to 0.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = checked ? 1f : 0f;
        // When the value is already at the target, nothing is animated and the view is only
        // redrawn.
        if (animate && mProgress != target) {
            mAnimator = ValueAnimator.ofFloat(mProgress, target);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(animation -> {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mProgress = target;
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = SizeUtils.dp2px(20f);
        // resolveSize keeps the 20 dp when an unspecified or at-most spec allows it, and takes the
        // given size for an exact spec.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insetting by the stroke width keeps the ring inside the view: in a 40 px view with a 3
        // px stroke, cx is 20 and the radius is 17.
        float radius = Math.min(cx, cy) - mStrokeWidth;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(FILL_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        // The ring turns blue as soon as progress leaves 0, before the disc has visibly grown.
        mPaint.setColor(mProgress > 0f ? CHECKED_COLOR : UNCHECKED_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (mProgress > 0f) {
            mPaint.setStyle(Paint.Style.FILL);
            // The paint is still blue from the ring, and the disc grows with progress: at 0.5 in
            // the example above its radius is 8.5.
            canvas.drawCircle(cx, cy, radius * mProgress, mPaint);
            // The tick runs from the left middle down to the lower centre and up to the right.
            mTickPath.reset();
            mTickPath.moveTo(cx - radius * 0.45f, cy);
            mTickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            mTickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth * 1.5f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(FILL_COLOR);
            // The tick fades in with the disc, so at progress 0.5 its alpha is 127; the setColor
            // call for the ring on the next frame restores full opacity.
            mPaint.setAlpha((int) (255 * mProgress));
            canvas.drawPath(mTickPath, mPaint);
        }
    }
}
