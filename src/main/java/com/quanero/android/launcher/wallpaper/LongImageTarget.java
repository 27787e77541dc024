package com.quanero.android.launcher.wallpaper;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Shows the loaded bitmap in longImageView or imageView, never both, and notifies the callback, if
 * present, on start (onShowLoading), success and failure (onHideLoading).
 */
public class LongImageTarget extends ImageViewTarget {
    public final OnImageCompleteCallback callback;
    public final SubsamplingScaleImageView longImageView;
    public final ImageView imageView;

    public LongImageTarget(GlideEngine glideEngine,
                           ImageView view,
                           OnImageCompleteCallback callback,
                           SubsamplingScaleImageView longImageView,
                           ImageView imageView) {
        super(view);
        this.callback = callback;
        this.longImageView = longImageView;
        this.imageView = imageView;
    }

    @Override
    public void setResource(Object resource) {
        // The callback fires before the bitmap is checked, so a null resource still hides the loading.
        if (callback != null) {
            callback.onHideLoading();
        }
        // A non-Bitmap resource fails this cast with ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        if (bitmap != null) {
            // An image is treated as long when it is more than three times as high as wide
            boolean isLongImage = bitmap.getHeight() > bitmap.getWidth() * 3;
            // Exactly one view is visible: a 1000×3000 bitmap stays normal, 1000×3001 is long.
            longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
            imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
            if (isLongImage) {
                // 加载长图
                longImageView.setQuickScaleEnabled(true);
                longImageView.setZoomEnabled(true);
                longImageView.setPanEnabled(true);
                longImageView.setDoubleTapZoomDuration(100);
                longImageView.setMinimumScaleType(2);
                longImageView.setDoubleTapZoomDpi(2);
                longImageView.setImage(ImageSource.bitmap(bitmap),
                        null,
                        new ImageViewState(0, new PointF(0,0), 0));
            } else {
                // 普通图片
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The placeholder goes to the view given to super, which need not be imageView.
        super.onLoadStarted(placeholder);
        if (callback != null) {
            callback.onShowLoading();
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (callback != null) {
            callback.onHideLoading();
        }
    }
}
