/*
 * Shows a menu entry as a RelativeLayout holding an icon image and a label, both looked up from
 * the inflated layout. applyItemInfo fills them in one of two ways. A BaseMenuItem supplies theme
 * attribute and string resources. An item of type 3 supplies its own bitmap and title. In both
 * cases the view is then tagged with the item.
 */
package com.quanero.android.launcher.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.BaseMenuItem;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

/**
 * 通用的MenuItemView，子view有Icon和Text
 */
public class MenuItemView extends RelativeLayout {
    /**
     * Text
     */
    public TextView mLabel;
    /**
     * Icon
     */
    public ImageView mIcon;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * Any info whose type is not 3 must be a BaseMenuItem, otherwise the cast throws
     * ClassCastException. Icon and colour ids are resolved as theme attributes, and the label id
     * as a string resource.
     */
    public void applyItemInfo(ItemInfo info) {
        Bitmap iconBitmap = info.iconBitmap;
        // Items of type 3 carry their own icon bitmap; all others are menu items
        if (info.type != 3) {
            BaseMenuItem menuItem = (BaseMenuItem) info;
            setIcon(UiUtils.getAttrDrawable(getContext(), menuItem.mIconResId));
            setText(getContext().getString(menuItem.mLabelResId));
            setTextColor(UiUtils.getAttrColor(getContext(), menuItem.mLabelColorResId));
        } else {
            // With no bitmap, the icon view keeps whatever drawable it showed before.
            if (iconBitmap != null) {
                FastBitmapDrawable icon = DrawableFactory.get(getContext()).newIcon(iconBitmap, info);
                icon.setIsDisabled(info.isDisabled());

                setIcon(icon);
            }
            setText(info.title);
            setTextColor(UiUtils.getAttrColor(getContext(), R.attr.colorAttachMenuItemViewText));
            if (info.contentDescription != null) {
                setContentDescription(info.isDisabled() ?
                        getContext().getString(R.string.disabled_app_label, info.contentDescription) :
                        info.contentDescription);
            }
        }
        // Tagged in both branches, so the item can be read back through getTag.
        setTag(info);
    }

    private void setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
    }

    private void setText(CharSequence text) {
        mLabel.setText(text);
    }

    private void setTextColor(int color) {
        mLabel.setTextColor(color);
    }

    /**
     * mLabel and mIcon stay null until inflation finishes, so applyItemInfo may only run
     * afterwards, and the layout must contain views with the ids label and icon.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mLabel = findViewById(R.id.label);
        mIcon = findViewById(R.id.icon);

        // The ripple background comes from the current theme's workspaceViewRipple attribute.
        setBackground(UiUtils.getAttrDrawable(getContext(), R.attr.workspaceViewRipple));
    }
}
