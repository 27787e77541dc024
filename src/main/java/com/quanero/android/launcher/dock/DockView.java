/*
 * Dock container holding the group shortcut bar and the edit bar; it starts with the shortcut bar
 * shown and the editor hidden, and sets its own vertical margins from the device profile on each
 * measure.
 */
package com.quanero.android.launcher.dock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanero.android.launcher.Launcher;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.common.config.InvariantDeviceProfile;

/**
 * Dock：分组快捷栏与编辑栏
 */
public class DockView extends LinearLayout {

    public DockShortcutView mShortcutView;
    public DockEditorView mEditorView;

    public DockShortcutView getDockShortcutView() {
        return mShortcutView;
    }


    public DockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Launcher.getLauncher(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children get this view as parent before hidden() runs, because hidden() can reach
        // the shortcut bar through it.
        mShortcutView = findViewById(R.id.dock_shortcut_view);
        mShortcutView.setParent(this);
        mEditorView = findViewById(R.id.dock_editor_view);
        mEditorView.setParent(this);
        mShortcutView.setVisibility(VISIBLE);
        mEditorView.hidden();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        InvariantDeviceProfile mInvariantDeviceProfile = LauncherAppState.getInstance(getContext()).mInvariantDeviceProfile;
        // The cast requires a LinearLayout parent; the margins come from the device profile on
        // every measure.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        lp.topMargin = mInvariantDeviceProfile.bottomViewTopMargin;
        lp.bottomMargin = mInvariantDeviceProfile.bottomViewBottomMargin;
        // setLayoutParams requests a new layout so the parent applies the new margins.
        setLayoutParams(lp);
    }

}
