/*
 * Shows one popup shortcut entry as an icon and a label, filled from an item according to its
 * numeric type. onFinishInflate has to run before applyShortcutInfo, because the private setters
 * write into the mLabel and mIcon views it looks up. Types 3, 4 and 5 each fill the icon and label
 * in their own way. Any other type leaves the children untouched but still tags the view with the
 * item.
 */
package com.quanero.android.launcher.common.shortcuts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.BaseShortcut;
import com.quanero.android.launcher.common.graphics.DrawableFactory;
import com.quanero.android.launcher.common.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.model.object.ItemInfo;

public class ShortcutItemView extends RelativeLayout {
    public TextView mLabel;
    public ImageView mIcon;

    public ShortcutItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * Picks how to fill the row from item.type. Type 3 takes a bitmap icon with its disabled
     * state, type 4 takes resource ids plus a label color, and type 5 takes resource ids only.
     */
    public void applyShortcutInfo(ItemInfo item) {
        Bitmap iconBitmap = item.iconBitmap;
        switch (item.type){
            case 3:
                // With no bitmap the icon view keeps whatever drawable it already had, while the
                // title is still set.
                if (iconBitmap != null) {
                    FastBitmapDrawable iconDrawable =
                            DrawableFactory.get(getContext()).newIcon(iconBitmap, item);
                    iconDrawable.setIsDisabled(item.isDisabled());
                    setIcon(iconDrawable);
                }
                setText(item.title);
                if (item.contentDescription != null) {
                    // A disabled item has its description wrapped in the disabled_app_label
                    // string, so accessibility announces the state.
                    setContentDescription(item.isDisabled()
                            ? getContext().getString(R.string.disabled_app_label, item.contentDescription)
                            : item.contentDescription);
                }
                break;
            // system shortcut
            case 4:
                // Type 4 is assumed to be a SystemShortcut instance; any other class with that
                // type throws ClassCastException here.
                SystemShortcut systemShortcut = (SystemShortcut) item;
                Context context = getContext();
                setIcon(context.getResources().getDrawable(systemShortcut.mIconResId,
                        context.getTheme()));
                setText(getContext().getString(systemShortcut.mLabelResId));
                // Only this branch sets a color, so a type 5 row keeps the label color from the
                // layout or from an earlier call.
                setTextColor(systemShortcut.mLabelColor);
                break;
            case 5:
                BaseShortcut shortcuts = (BaseShortcut) item;
                Context context1 = getContext();
                setIcon(context1.getResources().getDrawable(shortcuts.mIconResId,
                        context1.getTheme()));
                setText(getContext().getString(shortcuts.mLabelResId));
                break;
        }
        // The click listener can get the item back from the tag.
        setTag(item);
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


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mLabel = findViewById(R.id.label);
        mIcon = findViewById(R.id.icon);

    }
}
