package com.quanero.android.launcher.view;

/**
 * Implemented by whoever must react when a progress item is cancelled.
 */
public interface OnProgressCancelCallback {

    /**
     * Callback when request of progress cancel item was executed
     */
    void onProgressCancel();
}
