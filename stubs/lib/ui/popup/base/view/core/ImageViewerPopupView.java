/** Stand-in for the popup library that the launcher was built with (not served by any registry): the type of popup showing pictures. */
package lib.ui.popup.base.view.core;

import android.content.Context;

public abstract class ImageViewerPopupView extends BasePopupView {
    public ImageViewerPopupView(Context context) {
        super(context);
    }
}
