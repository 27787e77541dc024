package com.quanero.android.launcher.component.base;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that opens expanded to the screen height less topOffset, and tells mBaseCallback
 * when it is dismissed. Subclasses call mBaseCallback.onViewCreated() once their views are bound.
 */
public class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Pixels left free above the expanded sheet.
     */
    public int topOffset = 0;
    public BaseCallback mBaseCallback;

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        View sheet = dialog == null ? null : dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            int height = getResources().getDisplayMetrics().heightPixels - topOffset;
            sheet.getLayoutParams().height = height;
            sheet.requestLayout();
            dialog.getBehavior().setPeekHeight(height);
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mBaseCallback != null) {
            mBaseCallback.onDismiss();
        }
    }

    public interface BaseCallback {
        void onViewCreated();

        void onDismiss();
    }
}
