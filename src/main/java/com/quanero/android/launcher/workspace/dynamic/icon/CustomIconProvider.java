package com.quanero.android.launcher.workspace.dynamic.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.quanero.android.launcher.graphics.DrawableFactory;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.util.Utilities;

import java.util.Collections;

/**
 * Gives an app the drawable that the chosen icon pack has for it, unless the pack is turned off
 * for that app; every other app keeps its own icon.
 */
public class CustomIconProvider extends DynamicIconProvider {
    public final Context mContext;
    public final CustomDrawableFactory mFactory;

    public CustomIconProvider(Context context) {
        super(context);
        mContext = context;
        mFactory = (CustomDrawableFactory) DrawableFactory.get(context);
    }

    /**
     * The pack serves every app but those whose component is in "all_apps_disable_pack".
     */
    public static boolean isEnabledForApp(Context context, ComponentKey key) {
        return !Utilities.getPrefs(context)
                .getStringSet("all_apps_disable_pack", Collections.emptySet())
                .contains(key.componentName.flattenToString());
    }

    @Override
    public Drawable getIcon(LauncherActivityInfo info, int iconDpi, boolean flattenDrawable) {
        mFactory.ensureInitialLoadComplete();
        ComponentName component = info.getComponentName();
        Integer drawableId = mFactory.packComponents.get(component);
        if (drawableId != null && isEnabledForApp(mContext, new ComponentKey(component, info.getUser()))) {
            try {
                return mContext.getPackageManager().getResourcesForApplication(mFactory.iconPack)
                        .getDrawableForDensity(drawableId, iconDpi, null);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                // The pack is gone or lacks the drawable: the app's own icon is shown.
            }
        }
        return super.getIcon(info, iconDpi, flattenDrawable);
    }
}
