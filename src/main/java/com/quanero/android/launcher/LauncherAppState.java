/*
 * Process-wide holder that builds the device profile, icon cache and launcher model, and registers
 * the model for app-change callbacks. getInstance creates the holder lazily and only on the main
 * thread. Callers on other threads get null until the main thread has asked for it. The
 * constructor order matters: the icon shape override is applied before the icon cache exists, and
 * the model is created from the cache.
 */
package com.quanero.android.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanero.android.launcher.compat.LauncherAppsCompat;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.util.MainThreadExecutor;
import com.quanero.android.launcher.util.Utilities;
import com.quanero.android.launcher.workspace.dynamic.iconshape.IconShapeOverride;
import com.quanero.android.launcher.workspace.model.IconCache;
import com.quanero.android.launcher.workspace.model.LauncherModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

public class LauncherAppState {

    /**
     * Public and static, so the holder and its context live as long as the process; anything can
     * read it directly instead of going through getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    public static LauncherAppState instance;

    public static LauncherAppState getInstance(final Context context) {
        if (instance == null) {
            // Only created on the main thread; elsewhere null is returned until then.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                instance = new LauncherAppState(context);
            }
        }
        return instance;
    }

    public final Context mContext;
    public final LauncherModel mModel;
    public final IconCache mIconCache;
    public final InvariantDeviceProfile mInvariantDeviceProfile;

    public LauncherAppState(Context context) {
        mContext = context;

        // The device profile is fetched first because the icon cache below is built from it.
        mInvariantDeviceProfile = InvariantDeviceProfile.getInstance(mContext);

        // A chosen icon shape is put in place before any icon is drawn.
        if (!Utilities.getPrefs(mContext).getString("pref_icon_shape", "").isEmpty()) {
            IconShapeOverride.apply(mContext);
        }

        mIconCache = new IconCache(mContext, mInvariantDeviceProfile);

        HashMap<String, String> widgetHintsCache = new HashMap<>();
        Set<String> widgetProvidersWithNotify = Collections.newSetFromMap(new WeakHashMap<String, Boolean>());
        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

        Handler workerHandler = new Handler(LauncherModel.getWorkerLooper());

        // Create the launcher model.
        mModel = new LauncherModel(this, mIconCache);

        // The model is registered last, once it is fully constructed, so app install, remove and
        // update events reach it.
        LauncherAppsCompat.getInstance(mContext).addOnAppsChangedCallback(mModel);
    }

}
