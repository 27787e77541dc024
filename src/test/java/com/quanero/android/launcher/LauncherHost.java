package com.quanero.android.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.google.common.util.concurrent.MoreExecutors;
import com.quanero.android.launcher.compat.WallpaperManagerCompat;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FolderIconGenerator;
import com.quanero.android.launcher.guide.LauncherGuideView;
import com.quanero.android.launcher.wallpaper.WallpaperColorInfo;
import com.quanero.android.launcher.workspace.BasePage;
import com.quanero.android.launcher.workspace.allapppage.AllAppPage;
import com.quanero.android.launcher.workspace.contentpage.ContentPage;
import com.quanero.android.launcher.workspace.homepage.HomePage;
import com.quanero.android.launcher.workspace.model.InstalledApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher in its host, as a phone runs it: a few apps installed, the launcher started as the
 * home activity, driven by touch on its windows. It also plays the system's part for the
 * activities the launcher starts: its own activities are started, other apps' are only recorded.
 */
public final class LauncherHost {

    /** Package, label and whether it is a system app: labels start with different letters. */
    public static final String[][] APPS = {
            {"com.example.browser", "Browser", "false"},
            {"com.android.calculator", "Calculator", "true"},
            {"com.example.maps", "Maps", "false"},
            {"com.example.notes", "Notes", "false"},
            {"com.example.weather", "Weather", "false"},
            {"com.example.ditu", "地图", "false"},
    };

    /** Activities of this app that are running, the top one last. */
    public final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    /** Intents of other apps that the launcher started. */
    public final List<Intent> mStartedIntents = new ArrayList<>();

    public final Application mApp = RuntimeEnvironment.getApplication();
    /** The wallpaper that the apps were last told of. */
    private Bitmap mWallpaper;

    /** Installs the apps that a first start finds on the phone. */
    public void installApps() {
        for (String[] app : APPS) {
            InstalledApps.install(mApp, app[0], app[1], Boolean.parseBoolean(app[2]));
        }
    }

    /** Starts the launcher the way the system starts the home activity. */
    public Launcher start() {
        Glide.init(mApp, new GlideBuilder().setSourceExecutor(onMainThread())
                .setDiskCacheExecutor(onMainThread()).setAnimationExecutor(onMainThread()));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(new ComponentName(mApp, Launcher.class));
        mActivities.add(Robolectric.buildActivity(Launcher.class, home).setup());
        settle();
        return launcher();
    }

