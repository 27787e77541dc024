/*
 * Shows a blurred copy of an image that fades in and out on request. setImage shrinks the bitmap
 * to an eighth, blurs it with BlurUtils, stretches the result back to the source size and displays
 * it center-cropped. show and dismiss run the prebuilt 300 ms alpha animations. The view is made
 * fully transparent after inflation, so nothing shows until show is called.
 */
package com.quanero.android.launcher.component.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.ui.util.BlurUtils;

import com.blankj.utilcode.util.ImageUtils;

@SuppressLint("AppCompatCustomView") public class BlurImageView extends ImageView {

  public Bitmap mBlurImage;
  /**
   * Built once and reused, so repeated show or dismiss calls restart the same fade.
   */
  public ObjectAnimator mShowAnimator = null, mDismissAnimator = null;

  public BlurImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    mShowAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0.f, 1.0f);
    mShowAnimator.setInterpolator(new FastOutSlowInInterpolator());
    mShowAnimator.setDuration(300);
    mDismissAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f);
    mDismissAnimator.setInterpolator(new FastOutSlowInInterpolator());
    mDismissAnimator.setDuration(300);
    mBlurImage = null;
  }

  /**
   * A null bitmap is ignored and leaves the current image; a bitmap with zero width or height
   * clears it.
   */
  public void setImage(Bitmap bitmap) {
    if (null != bitmap) {
      if (null == bitmap || 0 == bitmap.getWidth() || 0 == bitmap.getHeight()) {
        mBlurImage = null;
      } else {
        // input
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // scale
        Matrix matrix = new Matrix();
        // Blurring at one eighth size is much cheaper: a 1080 x 1920 input is blurred at 135 x 240
        // and then scaled back to 1080 x 1920.
        matrix.setScale(0.125f, 0.125f);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas();
        paint.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP));
        canvas.scale(0.125f, 0.125f);
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        // blur
        Bitmap blurred = BlurUtils.blurBitmap(scaledBitmap, 1f, 25f);
        // restore
        mBlurImage = Bitmap.createScaledBitmap(blurred, srcWidth, srcHeight, true);
        if (!blurred.isRecycled()) {
          blurred.recycle();
        }
      }
      setImageBitmap(mBlurImage);
    }
  }

  public void setImage(Drawable drawable) {
    if (null != drawable) {
      // The drawable goes through the bitmap overload, which ignores a null conversion result.
      setImage(ImageUtils.drawable2Bitmap(drawable));
    }
  }

  public void show() {
    if (null != mShowAnimator) {
      mShowAnimator.start();
    }
  }

  public void dismiss() {
    if (null != mDismissAnimator) {
      mDismissAnimator.start();
    }
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    setScaleType(ScaleType.CENTER_CROP);
    setAlpha(0.f);
  }
}
