package com.quanero.android.launcher.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that runs tasks on the thread of one {@link Looper}.
 */
public class LooperExecutor implements Executor {

    public final Handler mHandler;

    public LooperExecutor(Looper looper) {
        mHandler = new Handler(looper);
    }

    /**
     * Runs the task at once when called on the looper's thread, else posts it to that thread.
     */
    @Override
    public void execute(Runnable runnable) {
        if (mHandler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
