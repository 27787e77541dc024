/*
 * Pairs a widget provider's key with its provider info and a label that is never null.
 */
package com.quanero.android.launcher.workspace.model;

import android.content.pm.PackageManager;

import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.workspace.widgets.LauncherAppWidgetProviderInfo;

/**
 * A widget provider of one user, with its label.
 */
public class WidgetItem extends ComponentKey {

    public final LauncherAppWidgetProviderInfo widgetInfo;
    public final String label;

    public WidgetItem(LauncherAppWidgetProviderInfo info, PackageManager pm) {
        // The key is the provider component and the provider's user profile.
        super(info.provider, info.getProfile());
        String widgetLabel = info.loadLabel(pm);
        // A null label becomes "", and any other label loses its surrounding spaces, so " Clock "
        // becomes "Clock".
        label = widgetLabel == null ? "" : widgetLabel.trim();
        widgetInfo = info;
    }
}
