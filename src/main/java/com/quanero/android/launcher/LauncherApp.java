/*
 * Application class whose onCreate adds nothing to the platform's, plus a static helper that
 * restarts the launcher. The helper shows a progress dialog with the given tips and waits 1.5
 * seconds. Then it dismisses the dialog, runs the cancel callback and relaunches this package's
 * launch intent.
 */
package com.quanero.android.launcher;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.quanero.android.launcher.component.OnProgressCancelCallback;
import com.quanero.android.launcher.component.dialog.HorizontalProgressDialog;

import java.util.Objects;

public class LauncherApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }


    public static void restartLauncher(AppCompatActivity activity, String tips, OnProgressCancelCallback cancelCallback) {
        HorizontalProgressDialog progressDialog = new HorizontalProgressDialog(tips);
        progressDialog.show(activity.getSupportFragmentManager(), null);
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            progressDialog.dismissInternal(false, false);
            cancelCallback.onProgressCancel();
            // requireNonNull throws NullPointerException if the package has no launch intent,
            // after the dialog is already dismissed and the callback has run.
            Intent intent = Objects.requireNonNull(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the launch activity and
            // clears activities above it, and the extra marks the intent with the value
            // "recreate".
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("_intent_flag", "recreate");
            activity.startActivity(intent);
        }, 1500L);
    }
}
