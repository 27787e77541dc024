package com.quanero.android.launcher.helper;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Reports a long press on mView to mListener once a touch has been held for mLongPressTimeout ms,
 * unless cancelLongPress() comes first.
 */
public class CheckLongPressHelper {

    public final View mView;
    public final View.OnLongClickListener mListener;
    public int mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    public boolean mHasPerformedLongPress;
    public final Runnable mCheckForLongPress = new Runnable() {
        @Override
        public void run() {
            // Only a view that is still in the hierarchy gets the long press, and only once per touch.
            if (mView.getParent() != null && !mHasPerformedLongPress) {
                if (mListener.onLongClick(mView)) {
                    mView.setPressed(false);
                    mHasPerformedLongPress = true;
                }
            }
        }
    };

    public CheckLongPressHelper(View view, View.OnLongClickListener listener) {
        mView = view;
        mListener = listener;
    }

    public void postCheckForLongPress() {
        mHasPerformedLongPress = false;
        mView.removeCallbacks(mCheckForLongPress);
        mView.postDelayed(mCheckForLongPress, mLongPressTimeout);
    }

    public void cancelLongPress() {
        mHasPerformedLongPress = false;
        mView.removeCallbacks(mCheckForLongPress);
    }
}
