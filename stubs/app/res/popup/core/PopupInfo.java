/** Stand-in for the popup library that the launcher was built with (not served by any registry): the options a popup is shown with. */
package app.res.popup.core;

import lib.ui.popup.base.enums.PopupAnimation;
import lib.ui.popup.base.interfaces.SimpleCallback;

public class PopupInfo {
    // Back closes the popup; when false, back is swallowed while the popup shows.
    public Boolean isDismissOnBackPressed = true;
    // A touch outside the popup's content closes it.
    public Boolean isDismissOnTouchOutside = true;
    // Dims the window behind the popup's content.
    public boolean hasShadowBg = true;
    // Null lets the popup type choose (a plain fade for most).
    public PopupAnimation popupAnimation;
    public SimpleCallback xPopupCallback;
}
