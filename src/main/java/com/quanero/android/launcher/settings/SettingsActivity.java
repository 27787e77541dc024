package com.quanero.android.launcher.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quanero.android.launcher.R;
import com.quanero.android.launcher.settings.others.OthersSettingsFragment;
import com.quanero.android.launcher.settings.page.PagesSettingFragment;
import com.quanero.android.launcher.settings.visual.VisualSettingFragment;

import java.util.function.Supplier;

/**
 * The launcher's settings screen: a top bar over one entry per settings page. An entry shows its
 * page in place of the entries; a page may show a further page, and back goes one page back, to
 * the entries at last.
 */
public class SettingsActivity extends AppCompatActivity {
    public TextView mTitle;
    public TextView mTitleSummary;
    public LinearLayout mEntries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        mTitle = findViewById(R.id.settings_title);
        mTitleSummary = findViewById(R.id.settings_title_summary);
        mEntries = findViewById(R.id.settings_entries);
        addEntry(PagesSettingFragment::new);
        addEntry(VisualSettingFragment::new);
        addEntry(OthersSettingsFragment::new);
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateTopBar);
        updateTopBar();
    }

    /**
     * An entry is titled as its page titles itself, and each tap shows a new page.
     */
    public void addEntry(Supplier<BaseSettingFragment> page) {
        TextView entry = (TextView) getLayoutInflater()
                .inflate(R.layout.settings_entry, mEntries, false);
        entry.setText(page.get().getTitle());
        entry.setOnClickListener(v -> displayFragment(page.get()));
        mEntries.addView(entry);
    }

    /**
     * Shows the page over the current one; back returns to the current one.
     */
    public void displayFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The top bar tells the page shown, or the screen's own title over the entries.
     */
    public void updateTopBar() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_container);
        BaseSettingFragment page = fragment instanceof BaseSettingFragment
                ? (BaseSettingFragment) fragment : null;
        mEntries.setVisibility(page == null ? View.VISIBLE : View.GONE);
        mTitle.setText(page == null ? R.string.settings_button_text : page.getTitle());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, page != null && page.isTinyTopBar() ? 20 : 32);
        int summary = page == null ? 0 : page.getTitleSummary();
        mTitleSummary.setVisibility(summary == 0 ? View.GONE : View.VISIBLE);
        if (summary != 0) {
            mTitleSummary.setText(summary);
        }
    }
}
