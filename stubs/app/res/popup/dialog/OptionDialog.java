/** Stand-in for the popup library that the launcher was built with (not served by any registry): a list of options sliding up from the bottom. */
package app.res.popup.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.popup.listener.OnOptionSelectedListener;

import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.view.core.BottomPopupView;

/**
 * A title over one row per option. A row may carry an icon (icons) and a second line (summary);
 * the row at selectedIndex is shown checked (-1 for none). Picking a row tells the listener and
 * closes the dialog.
 */
public class OptionDialog extends BottomPopupView {
    public String title;
    public String[] options;
    public String[] summary;
    public Drawable[] icons;
    public int selectedIndex = -1;
    public OnOptionSelectedListener listener;

    public OptionDialog(Context context) {
        super(context);
    }

    /**
     * The content is built in onCreate, from the fields set before show().
     */
    @Override
    public int getPopupLayoutId() {
        return 0;
    }

    @Override
    public void onCreate() {
        if (popupInfo.popupAnimation == null) {
            popupInfo.popupAnimation = PopupAnimation.TranslateFromBottom;
        }
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        TypedArray a = context.obtainStyledAttributes(new int[]{
                android.R.attr.colorBackground, android.R.attr.listChoiceIndicatorSingle});
        int background = a.getColor(0, 0xFFFFFFFF);
        Drawable checkMark = a.getDrawable(1);
        a.recycle();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(background);
        content.setClickable(true);
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(padding, padding, padding, padding / 2);
            content.addView(titleView);
        }

        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        content.addView(scrollView);
        for (int i = 0; options != null && i < options.length; i++) {
            final int position = i;
            CheckedTextView row = new CheckedTextView(context);
            row.setText(summary != null && summary[i] != null ? options[i] + "\n" + summary[i] : options[i]);
            row.setTextSize(16);
            row.setMinHeight((int) (48 * density));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            if (icons != null && icons[i] != null) {
                Drawable icon = icons[i].mutate();
                icon.setBounds(0, 0, (int) (32 * density), (int) (32 * density));
                row.setCompoundDrawablesRelative(icon, null, null, null);
                row.setCompoundDrawablePadding(padding);
            }
            if (selectedIndex >= 0 && checkMark != null) {
                row.setCheckMarkDrawable(checkMark.getConstantState().newDrawable().mutate());
                row.setChecked(i == selectedIndex);
            }
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(position, options[position]);
                }
                dismiss();
            });
            rows.addView(row);
        }
    }
}
