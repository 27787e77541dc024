/** Stand-in for the scene library that the launcher was built with (not served by any registry): a block of UI with its own layout, attached to an activity. */
package app.ui.scene;

import android.app.Activity;
import android.view.View;

/**
 * A scene is set up in this order by the pager that hosts it: onAttach(activity), its layout
 * getLayoutResId() inflated into rootView, bindViews(rootView), then setViews().
 */
public abstract class Scene {
    public Activity activity;
    public View rootView;

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    public abstract int getLayoutResId();

    /**
     * Looks up the views of the freshly inflated layout.
     */
    public abstract void bindViews(View rootView);

    /**
     * Fills and wires the views found in bindViews.
     */
    public abstract void setViews();
}
