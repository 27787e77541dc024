/*
 * Runnable whose run calls dismissInternal(false, false) on the progress dialog fixed at
 * construction; it holds no other state.
 */
package app.dialog.dismiss;

import com.quanero.android.launcher.component.dialog.HorizontalProgressDialog;

public final class DialogDismisser implements Runnable {

    public final HorizontalProgressDialog dialog;

    public DialogDismisser(HorizontalProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissInternal(false, false);
    }
}
