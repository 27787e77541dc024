/*
 * Changes the adaptive icon mask for this launcher process by replacing the static
 * Resources.mSystem field, through reflection, with a Resources subclass that returns a chosen
 * path for the config_icon_mask string. apply checks for Oreo, checks that mSystem still holds the
 * system resources and that the mask resource exists, then looks up the saved shape name in the
 * shape map and installs the override. The shape map is a static cache of localized names built on
 * first use. OverrideApplyHandler clears the icon cache, schedules the launcher's home activity
 * with an alarm and kills the process, so the next process starts with fresh resources.
 */
package com.quanero.android.launcher.workspace.dynamic.iconshape;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.ui.util.UiUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.quanero.android.launcher.LauncherAppState;
import com.quanero.android.launcher.R;
import com.quanero.android.launcher.util.Utilities;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 更换图标形状
 * 关键词 ：
 * ： 代理系统资源替换相应的逻辑  静态内部类 ResourcesOverride 返回要改的图标maskpath
 * 通过反射将出原生逻辑 替换掉
 * 拉起闹钟服务 重启launcher服务
 */
@TargetApi(Build.VERSION_CODES.O)
public class IconShapeOverride {

    /**
     * Keyed by localized display name and filled on the first getSupportedShapes call; nothing
     * here clears it, so it keeps the strings of the language active at that time.
     */
    public static final HashMap<String, IconShape> mSupportedShapes = new HashMap<>();
    public static void apply(Context context){
        // Older releases get a toast and no change.
        if(!Utilities.ATLEAST_OREO){
            ToastUtils.showShort(R.string.msg_alteast_oreo);
            return;
        }
        boolean hasMask = false;
        // 系统资源未被替换且存在 config_icon_mask 时才支持修改
        if(Utilities.ATLEAST_OREO){
            try {
                Field mSystem = Resources.class.getDeclaredField("mSystem");
                mSystem.setAccessible(true);
                Object system = mSystem.get(null);
                // If an override is already installed in this process, mSystem no longer matches,
                // hasMask stays false and apply reports the system as unsupported. A new shape
                // therefore takes effect only in a fresh process.
                if(system == Resources.getSystem() ){
                    int id = Resources.getSystem().getIdentifier("config_icon_mask","string","android");
                    // getIdentifier returns 0 when the platform has no such resource.
                    hasMask = id != 0;
                }
            } catch (Exception e) {
                // 反射失败视为不支持
            }
        }
        if(!hasMask){
            ToastUtils.showShort(R.string.msg_system_not_supported);
            return;
        }

        //select the correct icon shape
        SharedPreferences prefs = context.getSharedPreferences("pref_com_quanero_android_launcher", Context.MODE_PRIVATE);
        // The empty default means no shape was chosen, which ends apply silently below.
        String current = prefs.getString("pref_icon_shape","");

        String maskPath =null ;
        // A name that is no longer a key of the supported map, for example after the language
        // changed, is treated like no name.
        if (!UiUtils.isNullOrEmpty(current) && getSupportedShapes(context).containsKey(current)){
            maskPath = getSupportedShapes(context).get(current).path;
        }

        // An empty path, whether from no choice or an empty value string, leaves the system mask
        // untouched.
        if(TextUtils.isEmpty(maskPath)){
            return ;
        }

        try {
            // The override copies the system assets, metrics and configuration and replaces only
            // the mask string id.
            Resources myResources = new ResourcesOverride(Resources.getSystem(),
                    Resources.getSystem().getIdentifier("config_icon_mask","string","android"),
                    maskPath);
            Field mSystem = Resources.class.getDeclaredField("mSystem");
            mSystem.setAccessible(true);
            // A null receiver sets the static field; from here on, Resources.getSystem() returns
            // the override.
            mSystem.set(null,myResources);

        } catch (Exception e) {
            Log.e("IconShapeOverride","Unable to override icon shape",e);
            // Dropping the saved choice makes later apply calls return early instead of failing
            // again.
            prefs.edit().remove("pref_icon_shape").apply();
        }

    }
    /**
     * Returns the supported icon shapes, keyed by name
     */
    public static HashMap<String, IconShape> getSupportedShapes(Context context) {
        // The context is used only on the first call, when the map is empty.
        if (mSupportedShapes.size() <= 0) {

            // Each entry uses the same localized string as its key and its name, and a separate
            // value string as the mask path.
            mSupportedShapes.put(context.getString(R.string.icon_shape_system_default),
                    new IconShape(context.getString(R.string.icon_shape_system_default),
                            context.getDrawable(R.drawable.ic_empty_icon),
                            context.getString(R.string.icon_shape_system_default_value)));

            mSupportedShapes.put(context.getString(R.string.icon_shape_square),
                    new IconShape(context.getString(R.string.icon_shape_square),
                            context.getDrawable(R.drawable.ic_icon_shape_square),
                            context.getString(R.string.icon_shape_square_value)));

            mSupportedShapes.put(context.getString(R.string.icon_shape_rounded_square),
                    new IconShape(context.getString(R.string.icon_shape_rounded_square),
                            context.getDrawable(R.drawable.ic_icon_shape_rounded_square),
                            context.getString(R.string.icon_shape_rounded_square_value)));

            mSupportedShapes.put(context.getString(R.string.icon_shape_square_circle),
                    new IconShape(context.getString(R.string.icon_shape_square_circle),
                            context.getDrawable(R.drawable.ic_icon_shape_square_circle),
                            context.getString(R.string.icon_shape_square_circle_value)));

            mSupportedShapes.put(context.getString(R.string.icon_shape_circle),
                    new IconShape(context.getString(R.string.icon_shape_circle),
                            context.getDrawable(R.drawable.ic_icon_shape_circle),
                            context.getString(R.string.icon_shape_circle_value)));

            mSupportedShapes.put(context.getString(R.string.icon_shape_teardrop),
                    new IconShape(context.getString(R.string.icon_shape_teardrop),
                            context.getDrawable(R.drawable.ic_icon_shape_tear_drop),
                            context.getString(R.string.icon_shape_teardrop_value)));

            mSupportedShapes.put(context.getString(R.string.icon_shape_cylinder),
                    new IconShape(context.getString(R.string.icon_shape_cylinder),
                            context.getDrawable(R.drawable.ic_icon_shape_cylinder),
                            context.getString(R.string.icon_shape_cylinder_value)));
        }
        return mSupportedShapes;
    }

