package com.quanero.android.launcher.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * loadAsGifImage differs from loadImage only in requesting a GifDrawable instead of a Drawable;
 * both then take the url as model and load into imageView.
 */
public class GlideEngine implements ImageEngine {

    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        RequestBuilder<GifDrawable> request = Glide.with(context)
                .asGif();
        // Set the model to load
        request = request.load(url);
        request.into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context)
                .as(Drawable.class);
        // Set the model to load
        request = request.load(url);
        request.into(imageView);
    }

    public static GlideEngine instance;
}
