/*
 * Builds launcher app entries from a LauncherActivityInfo, deriving the launch intent, a system
 * marker, a lowercase sort key and its uppercase initial for indexed lists. The no-argument
 * constructor is the one HomeItemRepositoryImpl.createObject uses; it fills in only component,
 * uid, flags and type from a tb_home_item row.
 */
package com.quanero.android.launcher.workspace.model.object;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.os.UserHandle;
import android.text.TextUtils;

import com.text.pinyin.helper.PinyinHelper;

import java.util.regex.Pattern;

/**
 * Represents an app.
 */
public class AppInfo extends ItemInfo {
    public String id;
    /**
     * Joined with the flattened component name as "<component>_<uid>", this value forms the row id
     * in tb_home_item and the app_id in tb_home_app_folder.
     */
    public int uid;  // 用来区分所有app
    public ComponentName componentName;
    /**
     * Intent used to start the appliation.
     */
    public Intent intent;
    public int isSystemApp;
    // 应用的全拼音
    public String pinyin;
    // 应用所属的文件夹
    public String folderId;
    // 应用名称首字母
    public String firstLetter;
    /**
     * Constructs the appInfo.
     */
    public AppInfo(LauncherActivityInfo info, UserHandle user) {
        this.uid = info.getApplicationInfo().uid;
        this.user = user;
        this.componentName = info.getComponentName();
        // The intent names an exact component, so it resolves straight to that activity.
        this.intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(info.getComponentName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Set to 1 when the package has FLAG_SYSTEM and 2 otherwise; the repositories store it in
        // the flags column of tb_home_item.
        this.isSystemApp = (info.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? 2 : 1;
        this.type = 0;
        String label = info.getLabel().toString();
        String firstChar = String.valueOf(label.charAt(0));
        boolean startsWithLetter = Pattern.compile("[a-zA-Z]+").matcher(firstChar).matches();
        // Labels not starting with a Latin letter are converted to pinyin
        if (!startsWithLetter) {
            try {
                if (label.length() != 0) {
                    StringBuffer pinyinBuffer = new StringBuffer();
                    for (int index = 0; index < label.length(); index++) {
                        pinyinBuffer.append(PinyinHelper.toPinyin(label.charAt(index)));
                    }
                    label = pinyinBuffer.toString();
                }
            } catch (Exception e) {
                // On a conversion failure, the label is used as it is.
                e.printStackTrace();
            }
        }
        // Example: the label "Maps" starts with a Latin letter, so pinyin becomes "maps" and
        // firstLetter becomes "M".
        pinyin = label.toLowerCase();
        firstLetter = TextUtils.isEmpty(pinyin) || ("" == pinyin) ? null : pinyin.substring(0, 1);
        firstLetter = firstLetter.toUpperCase();
    }

    public AppInfo() {
        this.type = 0;
    }
    
    public AppInfo(String title, Bitmap icon) {
        super(0, title, icon);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
