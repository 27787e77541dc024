/*
 * Root container that shows the wallpaper as its own background. When the blurred-background
 * preference is on (default true), the wallpaper also goes to its child BlurImageView. The child
 * is found after inflation. A null drawable is ignored, which leaves the previous background in
 * place.
 */
package com.quanero.android.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanero.android.launcher.component.view.BlurImageView;
import com.quanero.android.launcher.util.Utilities;

/**
 * A RelativeLayout for the Launcher, that shows the wallpaper as its background.
 */
public class LauncherContainerView extends RelativeLayout implements Launcher.OnPageChangedListener {

    public BlurImageView mBackgroundView;
    public Drawable mBackgroundDrawable;

    public LauncherContainerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The blur view is looked up here because children exist only after inflation finishes;
        // setBackground relies on it being set.
        mBackgroundView = findViewById(R.id.biv_launcher);
        mBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBackgroundDrawable = null;
    }

    @Override
    public void setBackground(Drawable background) {
        if (background != null) {
            mBackgroundDrawable = background;
            // The blurred copy is optional, but the plain background below is always set for a
            // non-null drawable.
            if (Utilities.getPrefs(getContext()).getBoolean("pref_app_lib_blurred_bg_enabled", true)) {
                mBackgroundView.setImage(mBackgroundDrawable);
            }
            super.setBackground(mBackgroundDrawable);
        }
    }

}
