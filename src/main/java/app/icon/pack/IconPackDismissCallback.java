/*
 * Icon-pack-applied callback that holds one progress dialog and calls dismissInternal(false,
 * false) on it from onApplied.
 */
package app.icon.pack;

import com.quanero.android.launcher.component.dialog.HorizontalProgressDialog;
import com.quanero.android.launcher.workspace.dynamic.icon.CustomIconUtils;

public final class IconPackDismissCallback implements CustomIconUtils.OnIconPackAppliedCallback {

    public final HorizontalProgressDialog dialog;

    public IconPackDismissCallback(HorizontalProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onApplied() {
        // Runs on every onApplied call, with no guard against repeated calls.
        dialog.dismissInternal(false, false);
    }
}
