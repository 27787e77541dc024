/** Stand-in for the popup library that the launcher was built with (not served by any registry): the type of popup attached to a view. */
package lib.ui.popup.base.view.core;

import android.content.Context;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }
}
