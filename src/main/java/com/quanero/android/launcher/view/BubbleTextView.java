/*
 * A launcher TextView that shows one item's icon as a compound drawable, either above the label or
 * at its start, with the item's title as text. The constructor reads the iconDisplay attribute to
 * choose text size, drawable padding and icon size from the display profile, then reads layout
 * flags and sets up the helpers. The apply methods turn a bitmap into a drawable, set the label,
 * shadow and content description, and then tag the view with the item. On a touch press the view
 * draws a blurred shadow of its icon into mPressedBackground, using the process-wide
 * HolographicOutlineHelper's canvas, paint and bitmap cache. Touch events also start and cancel
 * the long-press check. When mCenterVertically is set, onMeasure pads the top so the icon and
 * label sit centered as one block.
 */
package com.quanero.android.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewDebug;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.blankj.utilcode.util.ImageUtils;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.config.DisplayProfile;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.config.LauncherConfig;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.graphics.HolographicOutlineHelper;
import com.quanero.android.launcher.helper.CheckLongPressHelper;
import com.quanero.android.launcher.helper.SimpleOnStylusPressListener;
import com.quanero.android.launcher.helper.StylusEventHelper;
import com.quanero.android.launcher.model.object.AppFolderInfo;
import com.quanero.android.launcher.model.object.AppInfo;
import com.quanero.android.launcher.model.object.ItemInfo;
import com.quanero.android.launcher.model.object.PackageItemInfo;
import com.quanero.android.launcher.util.Utilities;

/**
 * Extends the platform TextView directly rather than an AppCompat widget, so that lint warning is
 * suppressed.
 */
@SuppressLint("AppCompatCustomView")
public class BubbleTextView extends TextView {

