/** Stand-in for the popup library that the launcher was built with (not served by any registry): hears which row of an option list was picked. */
package app.res.popup.listener;

public interface OnOptionSelectedListener {
    void onSelect(int position, String option);
}
