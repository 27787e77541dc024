/*
 * Binds one menu item to a row of icon and label. onFinishInflate looks up the two child views, so
 * it must run before applyShortcutInfo, which then fills them from the item. The item's type code
 * picks where the icon, label text and colour come from. Types 3, 4 and 5 are handled; for any
 * other type the views keep what they showed, but the item is still stored as the view's tag.
 */
package com.quanero.android.launcher.shortcuts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanero.android.launcher.BaseShortcut;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.dynamic.ui.ThemeManager;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.model.object.ItemInfo;

/**
 * Shortcut item view. It shows shortcut icon and label.
 */
public class ShortcutItemView extends RelativeLayout {

    // 标签视图
    public TextView mLabel;
    // 图片视图
    public ImageView mIcon;

    public ShortcutItemView(Context context, AttributeSet attrs) {
        // Passes 0 for both the default style attribute and the default style resource, so only
        // the XML attributes style the layout.
        super(context, attrs, 0, 0);
    }

    /**
     * Each branch reads the item by its type code; if the item's class does not match its code,
     * the cast to SystemShortcut or BaseShortcut throws ClassCastException.
     */
    public void applyShortcutInfo(ItemInfo info) {
        Bitmap iconBitmap = info.iconBitmap;
        if (info.type == 3) {
            // 类型为快捷方式
            // 如果快捷图标不为空
            if (iconBitmap != null) {
                // DrawableFactory wraps the bitmap. When the bitmap is null the icon is left
                // alone, so a reused view keeps its previous icon.
                FastBitmapDrawable iconDrawable =
                        DrawableFactory.get(getContext()).newIcon(iconBitmap, info);
                iconDrawable.setIsDisabled(info.isDisabled());
                setIcon(iconDrawable);
            }

            setText(info.title);
            setTextColor(ThemeManager.LIGHT_THEME_TEXT_COLOR);

            // 如果内容描述不为空
            if (info.contentDescription != null) {
                // A disabled item gets the disabled_app_label string, formatted with the
                // description as its argument; an enabled one uses the description as it is.
                CharSequence contentDescription = info.isDisabled()
                        ? getContext().getString(R.string.disabled_app_label, info.contentDescription)
                        : info.contentDescription;
                setContentDescription(contentDescription);
            }
        } else if (info.type == 4) {
            // 类型为系统快捷方式
            SystemShortcut systemInfo = (SystemShortcut) info;
            Context context = getContext();
            // The icon resource is resolved against the context's theme, and the label colour
            // comes from the item rather than the theme constant.
            setIcon(context.getResources().getDrawable(systemInfo.mIconResId, context.getTheme()));

            setText(getContext().getString(systemInfo.mLabelResId));
            setTextColor(systemInfo.mLabelColor);
        } else if (info.type == 5) {
            BaseShortcut systemInfo = (BaseShortcut) info;
            Context context = getContext();
            setIcon(context.getResources().getDrawable(systemInfo.mIconResId, context.getTheme()));

            setText(getContext().getString(systemInfo.mLabelResId));
            setTextColor(ThemeManager.LIGHT_THEME_TEXT_COLOR);
        }

        // The tag is set for every type, so click handlers can read the item back from the view.
        setTag(info);
    }

    /**
     * Sets the icon for this view.
     */
    private void setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
    }

    /**
     * Sets the text for this view.
     */
    private void setText(CharSequence text) {
        mLabel.setText(text);
    }

    /**
     * Sets the text color for this view.
     */
    private void setTextColor(int color) {
        mLabel.setTextColor(color);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 获得视图得到标签参数与图标
        mLabel = findViewById(R.id.label);
        mIcon = findViewById(R.id.icon);
    }
}
