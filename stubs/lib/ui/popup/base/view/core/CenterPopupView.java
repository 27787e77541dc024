/** Stand-in for the popup library that the launcher was built with (not served by any registry): the type of popup shown at the centre of the window. */
package lib.ui.popup.base.view.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
