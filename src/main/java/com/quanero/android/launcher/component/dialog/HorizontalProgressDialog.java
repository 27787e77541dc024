/*
 * Shows a fixed tip above an indeterminate horizontal progress bar, in an AlertDialog built in
 * code. Callers show it, do their work and then close it through dismissInternal.
 */
package com.quanero.android.launcher.component.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;

/**
 * A dialog with a tip and a horizontal progress bar that runs until its caller dismisses it. It
 * can't be cancelled by the user.
 */
public class HorizontalProgressDialog extends DialogFragment {
    public static final String KEY_TIPS = "tips";

    public HorizontalProgressDialog() {
        // Non-cancelable is set in the no-argument constructor, which the other constructor chains
        // to and which the framework uses when it recreates the fragment.
        setCancelable(false);
    }

    public HorizontalProgressDialog(String tips) {
        this();
        Bundle args = new Bundle();
        // The tip goes into the arguments rather than a field, so it survives the fragment being
        // recreated.
        args.putString(KEY_TIPS, tips);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int padding = SizeUtils.dp2px(24f);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView tipsView = new TextView(requireContext());
        tipsView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Without arguments the tip view stays empty.
        tipsView.setText(getArguments() == null ? null : getArguments().getString(KEY_TIPS));
        // Passing progressBarStyleHorizontal as the default style attribute is what makes this a
        // horizontal bar instead of a spinner.
        ProgressBar progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        content.addView(tipsView);
        content.addView(progressBar);
        return new AlertDialog.Builder(requireContext())
                .setView(content)
                .create();
    }

    /**
     * Dismisses the dialog, allowing the state loss when asked to.
     */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        // dismissAllowingStateLoss is for calls that may come after the host has saved its state,
        // where dismiss would throw.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
