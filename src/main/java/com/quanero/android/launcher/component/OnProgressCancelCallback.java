package com.quanero.android.launcher.component;

/**
 * Implemented by whoever must react when a progress item is cancelled.
 */
public interface OnProgressCancelCallback {

    /**
     * Callback when request of progress cancel item was executed
     */
    void onProgressCancel();
}