    /**
     * Drawable-state set holding only the pressed state.
     */
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};

    /**
     * While true, requestLayout calls are dropped; see the override below.
     */
    @ViewDebug.ExportedProperty(category = "launcher")
    public boolean mDisableRelayout = false;

    /**
     * Posts the long-press check on touch-down and cancels it on up, cancel, a move outside the
     * slop, stylus handling, and cancelLongPress.
     */
    public final CheckLongPressHelper mLongPressHelper;
    /**
     * Gets each touch event first; when it reports the event handled, the pending long press is
     * cancelled.
     */
    public final StylusEventHelper mStylusEventHelper;
    /**
     * One instance shared by every view in the process, so each press mutates its canvas, blur
     * paint and bitmap cache.
     */
    public final HolographicOutlineHelper mOutlineHelper;


    /**
     * When true, ACTION_DOWN does not build the pressed shadow.
     */
    public final boolean mDeferShadowGenerationOnTouch;

    /**
     * Width and height of the square icon bounds, in pixels.
     */
    public final int mIconSize;

    /**
     * Scaled touch slop in pixels; a move further than this outside the view cancels the long
     * press.
     */
    public final float mSlop;

    /**
     * Used in place of an item's icon when the item supplies a null bitmap.
     */
    public Bitmap mErrorIcon;

    public final ThemeManager mThemeManager;

    /**
     * Puts the icon in the start slot instead of above the text.
     */
    public final boolean mLayoutHorizontal;
    public final boolean mCenterVertically;

    /**
     * When false, setIcon stores the drawable and sets its bounds but does not attach it.
     */
    public boolean mIsIconVisible = true;

    public Drawable mIcon;
    /**
     * Turned off under a light theme; when on, each applied label gets a drop shadow.
     */
    public boolean mUseShadowLayer = true;

    // Touch state
    public Bitmap mPressedBackground;
    /**
     * Last color given to either setTextColor override; setTextAlpha rebuilds colors from it.
     */
    @ViewDebug.ExportedProperty(category = "launcher")
    public int mTextColor;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Launcher.getLauncher(context);
        InvariantDeviceProfile inv =
                LauncherAppState.getInstance(context).mInvariantDeviceProfile;
        DisplayProfile dp = LauncherAppState.getInstance(context).mDisplayProfile;

        mThemeManager = ThemeManager.getInstance(context);

        mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Every styled attribute must be read before a.recycle() below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, 0, 0);
        // 1 = all apps, 0 = home, 2 = app group, anything else = defaults
        int display = a.getInteger(R.styleable.BubbleTextView_iconDisplay, 5);
        // These hold values passed straight to setTextSize, setCompoundDrawablePadding and the
        // icon-size fallback.
        int iconSizeId;
        int paddingDrawableId;
        int textViewSizeId;
        // For example, iconDisplay 2 takes the app-group size, padding and icon size; the
        // missing-attribute default of 5 falls to the last branch.
        if (display == 1) {
            textViewSizeId = dp.allAppsIconTextSize;
            paddingDrawableId = dp.allAppsIconPadding;
            iconSizeId = dp.allAppsIconSize;
        } else if (display == 0) {
            textViewSizeId = dp.homeAppIconTextSize;
            paddingDrawableId = dp.homeAppIconPadding;
            iconSizeId = dp.homeAppIconSize;
        } else if (display == 2) {
            textViewSizeId = dp.appGroupIconTextSize;
            paddingDrawableId = dp.appGroupIconPadding;
            iconSizeId = dp.appGroupIconSize;
        } else {
            // Default values
            textViewSizeId = 14;
            paddingDrawableId = inv.defaultAppIconPadding;
            iconSizeId = inv.defaultIconSize;
        }
        // The single-argument setTextSize reads the value as scaled pixels.
        setTextSize(textViewSizeId);
        setCompoundDrawablePadding(paddingDrawableId);
        // Goes through the override below, so mTextColor records the theme color.
        setTextColor(mThemeManager.mMainTextColor);
        if (mThemeManager.isLightTheme()) {
            mUseShadowLayer = false;
        }
        mLayoutHorizontal = a.getBoolean(R.styleable.BubbleTextView_layoutHorizontal, false);
        mDeferShadowGenerationOnTouch =
                a.getBoolean(R.styleable.BubbleTextView_deferShadowGeneration, false);
        mCenterVertically = a.getBoolean(R.styleable.BubbleTextView_centerVertically, false);
        // Falls back to the size chosen above when the attribute is absent.
        mIconSize = a.getDimensionPixelSize(R.styleable.BubbleTextView_iconSizeOverride,
                iconSizeId);
        a.recycle();

        mLongPressHelper = new CheckLongPressHelper(this);
        mStylusEventHelper = new StylusEventHelper(
                new SimpleOnStylusPressListener(this), this);

        Context holoContext = getContext();
        // Created once, from the application context, and then reused by every later instance.
        if (HolographicOutlineHelper.sInstance == null) {
            HolographicOutlineHelper.sInstance =
                    new HolographicOutlineHelper(holoContext.getApplicationContext());
        }
        mOutlineHelper = HolographicOutlineHelper.sInstance;
        // A fresh bitmap of the empty-icon drawable is made for each view.
        mErrorIcon = ImageUtils.drawable2Bitmap(context.getResources().getDrawable(R.drawable.ic_empty_icon));

    }

    /**
     * The icon must not be null. Bounds are set first because setCompoundDrawables and its
     * relative form use the drawable's own bounds.
     */
    private void setIcon(Drawable icon) {
        mIcon = icon;

        mIcon.setBounds(0, 0, mIconSize, mIconSize);
        if (mIsIconVisible) {
            Drawable top = mIcon;
            if (mLayoutHorizontal) {
                setCompoundDrawablesRelative(top, null, null, null);
            } else {
                setCompoundDrawables(null, top, null, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass updates click and pressed state first; the result becomes true if the
        // stylus helper handled the event.
        boolean result = super.onTouchEvent(event);

        if (mStylusEventHelper.onMotionEvent(event)) {
            mLongPressHelper.cancelLongPress();
            result = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The shadow is built at most once per press: it is skipped while one is still
                // held or when deferral is on.
                if (!mDeferShadowGenerationOnTouch && mPressedBackground == null) {
                    // Build a blurred drop shadow of the icon as the pressed background
                    Bitmap shadow = null;
                    Drawable icon = getIcon();
                    if (icon != null) {
                        float scaleX = getScaleX();
                        float scaleY = getScaleY();
                        Rect bounds = icon.getBounds();
                        // Size follows the view's scale; for example, a 96x96 icon at scale 1.1
                        // gives 105x105 after truncation.
                        int width = (int) (bounds.width() * scaleX);
                        int height = (int) (bounds.height() * scaleY);
                        // A zero-size icon is skipped and the shadow stays null.
                        if (height > 0 && width > 0) {
                            // Cache keys pack width and height into one int
                            int outlineKey = width << 16 | height;
                            // For 105x105 the key is 105<<16 | 105 = 6881385.
                            Bitmap outline = mOutlineHelper.mBitmapCache.get(outlineKey);
                            // A new alpha-only bitmap is cached for reuse; a reused one is cleared
                            // first because it still holds the previous icon.
                            if (outline == null) {
                                outline = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                                mOutlineHelper.mCanvas.setBitmap(outline);
                                mOutlineHelper.mBitmapCache.put(outlineKey, outline);
                            } else {
                                mOutlineHelper.mCanvas.setBitmap(outline);
                                mOutlineHelper.mCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                            }
                            // Save and restore keep the scale and translate within this draw, so
                            // the shared canvas is left untransformed.
                            int saveCount = mOutlineHelper.mCanvas.save();
                            mOutlineHelper.mCanvas.scale(scaleX, scaleY);
                            // Shifting by the bounds origin puts the icon's corner at the bitmap's
                            // top-left.
                            mOutlineHelper.mCanvas.translate(-bounds.left, -bounds.top);
                            icon.draw(mOutlineHelper.mCanvas);
                            mOutlineHelper.mCanvas.restoreToCount(saveCount);
                            // The shared canvas is detached before it is pointed at the shadow
                            // bitmap.
                            mOutlineHelper.mCanvas.setBitmap(null);

                            mOutlineHelper.mBlurPaint.setMaskFilter(mOutlineHelper.mShadowBlurMaskFilter);
                            // Extra room for the blur on every side; for example, a shift of 4
                            // grows 105x105 to 113x113.
                            int extraSize = (int) (mOutlineHelper.mShadowBitmapShift * 2.0f);
                            int shadowWidth = width + extraSize;
                            int shadowHeight = height + extraSize;
                            int shadowKey = shadowWidth << 16 | shadowHeight;
                            shadow = mOutlineHelper.mBitmapCache.get(shadowKey);
                            if (shadow == null) {
                                shadow = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ALPHA_8);
                                mOutlineHelper.mCanvas.setBitmap(shadow);
                            } else {
                                // A cached shadow is taken out of the cache by nulling its entry,
                                // because this view now holds it; a newly created one is never put
                                // in.
                                mOutlineHelper.mBitmapCache.put(shadowKey, null);
                                mOutlineHelper.mCanvas.setBitmap(shadow);
                                mOutlineHelper.mCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                            }
                            Canvas canvas = mOutlineHelper.mCanvas;
                            float shift = mOutlineHelper.mShadowBitmapShift;
                            // The outline is drawn offset by the shift through the blur mask
                            // filter, giving a blurred copy centered in the larger bitmap.
                            canvas.drawBitmap(outline, shift, shift, mOutlineHelper.mBlurPaint);
                            mOutlineHelper.mCanvas.setBitmap(null);
                        }
                    }
                    // Stays null when there is no icon or its size is zero, so the next
                    // ACTION_DOWN tries again.
                    mPressedBackground = shadow;
                }
                // While the stylus button is held, no long-press check is posted.
                if (!mStylusEventHelper.mIsButtonPressed) {
                    mLongPressHelper.postCheckForLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The shadow is dropped only if the view is no longer pressed once the superclass
                // has handled the event.
                if (!isPressed()) {
                    mPressedBackground = null;
                }
                mLongPressHelper.cancelLongPress();
                break;
            case MotionEvent.ACTION_MOVE:
                // Small drift inside the slop keeps the long press pending.
                if (!Utilities.pointInView(this, event.getX(), event.getY(), mSlop)) {
                    mLongPressHelper.cancelLongPress();
                }
                break;
        }
        return result;
    }


    private int getTextAlpha() {
        return Color.alpha(getCurrentTextColor());
    }

    /**
     * Builds on mTextColor rather than the current color, so repeated calls do not compound;
     * calling super leaves mTextColor unchanged. For example, alpha 128 on 0xFFFFFFFF gives
     * 0x80FFFFFF.
     */
    private void setTextAlpha(int alpha) {
        super.setTextColor(ColorUtils.setAlphaComponent(mTextColor, alpha));
    }

    /**
     * super.setTag skips the null filter of the override; info has already been dereferenced, so
     * it is non-null here.
     */
    public void applyFromApplicationInfo(AppInfo info) {
        applyIconAndLabel(info.iconBitmap, info);
        super.setTag(info);
    }

    public void applyFromFolderInfo(AppFolderInfo info) {
        applyIconAndLabel(info.iconBitmap, info);
        super.setTag(info);
    }

    public void applyFromPackageItemInfo(PackageItemInfo info) {
        applyIconAndLabel(info.iconBitmap, info);
        super.setTag(info);
    }

    /**
     * The disabled flag is applied both to the drawable and, through the disabled_app_label
     * format, to the content description.
     */
    public final void applyIconAndLabel(Bitmap iconBitmap, ItemInfo info) {
        if (LauncherConfig.DEBUG_MODE) {
            Log.d("BubbleTextView", "1 applyIconAndLabel: invoked,info[" + info.title + "]");
        }
        if (iconBitmap == null) {
            iconBitmap = mErrorIcon;
        }
        FastBitmapDrawable iconDrawable = DrawableFactory.get(getContext()).newIcon(iconBitmap, info);
        iconDrawable.setIsDisabled(info.isDisabled());
        setIcon(iconDrawable);
        setText(info.title);
        if (mUseShadowLayer) {
            // Shadow radius 1, offset 2,2 pixels, in the light-theme text color.
            setShadowLayer(1.0f, 2.0f, 2.0f, ThemeManager.LIGHT_THEME_TEXT_COLOR);
        }
        // A null description leaves the previous one in place.
        if (info.contentDescription != null) {
            setContentDescription(info.isDisabled()
                    ? getContext().getString(R.string.disabled_app_label, info.contentDescription)
                    : info.contentDescription);
        }
    }


    @Override
    public void cancelLongPress() {
        // Also cancels the helper's pending check, which the superclass does not track.
        super.cancelLongPress();
        mLongPressHelper.cancelLongPress();
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public int getIconSize() {
        return mIconSize;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Requests one more state slot than the caller asked for.
        return super.onCreateDrawableState(extraSpace + 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCenterVertically) {
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            int cellHeightPx = mIconSize + getCompoundDrawablePadding() +
                    (int) Math.ceil(fm.bottom - fm.top);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setPadding(getPaddingLeft(), (height - cellHeightPx) / 2,
                    getPaddingRight(), getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
    }

    @Override
    public void requestLayout() {
        // While mDisableRelayout is set, content changes do not relayout this view.
        if (!mDisableRelayout) {
            super.requestLayout();
        }
    }


    @Override
    public void setTag(Object tag) {
        // Null tags are ignored, so a set item tag cannot be cleared through this method.
        if (tag != null) {
            super.setTag(tag);
        }
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        super.setTextColor(color);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        // Only the default color is kept, so setTextAlpha later works from that single color.
        mTextColor = colors.getDefaultColor();
        super.setTextColor(colors);
    }
}
