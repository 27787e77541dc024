package com.quanero.android.launcher.workspace.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import androidx.core.graphics.PathParser;

import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.config.InvariantDeviceProfile;
import com.quanero.android.launcher.util.ComponentKey;
import com.quanero.android.launcher.workspace.dynamic.icon.CustomIconProvider;
import com.quanero.android.launcher.workspace.dynamic.icon.IconProvider;
import com.quanero.android.launcher.workspace.model.object.AppInfo;
import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.quanero.android.launcher.workspace.model.object.PackageItemInfo;

import java.util.HashMap;

/**
 * Titles and icon bitmaps of apps and packages, kept in memory by component and user. Icons are
 * drawn at the device profile's icon density into squares of its icon bitmap size.
 */
public class IconCache {

    public static class CacheEntry {
        public Bitmap icon;
        public CharSequence title;
        public CharSequence contentDescription;
    }

    public final HashMap<ComponentKey, CacheEntry> mCache = new HashMap<>();

    public final PackageManager mPackageManager;
    public final UserManagerCompat mUserManager;
    public final IconProvider mIconProvider;
    public final int mIconDpi;
    public final int mIconBitmapSize;

    public IconCache(Context context, InvariantDeviceProfile idp) {
        mPackageManager = context.getPackageManager();
        mUserManager = UserManagerCompat.getInstance(context);
        mIconProvider = new CustomIconProvider(context);
        mIconDpi = idp.fillResIconDpi;
        mIconBitmapSize = idp.iconBitmapSize;
    }

    /**
     * Fills the app's title, content description and icon from its activity.
     */
    public synchronized void getTitleAndIcon(AppInfo info, LauncherActivityInfo activityInfo) {
        ComponentKey key = new ComponentKey(info.componentName, info.user);
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            entry.title = activityInfo.getLabel();
            entry.contentDescription = mUserManager.getBadgedLabelForUser(entry.title, info.user);
            entry.icon = createIconBitmap(mIconProvider.getIcon(activityInfo, mIconDpi, true));
            mCache.put(key, entry);
        }
        applyCacheEntry(entry, info);
    }

    /**
     * Fills the package's label and icon; a package that is not installed gets its name and the
     * default icon.
     */
    public synchronized void getTitleAndIconForApp(PackageItemInfo info) {
        ComponentKey key = new ComponentKey(
                new ComponentName(info.packageName, info.packageName + "."), info.user);
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            try {
                ApplicationInfo appInfo = mPackageManager.getApplicationInfo(info.packageName, 0);
                entry.title = appInfo.loadLabel(mPackageManager);
                entry.icon = createIconBitmap(appInfo.loadIcon(mPackageManager));
            } catch (PackageManager.NameNotFoundException e) {
                entry.title = info.packageName;
                entry.icon = createIconBitmap(mPackageManager.getDefaultActivityIcon());
            }
            entry.contentDescription = mUserManager.getBadgedLabelForUser(entry.title, info.user);
            mCache.put(key, entry);
        }
        applyCacheEntry(entry, info);
    }

    /**
     * Drops the cached titles and icons of a package, so the next load reads them anew.
     */
    public synchronized void removeIconsForPkg(String packageName, UserHandle user) {
        mCache.keySet().removeIf(key -> key.componentName.getPackageName().equals(packageName)
                && key.user.equals(user));
    }

    public void applyCacheEntry(CacheEntry entry, ItemInfo info) {
        info.title = entry.title;
        info.contentDescription = entry.contentDescription;
        info.iconBitmap = entry.icon;
    }

    /**
     * Draws the icon into a square bitmap of the icon bitmap size. An adaptive icon is cut to the
     * system's icon mask, which IconShapeOverride replaces with the chosen shape.
     */
    public Bitmap createIconBitmap(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(mIconBitmapSize, mIconBitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (icon instanceof AdaptiveIconDrawable) {
            Resources system = Resources.getSystem();
            Path mask = PathParser.createPathFromPathData(system.getString(
                    system.getIdentifier("config_icon_mask", "string", "android")));
            // The mask is drawn in a 100 x 100 box.
            Matrix scale = new Matrix();
            scale.setScale(mIconBitmapSize / 100f, mIconBitmapSize / 100f);
            mask.transform(scale);
            canvas.clipPath(mask);
            // The layers reach a quarter of the size past each side, as in an adaptive icon.
            int extra = mIconBitmapSize / 4;
            AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) icon;
            for (Drawable layer : new Drawable[] {adaptive.getBackground(), adaptive.getForeground()}) {
                if (layer != null) {
                    layer.setBounds(-extra, -extra, mIconBitmapSize + extra, mIconBitmapSize + extra);
                    layer.draw(canvas);
                }
            }
            return bitmap;
        }
        icon.setBounds(0, 0, mIconBitmapSize, mIconBitmapSize);
        icon.draw(canvas);
        return bitmap;
    }
}
