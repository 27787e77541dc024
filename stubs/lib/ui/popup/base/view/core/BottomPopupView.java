/** Stand-in for the popup library that the launcher was built with (not served by any registry): the type of popup shown at the bottom of the window. */
package lib.ui.popup.base.view.core;

import android.content.Context;

public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }
}
