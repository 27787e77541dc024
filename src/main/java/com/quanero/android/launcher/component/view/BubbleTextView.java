/*
 * Renders a launcher item as a single TextView whose icon is a compound drawable and whose text is
 * the item title. The constructor picks text size, icon padding and icon size from the launcher
 * profile for the workspace or all-apps display mode, or from device defaults otherwise. It also
 * decides whether dark-theme text gets a shadow. applyFromApplicationInfo and applyFromFolderInfo
 * pass a bitmap and an item to applyIconAndLabel, which builds the drawable, sets the label and
 * accessibility text, and then the caller stores the item as the view's tag.
 */
package com.quanero.android.launcher.component.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewDebug;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.ui.util.UiUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.ThemeManager;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.workspace.model.object.AppFolderInfo;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

/**
 * 工作区图标的文本和图标属于一个整体，此类就是用于显示Icon，使得它更像是一个Bubble，深色主题下文本自带阴影。
 */
@SuppressLint("AppCompatCustomView")
public class BubbleTextView extends TextView {
    /**
     * Values of the iconDisplay style attribute; any other value makes the constructor fall back
     * to device defaults.
     */
    private static final int DISPLAY_WORKSPACE = 0;
    private static final int DISPLAY_ALL_APPS = 1;

    public final Launcher mLauncher;
    public final ThemeManager mThemeManager;
    /**
     * Icon
     */
    public Drawable mIcon;
    public Bitmap mIconBitmap;
    public boolean mIsIconVisible = true;
    public final boolean mLayoutHorizontal;
    public final int mIconSize;
    public final boolean mCenterVertically;
    // 异常的时候显示的Icon
    public Bitmap mErrorIcon;
    /**
     * Text
     */
    @ViewDebug.ExportedProperty(category = "launcher")
    public int mTextColor;
    @ViewDebug.ExportedProperty(category = "launcher")
    public boolean mDisableRelayout = false;
    // 文本是否自带阴影
    public boolean mUseShadowLayer = false;

    /**
     * Bounds are forced to a mIconSize square, so the drawable's intrinsic size is ignored. A
     * horizontal layout places the icon at the start side, which is mirrored in right-to-left
     * text; otherwise the icon sits above the text. When the icon is hidden, mIcon is still
     * updated but nothing is attached.
     */
    private void setIcon(Drawable icon) {
        mIcon = icon;
        icon.setBounds(0, 0, mIconSize, mIconSize);
        if (mIsIconVisible) {
            if (mLayoutHorizontal) {
                setCompoundDrawablesRelative(icon, null, null, null);
            } else {
                setCompoundDrawables(null, icon, null, null);
            }
        }
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mLauncher = Launcher.getLauncher(context);
        InvariantDeviceProfile idp = LauncherAppState.getInstance(context).mInvariantDeviceProfile;
        LauncherProfile profile = mLauncher.mLauncherProfile;
        mThemeManager = ThemeManager.getInstance(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, 0, 0);
        // 显示的类型
        int display = a.getInteger(R.styleable.BubbleTextView_iconDisplay, 5);
        int iconSize, iconPadding, textSize;
        // With no iconDisplay attribute the default 5 matches neither constant, so the else branch
        // uses size 14 and the device profile's padding and icon size.
        if (display == DISPLAY_ALL_APPS) {
            // 处于ALLAPPS页面，则取AllApps的配置
            textSize = profile.commonAppIconTextSize;
            iconPadding = profile.commonAppIconPadding;
            iconSize = profile.commonAppIconSize;
        } else if (display == DISPLAY_WORKSPACE) {
            // 处于Workspace页面，则取WorkSapce的配置
            textSize = profile.homeAppIconTextSize;
            iconPadding = profile.homeAppIconPadding;
            iconSize = profile.homeAppIconSize;
        } else {
            textSize = 14;
            iconPadding = idp.defaultAppIconPadding;
            iconSize = idp.defaultIconSize;
        }
        // setTextSize(float) interprets the value in scaled pixels.
        setTextSize(textSize);
        setCompoundDrawablePadding(iconPadding);
        // 设置文本颜色
        setTextColor(UiUtils.getAttrColor(getContext(), R.attr.colorWorkspaceText));
        boolean usesDefaultIconStyle = (display == DISPLAY_WORKSPACE || display == DISPLAY_ALL_APPS);
        // Shadowing applies only in a dark theme and only for the workspace and all-apps modes; it
        // takes effect later in applyIconAndLabel, not here.
        if (!mThemeManager.isLightTheme() && usesDefaultIconStyle) {
            mUseShadowLayer = true;
        }

        mLayoutHorizontal = a.getBoolean(R.styleable.BubbleTextView_layoutHorizontal, false);
        mCenterVertically = a.getBoolean(R.styleable.BubbleTextView_centerVertically, false);
        // A pixel override from the layout replaces the size chosen above, which serves only as
        // the fallback.
        mIconSize = a.getDimensionPixelSize(R.styleable.BubbleTextView_iconSizeOverride, iconSize);
        a.recycle();

        // Decoded once per view, so a null bitmap in applyIconAndLabel can fall back to it.
        mErrorIcon = ImageUtils.drawable2Bitmap(context.getResources()
                .getDrawable(R.drawable.ic_empty_icon));
    }

