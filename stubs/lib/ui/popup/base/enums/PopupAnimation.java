/** Stand-in for the popup library that the launcher was built with (not served by any registry): how a popup's content comes in and goes out. */
package lib.ui.popup.base.enums;

public enum PopupAnimation {
    // Grows from 85% to full size at the centre while fading in.
    ScaleAlphaFromCenter,
    // Slides up from below the screen.
    TranslateFromBottom,
    // Slides up from below the screen while fading in.
    TranslateAlphaFromBottom
}
