/*
 * Builds a launchable app entry from a LauncherActivityInfo. It records the uid, user and
 * component, builds a launcher intent for that component, marks the app as system or third-party,
 * and derives a lowercase sort key and an uppercase first letter from the label. A label that
 * begins with an ASCII letter keeps its text; any other label goes through PinyinHelper one
 * character at a time. The no-argument constructor sets only the type, leaving the other fields
 * for HomeItemRepositoryImpl to fill from a row.
 */
package com.quanero.android.launcher.model.object;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;

import com.quanero.android.launcher.workspace.model.object.ItemInfo;
import com.text.pinyin.helper.PinyinHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AppInfo for application.
 */
public class AppInfo extends ItemInfo {
    /**
     * Application uid.
     */
    public int uid;

    public ComponentName componentName;
    /**
     * 1 - system 2 - 3rd
     */
    public int isSystemApp;
    /**
     * App id.
     */
    public String id;
    /**
     * If in folder, will set id of folder.
     */
    public String folderId;

    public String pinyin;

    public String firstLetter;

    public Intent intent;

    public AppInfo(LauncherActivityInfo info, UserHandle userHandle) {

        this.uid = info.getApplicationInfo().uid;
        this.user = userHandle;
        this.componentName = info.getComponentName();

        final ComponentName componentName = info.getComponentName();
        // The intent has the MAIN action, the LAUNCHER category and an explicit component, and is
        // started in a new task, as the system does for an app opened from a home screen.
        this.intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // System-image apps get 1 and all others get 2; HomeItemRepositoryImpl stores this value
        // in the flags column.
        this.isSystemApp = (info.getApplicationInfo().flags &
                ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 2;

        type = 0;

        String name = info.getLabel().toString();
        String firstChar = String.valueOf(name.charAt(0));
        // Only the first character is tested. For the label "Mail" the pattern matches, so pinyin
        // becomes "Mail", later lowercased to "mail", and the first letter is "M".
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(firstChar);
        // Labels starting with an ASCII letter are used as they are; any other label is converted
        // character by character with PinyinHelper.
        if (matcher.matches()) {
            this.pinyin = name;
        } else {
            String pinyin = null;
            try {
                if (name != null && name.length() != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0, len = name.length(); i < len; i++) {
                        sb.append(PinyinHelper.toPinyin(name.charAt(i)));
                        if (pinyin != null && i != len - 1) {
                            sb.append(pinyin);
                        }
                    }
                    pinyin = sb.toString();
                }
            } catch (Exception e) {
                // On a conversion failure, the label is used as it is.
                e.printStackTrace();
                pinyin = name;
            }

            this.pinyin = pinyin;
        }

        this.pinyin = this.pinyin.toLowerCase();

        this.firstLetter = null;
        // Here pinyin refers to the field, because the local variable of the same name exists only
        // inside the else block.
        if (pinyin != null && pinyin.length() > 0 && "" != pinyin) {
            this.firstLetter = pinyin.substring(0, 1);
        }

        this.firstLetter = this.firstLetter.toUpperCase();

    }

    public AppInfo() {
        type = 0;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
