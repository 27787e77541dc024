/** Stand-in for the seek bar library that the launcher was built with (not served by any registry): a seek bar with a minimum, showing its value beside it. */
package com.quanero.android.library.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.res.seekbar.SeekBarConfigBuilder;

import com.quanero.android.launcher.R;

/**
 * A platform SeekBar that runs from min to max, with the value written at its end. The layout may
 * give app:ssb_min, app:ssb_max and app:ssb_progress; the defaults are 0, 100 and the minimum.
 */
public class SignSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar mSeekBar;
    public final TextView mSign;
    public int mMin;
    public OnProgressChangedListener mListener;

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSeekBar = new SeekBar(context);
        mSign = new TextView(context);
        mSign.setMinEms(2);
        mSign.setGravity(Gravity.END);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mSign, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignSeekBar);
        float min = a.getFloat(R.styleable.SignSeekBar_ssb_min, 0);
        float max = a.getFloat(R.styleable.SignSeekBar_ssb_max, 100);
        float progress = a.getFloat(R.styleable.SignSeekBar_ssb_progress, min);
        a.recycle();
        setRange(Math.round(min), Math.round(max), Math.round(progress));
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public SeekBarConfigBuilder getConfigBuilder() {
        SeekBarConfigBuilder builder = new SeekBarConfigBuilder(this);
        builder.min = mMin;
        builder.max = mMin + mSeekBar.getMax();
        builder.progress = getProgress();
        return builder;
    }

    /**
     * Takes the builder's range and progress; the progress is kept inside the range.
     */
    public void config(SeekBarConfigBuilder builder) {
        setRange(Math.round(builder.min), Math.round(builder.max), Math.round(builder.progress));
    }

    public final void setRange(int min, int max, int progress) {
        mMin = min;
        mSeekBar.setMax(Math.max(0, max - min));
        setProgress(progress);
    }

    public int getProgress() {
        return mMin + mSeekBar.getProgress();
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress - mMin);
        mSign.setText(String.valueOf(getProgress()));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
        mSign.setEnabled(enabled);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mSign.setText(String.valueOf(getProgress()));
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), getProgress(), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The finger is lifted: the listener hears the value it was left at.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            mListener.getProgressOnActionUp(this, getProgress(), getProgress());
            mListener.getProgressOnFinally(this, getProgress(), getProgress(), true);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