    /**
     * Only the single-argument getString is overridden, and it diverges from the original only for
     * mOverrideId.
     */
    public static class ResourcesOverride extends Resources {
        public final int mOverrideId;
        public final String mOverrideValue;

        public ResourcesOverride(Resources original, int overrideId, String overrideValue) {
            super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
            mOverrideId = overrideId;
            mOverrideValue = overrideValue;
        }

        @Override
        public String getString(int id) {
            if (id == mOverrideId) {
                return mOverrideValue;
            }
            return super.getString(id);
        }
    }

    public static class OverrideApplyHandler implements Runnable {
        public final Context mContext;

        public OverrideApplyHandler(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // Drops the in-memory icon cache so no icon drawn with the old mask is reused.
            LauncherAppState.getInstance(mContext).mIconCache.mCache.clear();
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Log.e("IconShapeOverride", "Error waiting", e);
            }
            // Targets this package's home activity, with NEW_TASK because it is started outside an
            // activity.
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME)
                    .setPackage(mContext.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CANCEL_CURRENT replaces any pending intent left under request code 42, and ONE_SHOT
            // lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 42,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

            // The alarm is scheduled before the process is killed, so the system can relaunch the
            // launcher after this process is gone.
            AlarmManager alarmManager = mContext.getSystemService(AlarmManager.class);
            // Restart after 50ms
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 50, pendingIntent);

            // Kill the process.
            Process.killProcess(Process.myPid());
        }
    }
}
