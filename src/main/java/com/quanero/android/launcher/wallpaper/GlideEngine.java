package com.quanero.android.launcher.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import c.c.a.b_2;
import c.c.a.h;
import c.c.a.i;
import c.c.a.m.w.g.c_2;
import c.h.a.a.n1.a_2;

/**
 * loadAsGifImage differs from loadImage only in requesting c_2 instead of Drawable and adding i.n;
 * both then take the url as model and load into imageView.
 */
public class GlideEngine implements a_2 {

    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        h request = b_2.b(context)
                .a(c_2.class)
                .a(i.n);
        // Set the model to load
        request.G = url;
        request.J = true;
        request.a(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        h request = b_2.b(context)
                .a(Drawable.class);
        // Set the model to load
        request.G = url;
        request.J = true;
        request.a(imageView);
    }

    public static GlideEngine instance;
}
