package com.quanero.android.launcher.guide;

import android.graphics.drawable.Drawable;

import c.d.b.b0.b_2;

public class UserGuide {
    /**
     * In entries parsed from the gif JSON, title is a lookup key rather than display text.
     */
    @b_2("name") public String title;
    public Drawable previewImage;
    @b_2("url") public String gifUrl;

    public UserGuide(String mTitle, Drawable backgroundImage, String gifUrl) {
        this.title = mTitle;
        this.previewImage = backgroundImage;
        this.gifUrl = gifUrl;
    }
}