    /** Closes the launcher and starts it again in a new process: what is stored stays. */
    public Launcher restart() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            mActivities.get(i).pause().stop().destroy();
        }
        mActivities.clear();
        settle();
        resetSingletons();
        return start();
    }

    /** Glide loads on the main thread, so that a step's picture shows what it loaded. */
    private static GlideExecutor onMainThread() {
        try {
            Constructor<GlideExecutor> constructor = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
            constructor.setAccessible(true);
            return constructor.newInstance(MoreExecutors.newDirectExecutorService());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the process-wide instances, as a new process would. */
    public static void resetSingletons() {
        InstalledApps.resetSingletons();
        ThemeManager.sInstance = null;
        WallpaperColorInfo.sInstance = null;
        WallpaperManagerCompat.sInstance = null;
        DrawableFactory.sInstance = null;
        FolderIconGenerator.sInstance = null;
        // The view models' factory keeps the application it was first made for.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
    }

    public Launcher launcher() {
        for (ActivityController<? extends Activity> controller : mActivities) {
            if (controller.get() instanceof Launcher) {
                return (Launcher) controller.get();
            }
        }
        return null;
    }

    public Activity top() {
        return mActivities.get(mActivities.size() - 1).get();
    }

    /** The home button: the system hands the home intent to the running launcher. */
    public void home() {
        while (!(top() instanceof Launcher)) {
            finishTop();
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(new ComponentName(mApp, Launcher.class));
        deliverToLauncher(home);
    }

    public void back() {
        Activity top = top();
        top.onBackPressed();
        settle();
    }

    private void finishTop() {
        ActivityController<? extends Activity> controller = mActivities.remove(mActivities.size() - 1);
        controller.pause().stop().destroy();
        if (!mActivities.isEmpty()) {
            mActivities.get(mActivities.size() - 1).restart().resume();
        }
        settle();
    }

    private void deliverToLauncher(Intent intent) {
        for (ActivityController<? extends Activity> controller : mActivities) {
            if (controller.get() instanceof Launcher) {
                controller.newIntent(intent);
            }
        }
        settle();
    }

    /** Runs what is queued and lets animations end, then acts on the activities started meanwhile. */
    public void settle() {
        finishBackgroundWork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        tellWallpaperChange();
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null && mApp.getPackageName().equals(intent.getPackage())) {
                component = intent.resolveActivity(mApp.getPackageManager());
            }
            if (component != null && component.getPackageName().equals(mApp.getPackageName())) {
                startOwn(component, intent);
            } else {
                mStartedIntents.add(intent);
            }
        }
        // An activity that finished itself goes, and the one below it shows again.
        if (!mActivities.isEmpty() && top().isFinishing()) {
            finishTop();
        }
    }

    /**
     * The system's part after a wallpaper is set: it tells the apps, then the background work
     * that they start for it (AsyncTasks, run one after another) is let finish.
     */
    private void tellWallpaperChange() {
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(mApp)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper == mWallpaper) {
            return;
        }
        mWallpaper = wallpaper;
        mApp.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        try {
            done.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Lets the background work queued so far (the model's loads run on AsyncTask) finish. */
    private static void finishBackgroundWork() {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        try {
            done.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startOwn(ComponentName component, Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (type == Launcher.class) {
                deliverToLauncher(intent);
                return;
            }
            mActivities.get(mActivities.size() - 1).pause().stop();
            mActivities.add(Robolectric.buildActivity(type, intent.setComponent(component)).setup());
            settle();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The windows on screen, the top one last. */
    public static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
                shown.add(view);
            }
        }
        return shown;
    }

    /** The shown view with this text (or content description), in the top window that has one. */
    public static View find(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("Nothing on screen shows \"" + text + "\"");
    }

    private static View find(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || (view instanceof EditText && ((EditText) view).length() == 0
                        && text.contentEquals(String.valueOf(((EditText) view).getHint())))
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int[] center(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[] {location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }

    public void tap(String text) {
        tap(find(text));
    }

    public void tap(View view) {
        int[] point = center(view);
        touch(point[0], point[1], point[0], point[1], 50);
    }

    public void longPress(String text) {
        longPress(find(text));
    }

    public void longPress(View view) {
        int[] point = center(view);
        touch(point[0], point[1], point[0], point[1], ViewConfiguration.getLongPressTimeout() + 200);
    }

    /** A finger from one point to another in the given time. */
    public void touch(float fromX, float fromY, float toX, float toY, long durationMs) {
        View window = windowAt((int) fromX, (int) fromY);
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        long downTime = SystemClock.uptimeMillis();
        dispatch(window, downTime, MotionEvent.ACTION_DOWN, fromX - origin[0], fromY - origin[1]);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(durationMs / steps));
            float x = fromX + (toX - fromX) * i / steps;
            float y = fromY + (toY - fromY) * i / steps;
            dispatch(window, downTime, i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x - origin[0], y - origin[1]);
        }
        settle();
    }

    /** Holds a finger on one view until it is long-pressed, then moves it onto another and lifts it. */
    public void drag(View from, View to) {
        int[] start = center(from);
        int[] end = center(to);
        // A little past the middle of the other view, as a finger goes: the list makes room then.
        end[0] += Integer.signum(end[0] - start[0]) * to.getWidth() / 4;
        end[1] += Integer.signum(end[1] - start[1]) * to.getHeight() / 4;
        View window = windowAt(start[0], start[1]);
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        long downTime = SystemClock.uptimeMillis();
        dispatch(window, downTime, MotionEvent.ACTION_DOWN, start[0] - origin[0], start[1] - origin[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            dispatch(window, downTime, i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    start[0] + (end[0] - start[0]) * i / steps - origin[0],
                    start[1] + (end[1] - start[1]) * i / steps - origin[1]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle();
    }

    /** A swipe across the middle of the screen: left shows the next page. */
    public void swipe(String direction) {
        DisplayMetrics metrics = mApp.getResources().getDisplayMetrics();
        float w = metrics.widthPixels;
        float h = metrics.heightPixels;
        switch (direction) {
            case "left":
                touch(w * 0.85f, h / 2, w * 0.1f, h / 2, 200);
                break;
            case "right":
                touch(w * 0.15f, h / 2, w * 0.9f, h / 2, 200);
                break;
            case "up":
                touch(w / 2, h * 0.8f, w / 2, h * 0.2f, 200);
                break;
            default:
                touch(w / 2, h * 0.2f, w / 2, h * 0.8f, 200);
                break;
        }
    }

    /** Types into the focused text field of the top window. */
    public void type(String text) {
        // The field's own handles and menus may show in windows above it.
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View focused = windows.get(i).findFocus();
            if (focused instanceof EditText) {
                ((EditText) focused).setText(text);
                settle();
                return;
            }
        }
        throw new AssertionError("No text field has the focus");
    }

    private static View windowAt(int x, int y) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            int[] origin = new int[2];
            window.getLocationOnScreen(origin);
            if (new Rect(origin[0], origin[1], origin[0] + window.getWidth(), origin[1] + window.getHeight())
                    .contains(x, y)) {
                return window;
            }
        }
        throw new AssertionError("No window at " + x + "," + y);
    }

    private static void dispatch(View window, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the screen shows, every window drawn in its place. */
    public Bitmap screenshot() {
        DisplayMetrics metrics = mApp.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View window : windows()) {
            int[] origin = new int[2];
            window.getLocationOnScreen(origin);
            canvas.save();
            canvas.translate(origin[0], origin[1]);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    public void writePng(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The page shown: the guide's step, the launcher's page or the activity on top. */
    public String pageShown() {
        for (View window : windows()) {
            LauncherGuideView guide = findType(window, LauncherGuideView.class);
            if (guide != null) {
                return "Guide, " + guide.mIndicator.getText();
            }
        }
        Activity top = top();
        if (!(top instanceof Launcher)) {
            return top.getClass().getSimpleName();
        }
        Launcher launcher = (Launcher) top;
        if (launcher.mWorkspace == null) {
            return "Launcher";
        }
        BasePage page = launcher.mWorkspace.mPages.get(launcher.mWorkspace.getCurrentItem());
        return page instanceof HomePage ? "Home" : page instanceof AllAppPage ? "All apps"
                : page instanceof ContentPage ? "Content" : page.getClass().getSimpleName();
    }

    /** The texts shown, per window from the bottom one up. */
    public List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (View window : windows()) {
            Set<String> texts = new LinkedHashSet<>();
            collectTexts(window, texts);
            labels.addAll(texts);
        }
        return labels;
    }

    private static void collectTexts(View view, Set<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
