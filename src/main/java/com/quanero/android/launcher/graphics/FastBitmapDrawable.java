/*
 * A Drawable over one bitmap whose intrinsic size and starting bounds are the bitmap's own. A
 * single paint carries filtering, alpha and the colour filter. The grey look of a disabled icon is
 * just a zero-saturation colour filter on that paint.
 */
package com.quanero.android.launcher.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws an icon bitmap scaled into its bounds. A disabled icon is drawn in grey.
 */
public class FastBitmapDrawable extends Drawable {

    public final Bitmap mBitmap;
    public final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public boolean mIsDisabled;

    public FastBitmapDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        // Bounds start at the bitmap's size, so the drawable draws even if nothing calls
        // setBounds.
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rect draws the whole bitmap, stretched to the current bounds.
        canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }

    public void setIsDisabled(boolean isDisabled) {
        // The filter is rebuilt and the drawable redrawn only when the disabled state actually
        // changes.
        if (mIsDisabled != isDisabled) {
            mIsDisabled = isDisabled;
            ColorMatrix grey = new ColorMatrix();
            grey.setSaturation(0f);
            // The grey filter and setColorFilter share the paint's one colour filter, so whichever
            // is set last wins.
            mPaint.setColorFilter(isDisabled ? new ColorMatrixColorFilter(grey) : null);
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the bitmap contains.
        return PixelFormat.TRANSLUCENT;
    }
}
