/*
 * Builds a map from app components to drawable resource ids out of the selected icon pack's
 * appfilter XML, loading it on the worker looper. newIcon blocks until that first load ends, then
 * returns a plain bitmap drawable for components the pack covers and that are enabled for the app.
 * Other components go through DynamicDrawableFactory. A receiver watches the pack's package for
 * changes or removal. It clears the pref_icon_pack preference when the pack stops resolving theme
 * intents, then resets icons on the worker looper.
 */
package com.quanero.android.launcher.workspace.dynamic.icon;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.PatternMatcher;
import android.util.Log;

import com.quanero.android.launcher.config.LauncherProfile;
import com.quanero.android.launcher.graphics.FastBitmapDrawable;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.LooperExecutor;
import com.quanero.android.launcher.workspace.model.LauncherModel;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomDrawableFactory extends DynamicDrawableFactory implements Runnable {

    public final Context mContext;
    public final BroadcastReceiver mAutoUpdatePack;
    public String iconPack;
    /**
     * Tracks whether the receiver is registered, so a reload unregisters it before registering
     * again with a filter for the new pack.
     */
    public boolean mRegistered = false;

    /**
     * Component to drawable resource id within the pack; cleared and refilled on every reload, and
     * left empty when no valid pack is selected.
     */
    public final Map<ComponentName, Integer> packComponents = new HashMap<>();

    /**
     * Starts with zero permits so the first acquire waits until run() finishes the initial load;
     * set to null after the first wait completes.
     */
    public Semaphore waiter = new Semaphore(0);

    public CustomDrawableFactory(Context context) {
        super(context);
        mContext = context;

        mAutoUpdatePack = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Fires on change, replacement or full removal of the pack package; if it no
                // longer answers any theme intent, the selection is reset to empty.
                if (!CustomIconUtils.usingValidPack(context)) {
                    SharedPreferences.Editor editor = context
                            .getSharedPreferences(
                                    "pref_com_quanero_android_launcher",
                                    Context.MODE_PRIVATE).edit();
                    editor.putString("pref_icon_pack", "");
                    editor.apply();
                }
                new LooperExecutor(LauncherModel.getWorkerLooper())
                        .execute(() -> CustomIconUtils.resetIconPack(context, null));
            }
        };
        // Schedules run() on the worker looper, so the constructor returns before the pack map is
        // filled.
        new LooperExecutor(LauncherModel.getWorkerLooper()).execute(this); // Invokes reloadIconPack()
    }

    /**
     * Synchronized, so only one thread waits on the semaphore at a time. The first caller blocks
     * until run() releases, then returns the permit and drops the semaphore. Later callers see
     * null and return at once.
     */
    public synchronized void ensureInitialLoadComplete() {
        if (waiter != null) {
            waiter.acquireUninterruptibly();
            // Release at the end so that other waiting threads proceed without blocking
            waiter.release();
            waiter = null;
        }
    }

    @Override
    public FastBitmapDrawable newIcon(Bitmap icon, ItemInfo info) {
        if (LauncherProfile.DEBUG_MODE) {
            Log.d("CustomDrawableFactory", "2 newIcon: invoked");
        }
        ensureInitialLoadComplete();
        ComponentName componentName = info.getTargetComponent();
        // Only components listed by the pack and enabled for that app through CustomIconProvider
        // get the bitmap wrapped directly; all others fall through to the parent factory.
        if (packComponents.containsKey(info.getTargetComponent())) {
            if (CustomIconProvider.isEnabledForApp(mContext, new ComponentKey(componentName, info.user))) {
                return new FastBitmapDrawable(icon);
            }
        }
        return super.newIcon(icon, info);
    }

    @Override
    public void run() {
        reloadIconPack();
        // The permit is released only after reloadIconPack returns, so waiters never see a
        // half-built map from the first load.
        waiter.release();
    }

    /**
     * Also called directly from CustomIconUtils.resetIconPack, without touching the semaphore.
     */
    public void reloadIconPack() {

        iconPack = CustomIconUtils.getCurrentPack(mContext);

        if (mRegistered) {
            mContext.unregisterReceiver(mAutoUpdatePack);
            mRegistered = false;
        }
        // With no pack selected no receiver is registered; usingValidPack then returns false, so
        // the map stays empty.
        if (!iconPack.isEmpty()) {
            // Watch the icon pack package for updates and removal
            String[] actions = {Intent.ACTION_PACKAGE_CHANGED, Intent.ACTION_PACKAGE_REPLACED,
                    Intent.ACTION_PACKAGE_FULLY_REMOVED};
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            filter.addDataScheme("package");
            // Matches only the pack's exact package name in the package: data URI.
            filter.addDataSchemeSpecificPart(iconPack, PatternMatcher.PATTERN_LITERAL);
            // Receiver callbacks run on a handler for the worker looper instead of the main
            // thread.
            mContext.registerReceiver(mAutoUpdatePack, filter, null, new Handler(LauncherModel.getWorkerLooper()));
            mRegistered = true;
        }
        packComponents.clear();
        if (CustomIconUtils.usingValidPack(mContext)) {
            PackageManager packageManager = mContext.getPackageManager();
            try {
                Resources resourcesForApplication = packageManager.getResourcesForApplication(iconPack);
                // Looks up res/xml/appfilter in the pack; an id of 0 means it is absent and no
                // components are mapped.
                int appfilter = resourcesForApplication.getIdentifier("appfilter", "xml", iconPack);
                if (appfilter != 0) {
                    XmlResourceParser xml = packageManager.getXml(iconPack, appfilter, null);
                    while (xml.next() != XmlPullParser.END_DOCUMENT) {
                        if (xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("item")) {
                            String component = xml.getAttributeValue(null, "component");
                            String drawable = xml.getAttributeValue(null, "drawable");
                            if (component != null && drawable != null && component.startsWith("ComponentInfo{") && component.endsWith("}")) {
                                // Example: ComponentInfo{com.example/com.example.Main} drops its
                                // 14-character prefix and closing brace, leaving
                                // com.example/com.example.Main, which is unflattened into a
                                // ComponentName.
                                ComponentName key = ComponentName.unflattenFromString(component.substring(14, component.length() - 1));
                                if (key != null) {
                                    int drawableRes = resourcesForApplication.getIdentifier(drawable, "drawable", iconPack);
                                    if (drawableRes != 0) {
                                        // Items whose drawable name does not resolve in the pack
                                        // are skipped, and a component listed twice keeps the
                                        // later drawable.
                                        packComponents.put(key, drawableRes);
                                    }
                                }
                            }
                        }
                    }
                    xml.close();
                }

            } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
                // A failure is only logged; the map keeps whatever entries were added before the
                // error.
                e.printStackTrace();
            }
        }
    }

}
