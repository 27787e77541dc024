package app.ui.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.launcher.anim.AnimatorHandler;
import com.quanero.android.launcher.util.Utilities;

import java.util.Collection;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

/**
 * The launcher's view helpers: emptiness checks, view animations and theme attributes.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Scales the view on both axes from one size to another. A duration of 0 sets the end size at
     * once.
     */
    public static void startViewScaleAnimator(View view, long duration, float from, float to) {
        startMultipleAnimation(view, new AnimatorHandler.AnimationItem[]{
                new AnimatorHandler.AnimationItem(View.SCALE_X, (int) duration, from, to),
                new AnimatorHandler.AnimationItem(View.SCALE_Y, (int) duration, from, to)});
    }

    public static void startViewAlphaAnimator(View view, long duration, float from, float to) {
        startMultipleAnimation(view, new AnimatorHandler.AnimationItem[]{
                new AnimatorHandler.AnimationItem(View.ALPHA, (int) duration, from, to)});
    }

    /**
     * Starts one animator per item on the view, all at the same time. A new animator cancels the
     * one still running on the same property, so the last call decides where the view ends up.
     */
    public static void startMultipleAnimation(View view, AnimatorHandler.AnimationItem[] items) {
        for (AnimatorHandler.AnimationItem item : items) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, item.property, item.values);
            animator.setDuration(item.duration);
            animator.setAutoCancel(true);
            animator.start();
        }
    }

    /**
     * The colour a theme attribute of the context's theme points to, or 0 if it is unset.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    /**
     * Wraps the adapter so that its items animate in as they are bound, with the list animation
     * chosen in the settings: 0 none, 1 fade in (the default), 2 scale in, 3 slide in from the
     * bottom.
     */
    public static RecyclerView.Adapter getAnimationAdapter(RecyclerView.Adapter adapter, Context context) {
        AnimationAdapter animationAdapter;
        switch (Utilities.getPrefs(context).getInt("pref_list_view_animation", 1)) {
            case 0:
                return adapter;
            case 2:
                animationAdapter = new ScaleInAnimationAdapter(adapter);
                break;
            case 3:
                animationAdapter = new SlideInBottomAnimationAdapter(adapter);
                break;
            default:
                animationAdapter = new AlphaInAnimationAdapter(adapter);
                break;
        }
        animationAdapter.setDuration(600);
        animationAdapter.setInterpolator(new AccelerateDecelerateInterpolator());
        animationAdapter.setFirstOnly(false);
        return animationAdapter;
    }
}
