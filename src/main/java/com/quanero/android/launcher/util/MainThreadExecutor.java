package com.quanero.android.launcher.util;

import android.os.Looper;

/**
 * An extension of {@link LooperExecutor} which always uses the main thread Looper.
 */
public class MainThreadExecutor extends LooperExecutor {

    /**
     * Everything submitted through this executor runs on the main thread.
     */
    public MainThreadExecutor() {
        super(Looper.getMainLooper());
    }
}
