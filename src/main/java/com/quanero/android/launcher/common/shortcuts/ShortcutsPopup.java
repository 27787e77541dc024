/*
 * A centered popup that holds the shortcut rows for one app. onCreate finds the two row containers
 * and the app icon, and makes taps on the outer layout and on the content view close the popup. A
 * tap on a ShortcutItemView is passed to the listener given at construction, and the popup then
 * dismisses itself.
 */
package com.quanero.android.launcher.common.shortcuts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanero.android.launcher.R;

import lib.ui.popup.base.view.core.CenterPopupView;

@SuppressLint("ViewConstructor")
public class ShortcutsPopup extends CenterPopupView implements View.OnClickListener {
    public LinearLayout mShortcutsContainer;
    public LinearLayout mSystemShortcutsContainer;
    public View.OnClickListener mClickListener;
    public ImageView mAppIcon;

    public ShortcutsPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        mClickListener = onClickListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shortcuts_popup_view;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored, so only real shortcut rows reach mClickListener.
        if (view instanceof ShortcutItemView) {
            mClickListener.onClick(view);
            dismiss();
        }
    }


    @Override
    public void onCreate() {
        findViewById(R.id.layout).setOnClickListener(v -> dismiss());
        getPopupContentView().setOnClickListener(v -> dismiss());
        mShortcutsContainer = findViewById(R.id.shortcuts_container);
        mSystemShortcutsContainer = findViewById(R.id.system_shortcuts_container);
        mAppIcon = findViewById(R.id.app_icon);
    }
}
