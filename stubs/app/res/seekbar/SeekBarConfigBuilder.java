/** Stand-in for the seek bar library that the launcher was built with (not served by any registry): sets a SignSeekBar's range and progress in one go. */
package app.res.seekbar;

import com.quanero.android.library.seekbar.SignSeekBar;

/**
 * Got from SignSeekBar.getConfigBuilder() with the bar's current values; apply() hands the
 * changed values back to that bar.
 */
public class SeekBarConfigBuilder {
    public final SignSeekBar mSignSeekBar;
    public float min;
    public float max;
    public float progress;

    public SeekBarConfigBuilder(SignSeekBar signSeekBar) {
        mSignSeekBar = signSeekBar;
    }

    public void apply() {
        mSignSeekBar.config(this);
    }
}
