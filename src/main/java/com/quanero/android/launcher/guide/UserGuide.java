/*
 * Data holder for one guide entry; Gson fills title and gifUrl from the JSON keys "name" and
 * "url", while previewImage is only ever set in code.
 */
package com.quanero.android.launcher.guide;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

public class UserGuide {
    @SerializedName("name") public String title;
    public Drawable previewImage;
    @SerializedName("url") public String gifUrl;

    public UserGuide(String title, Drawable previewImage, String gifUrl) {
        this.title = title;
        this.previewImage = previewImage;
        this.gifUrl = gifUrl;
    }
}
