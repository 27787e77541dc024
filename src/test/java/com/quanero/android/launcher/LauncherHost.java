package com.quanero.android.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.google.common.util.concurrent.MoreExecutors;
import com.quanero.android.launcher.compat.WallpaperManagerCompat;
import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.graphics.FolderIconGenerator;
import com.quanero.android.launcher.guide.LauncherGuideView;
import com.quanero.android.launcher.util.Utilities;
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
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowUserManager;
import org.robolectric.util.ReflectionHelpers;

import razerdp.blur.thread.ThreadPoolManager;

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
    public static final String ICON_PACK = "com.example.iconpack";
    /** Widgets of the apps: label, package, and the screen that sets one up (none when null). */
    public static final String[][] WIDGETS = {
            {"Forecast", "com.example.weather", null},
            {"Note", "com.example.notes", "com.example.notes.NoteWidgetSetup"},
    };

    /** Activities of this app that are running, the top one last. */
    public final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    /** Intents of other apps that the launcher started. */
    public final List<Intent> mStartedIntents = new ArrayList<>();

    public final Application mApp = RuntimeEnvironment.getApplication();
    /** The wallpaper that the apps were last told of. */
    private Bitmap mWallpaper;

    /** How long the host waits after each action, and how long one frame of the screen lasts. */
    public static final long SETTLE_MS = 1500;
    public static final long FRAME_MS = 16;
    private final Canvas mFrame = new Canvas(Bitmap.createBitmap(
            mApp.getResources().getDisplayMetrics().widthPixels,
            mApp.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));

    /** Installs the apps that a first start finds on the phone, and an icon pack. */
    public void installApps() {
        for (String[] app : APPS) {
            InstalledApps.install(mApp, app[0], app[1], Boolean.parseBoolean(app[2]));
        }
        installIconPack();
        for (String[] widget : WIDGETS) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(widget[1], widget[1] + ".Widget");
            info.label = widget[0];
            info.configure = widget[2] == null ? null : new ComponentName(widget[1], widget[2]);
            info.minWidth = info.minHeight = 200;
            info.providerInfo = new ActivityInfo();
            info.providerInfo.packageName = widget[1];
            info.providerInfo.name = info.provider.getClassName();
            info.providerInfo.nonLocalizedLabel = widget[0];
            info.providerInfo.applicationInfo = new ApplicationInfo();
            info.providerInfo.applicationInfo.packageName = widget[1];
            shadowOf(AppWidgetManager.getInstance(mApp)).addInstalledProvider(info);
        }
        // The phone's user is unlocked, so the apps' shortcuts can be read.
        shadowOf(mApp.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(),
                ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        publishShortcuts();
    }

    /** A new process on a phone whose launcher was set up before: apps installed, guide passed. */
    public void installAppsPastGuide() {
        resetSingletons();
        installApps();
        Utilities.getPrefs(mApp).edit().putInt("pref_first_time_use", 2).commit();
    }

    /**
     * The system's widget picker that the launcher opened: the user picks the widget with this
     * label (the picker binds the launcher's id to it) or, with null, leaves the picker. Either
     * way the launcher gets the picker's result with the id.
     */
    public void pickWidget(String label) {
        Intent pick = requestOf(AppWidgetManager.ACTION_APPWIDGET_PICK);
        int appWidgetId = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        boolean picked = false;
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(mApp).getInstalledProviders()) {
            if (info.label.equals(label)) {
                shadowOf(AppWidgetManager.getInstance(mApp)).bindAppWidgetId(appWidgetId, info.provider);
                picked = true;
            }
        }
        answer(pick, picked);
    }

    /** The screen that sets up a new widget, which the launcher opened: the user finishes or leaves it. */
    public void configureWidget(boolean done) {
        answer(requestOf(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE), done);
    }

    /** The launcher's latest request for a result with this action; earlier ones are dropped. */
    private Intent requestOf(String action) {
        Intent found = null;
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(launcher()).getNextStartedActivityForResult()) != null) {
            if (action.equals(request.intent.getAction())) {
                found = request.intent;
            }
        }
        if (found == null) {
            throw new AssertionError("Nothing was opened for " + action);
        }
        return found;
    }

    private void answer(Intent request, boolean ok) {
        Intent result = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                request.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        shadowOf(launcher()).receiveResult(request, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        settle();
    }

    /** Browser's shortcuts: id, label, and whether it is dynamic (else declared in its manifest). */
    private static final String[][] BROWSER_SHORTCUTS = {
            {"new_tab", "New tab", "true"},
            {"bookmarks", "Bookmarks", "false"},
            {"history", "History", "false"},
    };

    /** Browser publishes its shortcuts, each starting Browser with an action of its own. */
    private void publishShortcuts() {
        String browser = APPS[0][0];
        Context context = new ContextWrapper(mApp) {
            @Override
            public String getPackageName() {
                return browser;
            }
        };
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(0x1e, 0x88, 0xe5));
        for (String[] shortcut : BROWSER_SHORTCUTS) {
            ShortcutInfo info = new ShortcutInfo.Builder(context, shortcut[0])
                    .setShortLabel(shortcut[1])
                    .setActivity(new ComponentName(browser, browser + ".Main"))
                    .setIntent(new Intent(browser + ".action." + shortcut[0]).setPackage(browser))
                    .setIcon(Icon.createWithBitmap(icon))
                    .build();
            info.addFlags(Boolean.parseBoolean(shortcut[2]) ? ShortcutInfo.FLAG_DYNAMIC : ShortcutInfo.FLAG_MANIFEST);
            shadowOf(mApp.getSystemService(LauncherApps.class)).addDynamicShortcut(info);
        }
    }

    /** The app turns one of its shortcuts off while the launcher runs, as ShortcutManager does. */
    public void disableShortcut(String label) {
        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery()
                .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC);
        for (ShortcutInfo info : mApp.getSystemService(LauncherApps.class).getShortcuts(query, Process.myUserHandle())) {
            if (label.contentEquals(info.getShortLabel())) {
                info.addFlags(ShortcutInfo.FLAG_DISABLED);
                info.setDisabledMessage(label + " is turned off");
            }
        }
    }

    /**
     * Installs "Pack" (target/android/iconpack.apk, made from src/test/iconpack): it answers the
     * icon-pack action, and its appfilter gives Browser and Maps drawables of their own.
     */
    public void installIconPack() {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = ICON_PACK;
        activity.name = ICON_PACK + ".Theme";
        activity.nonLocalizedLabel = "Pack";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = ICON_PACK;
        PackageInfo pack = new PackageInfo();
        pack.packageName = ICON_PACK;
        pack.applicationInfo = activity.applicationInfo;
        shadowOf(mApp.getPackageManager()).installPackage(pack);
        shadowOf(mApp.getPackageManager()).addOrUpdateActivity(activity);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(ICON_PACK, activity.name), new IntentFilter("org.adw.launcher.THEMES"));
        AssetManager assets = new AssetManager();
        assets.addAssetPath(new File("target/android/iconpack.apk").getAbsolutePath());
        Resources res = mApp.getResources();
        ShadowPackageManager.resources.put(ICON_PACK,
                new Resources(assets, res.getDisplayMetrics(), res.getConfiguration()));
    }

    /** The system opens this app's activity for the action, as its settings app does. */
    public void open(String action) {
        mApp.startActivity(new Intent(action).setPackage(mApp.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    /** Starts the launcher the way the system starts the home activity. */
    public Launcher start() {
        Glide.init(mApp, new GlideBuilder().setSourceExecutor(onMainThread())
                .setDiskCacheExecutor(onMainThread()).setAnimationExecutor(onMainThread()));
        // BasePopup blurs the page behind a popup on the main thread too: its fade-in, which runs
        // to its end within a frame, then ends in the step that opened the popup. Done on a
        // thread of its own, it could end during a later touch and move the clock past the
        // long-press timeout while the finger is down, turning a tap into a long press.
        ReflectionHelpers.setStaticField(ThreadPoolManager.class, "threadPool",
                MoreExecutors.newDirectExecutorService());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(new ComponentName(mApp, Launcher.class));
        mActivities.add(Robolectric.buildActivity(Launcher.class, home).setup());
        // The model loads in the background meanwhile: it is let finish, however busy the machine.
        finishBackgroundWork();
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
        // AndroidUtilCode keeps the first application it was given: it gets this test's one.
        Utils.init(RuntimeEnvironment.getApplication());
        Launcher.isLauncherProfileChanged = false;
        // A new process starts with the system's own resources.
        ReflectionHelpers.setStaticField(Resources.class, "mSystem", null);
        Resources.getSystem();
        ThemeManager.sInstance = null;
        WallpaperColorInfo.sInstance = null;
        WallpaperManagerCompat.sInstance = null;
        // The view models' factory keeps the first application it was given.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
        DrawableFactory.sInstance = null;
        FolderIconGenerator.sInstance = null;
        HostStatusBarManager.sNotificationsExpanded = false;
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
        deliverToLauncher(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(new ComponentName(mApp, Launcher.class)));
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    private void finishTop() {
        ActivityController<? extends Activity> controller = mActivities.remove(mActivities.size() - 1);
        controller.pause().stop().destroy();
        if (!mActivities.isEmpty()) {
            mActivities.get(mActivities.size() - 1).restart().resume();
        }
    }

    private void deliverToLauncher(Intent intent) {
        for (ActivityController<? extends Activity> controller : mActivities) {
            if (controller.get() instanceof Launcher) {
                controller.newIntent(intent);
            }
        }
    }

    /** Runs what is queued and lets animations end, the system playing its part meanwhile. */
    public void settle() {
        finishBackgroundWork();
        run(SETTLE_MS);
    }

    /**
     * Runs the main looper for the given time, frame by frame. After each frame the system acts on
     * what the app asked of it, and each window that changed is drawn, as on a screen: views that
     * scroll on while drawn (a pager settling on its page) get there. Animators run to their end
     * within a frame, as Robolectric lets each frame they ask for move the clock on.
     */
    public void run(long ms) {
        for (long left = ms; left > 0; left -= FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, FRAME_MS)));
            if (ShadowProcess.wasKilled(Process.myPid())) {
                // The app ended its process to restart: the system starts it anew.
                ShadowProcess.clearKilledProcesses();
                restart();
                return;
            }
            playSystem();
            tellWallpaperChange();
            for (View window : windows()) {
                if (window.isDirty()) {
                    window.draw(mFrame);
                }
            }
        }
    }

    /**
     * Starts the activities that the app started: this app's own, the permission dialog (answered
     * "Allow"); other apps' are recorded. Finished activities leave the screen; the launcher stays.
     */
    private void playSystem() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null && mApp.getPackageName().equals(intent.getPackage())) {
                component = intent.resolveActivity(mApp.getPackageManager());
            }
            if (component != null && component.getPackageName().equals(mApp.getPackageName())) {
                startOwn(component, intent);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                allowPermissions(intent);
            } else {
                mStartedIntents.add(intent);
            }
        }
        while (mActivities.size() > 1 && top().isFinishing()) {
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
        finishBackgroundWork();
        run(SETTLE_MS);
    }

    private void allowPermissions(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(mApp).grantPermissions(names);
        Activity top = top();
        top.onRequestPermissionsResult(shadowOf(top).getLastRequestedPermission().requestCode, names,
                new int[names.length]);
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
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The windows on screen, the top one last. */
    public static List<View> windows() {
        // A stopped activity's windows are not on screen.
        Set<IBinder> stopped = new HashSet<>();
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.STOPPED)) {
            stopped.add(activity.getWindow().getDecorView().getApplicationWindowToken());
        }
        List<View> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE && view.getWidth() > 0
                    && !stopped.contains(view.getApplicationWindowToken())) {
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
        longPress(point[0], point[1]);
    }

    /** A long press on a point of the screen. */
    public void longPress(float x, float y) {
        touch(x, y, x, y, ViewConfiguration.getLongPressTimeout() + 200);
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
            run(durationMs / steps);
            float x = fromX + (toX - fromX) * i / steps;
            float y = fromY + (toY - fromY) * i / steps;
            dispatch(window, downTime, i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x - origin[0], y - origin[1]);
        }
        settle();
    }

    /** Holds a finger on one view until it is long-pressed, then moves it onto another and lifts it. */
    public void move(View from, View to) {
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
        run(ViewConfiguration.getLongPressTimeout() + 200);
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            dispatch(window, downTime, i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    start[0] + (end[0] - start[0]) * i / steps - origin[0],
                    start[1] + (end[1] - start[1]) * i / steps - origin[1]);
            run(50);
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
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            // An empty text field shows its hint.
            texts.add(((EditText) view).getHint().toString());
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
