package com.quanero.android.launcher.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import c.c.a.q.h.b_2;

public class RoundedBitmapTarget extends b_2 {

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

    @Override
    public void setResource(Bitmap resource) {
        Resources resources = context.getResources();
        b.i.f.k.a_2 circularBitmapDrawable = new b.i.f.k.a_2(resources, resource);
        // Set a corner radius of 8
        if (circularBitmapDrawable.g != 8.0F) {
            circularBitmapDrawable.k = false;
            circularBitmapDrawable.d.setShader(circularBitmapDrawable.e);
            circularBitmapDrawable.g = 8.0F;
            // invalidateSelf comes after the new shader and radius so the redraw uses both.
            circularBitmapDrawable.invalidateSelf();
        }
        // The drawable is set on imageView, not on the view passed to super.
        imageView.setImageDrawable(circularBitmapDrawable);
    }
}
