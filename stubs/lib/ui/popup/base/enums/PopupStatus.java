/** Stand-in for the popup library that the launcher was built with (not served by any registry): the stage a popup is in. */
package lib.ui.popup.base.enums;

public enum PopupStatus {
    // Attached and animating in.
    Showing,
    // Fully shown.
    Show,
    // Animating out, still attached.
    Dismissing,
    // Not attached (also before the first show).
    Dismiss
}
