/*
 * Runnable that keeps the progress dialog given to its constructor and, each time it runs, calls
 * dismissInternal(false, false) on it.
 */
package app.dialog.async;

import com.quanero.android.launcher.component.dialog.HorizontalProgressDialog;

public final class DialogDismissTask implements Runnable {

    public final HorizontalProgressDialog dialog;

    public DialogDismissTask(HorizontalProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissInternal(false, false);
    }
}