    public void applyFromApplicationInfo(AppInfo info) {
        // super.setTag is called directly, which skips the null filter in setTag; info must be
        // non-null in any case because applyIconAndLabel reads its fields.
        applyIconAndLabel(info.iconBitmap, info);
        super.setTag(info);
    }

    public void applyFromFolderInfo(AppFolderInfo info) {
        applyIconAndLabel(info.iconBitmap, info);
        super.setTag(info);
    }

    public final void applyIconAndLabel(Bitmap bitmap, ItemInfo info) {
        if (LauncherProfile.DEBUG_MODE) {
            Log.d("BubbleTextView", "1 applyIconAndLabel: invoked," +
                    "info[" + info.title + "]");
        }
        // A missing bitmap shows the error icon instead, and getIconBitmap then returns that error
        // bitmap.
        if (bitmap == null) {
            bitmap = mErrorIcon;
        }
        mIconBitmap = bitmap;
        FastBitmapDrawable icon = DrawableFactory.get(getContext()).newIcon(bitmap, info);
        icon.setIsDisabled(info.isDisabled());
        setIcon(icon);
        setText(info.title);
        if (mUseShadowLayer) {
            // Radius 2 with a 2,2 offset; once mUseShadowLayer is set, the shadow is reapplied on
            // every call.
            setShadowLayer(2, 2, 2, getResources().getColor(R.color.dark_text_color));
        }
        if (info.contentDescription != null) {
            // Disabled items wrap the description in the disabled_app_label format string; a null
            // description leaves the previous one in place.
            setContentDescription(info.isDisabled() ?
                    getContext().getString(R.string.disabled_app_label, info.contentDescription) :
                    info.contentDescription);
        }
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public Bitmap getIconBitmap() {
        return mIconBitmap;
    }

    private int getTextAlpha() {
        return Color.alpha(getCurrentTextColor());
    }

    /**
     * Alpha is applied to the remembered mTextColor rather than the current colour, so repeated
     * calls don't compound: mTextColor 0xFFFFFFFF with alpha 128 gives 0x80FFFFFF each time.
     */
    private void setTextAlpha(int alpha) {
        super.setTextColor(ColorUtils.setAlphaComponent(mTextColor, alpha));
    }

    public int getIconSize() {
        return mIconSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Top padding centres the icon, the gap and one text line in the given height. For
        // example, icon 48, padding 8 and a font height of 19.3 rounded up to 20 give 76; in a
        // height of 100 the top padding becomes 12. A height below that total makes the padding
        // negative. Padding is set before super.onMeasure so the measurement includes it.
        if (mCenterVertically) {
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            int cellHeightPx = mIconSize + getCompoundDrawablePadding()
                    + (int) Math.ceil(fm.bottom - fm.top);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setPadding(getPaddingLeft(), (height - cellHeightPx) / 2,
                    getPaddingRight(), getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Overrides TextView. Null tags are ignored.
     */
    @Override
    public void setTag(Object tag) {
        // A null tag leaves the existing tag in place instead of clearing it.
        if (tag != null) {
            super.setTag(tag);
        }
    }

    @Override
    public void requestLayout() {
        // While mDisableRelayout is true, layout requests from this view are dropped entirely.
        if (!mDisableRelayout) {
            super.requestLayout();
        }
    }

    @Override
    public void setTextColor(int color) {
        // Remembered so setTextAlpha can rebuild the colour from this base value.
        mTextColor = color;
        super.setTextColor(color);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        // Only the default color of the state list is remembered.
        mTextColor = colors.getDefaultColor();
        super.setTextColor(colors);
    }
}
