/*
 * Glide target that, once a bitmap arrives, wraps it in a drawable with rounded corners and shows
 * it in imageView rather than setting the raw bitmap.
 */
package com.quanero.android.launcher.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class RoundedBitmapTarget extends BitmapImageViewTarget {

    public final Context context;
    public final ImageView imageView;

    public RoundedBitmapTarget(GlideEngine glideEngine,
                               ImageView view,
                               Context context,
                               ImageView imageView) {
        super(view);
        this.context = context;
        this.imageView = imageView;
    }

    /**
     * This replaces the default step of putting the bitmap on the wrapped view. The drawable goes
     * to imageView, which the constructor stores separately from view.
     */
    @Override
    public void setResource(Bitmap resource) {
        Resources resources = context.getResources();
        // The resources let the drawable scale the bitmap to the display density.
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(resources, resource);
        // Set a corner radius of 8
        roundedDrawable.setCornerRadius(8.0F);
        imageView.setImageDrawable(roundedDrawable);
    }
}
