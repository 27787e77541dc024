/** Stand-in for the popup library that the launcher was built with (not served by any registry): the type of popup shown at a given position. */
package lib.ui.popup.base.view.core;

import android.content.Context;

public abstract class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }
}
