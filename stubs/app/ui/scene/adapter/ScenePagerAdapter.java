/** Stand-in for the scene library that the launcher was built with (not served by any registry): a ViewPager adapter whose pages are scenes. */
package app.ui.scene.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.ui.scene.Scene;
import app.ui.scene.SceneManager;

import java.util.HashMap;

/**
 * Each position has an item type (getItemType); the first time a type is needed, createItem makes
 * its scene and the scene manager builds the scene's views. The scene is kept, so a page that
 * leaves the pager and comes back shows the same views. currentItem is the scene of the page
 * that is current.
 */
public abstract class ScenePagerAdapter extends PagerAdapter {
    public final SceneManager mSceneManager;
    public final HashMap<Object, Scene> mScenes = new HashMap<>();
    public Scene currentItem;

    public ScenePagerAdapter(SceneManager sceneManager) {
        mSceneManager = sceneManager;
    }

    public abstract Object getItemType(int position);

    public abstract Scene createItem(Object type);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object type = getItemType(position);
        Scene scene = mScenes.get(type);
        if (scene == null) {
            scene = createItem(type);
            mSceneManager.createView(scene, container);
            mScenes.put(type, scene);
        }
        if (scene.rootView.getParent() != null) {
            ((ViewGroup) scene.rootView.getParent()).removeView(scene.rootView);
        }
        container.addView(scene.rootView);
        return scene;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((Scene) object).rootView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Scene) object).rootView == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentItem = (Scene) object;
    }
}
