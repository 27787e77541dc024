/** Stand-in for the scene library that the launcher was built with (not served by any registry): holds the activity that scenes are attached to. */
package app.ui.scene;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class SceneManager {
    public final Activity mActivity;

    public SceneManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Attaches the scene to the activity, inflates its layout for the given parent (not added to
     * it) and lets the scene bind and set its views.
     */
    public void createView(Scene scene, ViewGroup parent) {
        scene.onAttach(mActivity);
        scene.rootView = LayoutInflater.from(mActivity).inflate(scene.getLayoutResId(), parent, false);
        scene.bindViews(scene.rootView);
        scene.setViews();
    }
}
