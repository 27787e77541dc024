/*
 * Sorts a list of launcher app entries by title for display and keeps a cache of each title's
 * alphabetic-index section name. sortingAppInfos first sorts in place with AppInfoComparator; for
 * a simplified Chinese locale it then regroups the list by section, with sections ordered by
 * LabelComparator and each section keeping the earlier order, while in other locales it only fills
 * the section-name cache. The cache grows through getAndUpdateCachedSectionName, and nothing in
 * this class clears it.
 */
package com.quanero.android.launcher.util;

import android.content.Context;
import android.os.UserHandle;

import app.ui.util.UiUtils;

import com.quanero.android.launcher.compat.AlphabeticIndexCompat;
import com.quanero.android.launcher.compat.UserManagerCompat;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CustomizeAppInfoSort {

    /**
     * Keyed by the title object, so each distinct title is passed to the indexer once.
     */
    public HashMap<CharSequence, String> mCachedSectionNames = new HashMap<>();

    public AppInfoComparator mAppNameComparator;
    public AlphabeticIndexCompat mIndexer;
    public final Context mContext;

    public CustomizeAppInfoSort(Context context) {
        mContext = context;
        mAppNameComparator = new AppInfoComparator(context);
        mIndexer = new AlphabeticIndexCompat(context);
    }

    public ArrayList<AppInfo> sortingAppInfos(ArrayList<AppInfo> apps) {
        // Null or empty input returns null, not an empty list, so callers must handle null.
        if (UiUtils.isNullOrEmpty(apps)) {
            return null;
        }

        Collections.sort(apps, mAppNameComparator);
        Locale locale = mContext.getResources().getConfiguration().locale;
        // Both language and country must match China's, so a Taiwan locale or a bare Chinese
        // locale with no country takes the else branch.
        boolean isChinese = locale.getLanguage().equals(Locale.CHINA.getLanguage()) && locale.getCountry().equals(Locale.CHINA.getCountry());
        if (isChinese) {
            // Sections are ordered by name through LabelComparator, so names starting with a
            // letter or digit come before names starting with a symbol.
            Map<String, ArrayList<AppInfo>> sections =
                    new TreeMap<>(new LabelComparator());
            for (AppInfo info : apps) {
                String sectionName = getAndUpdateCachedSectionName(info.title);
                ArrayList<AppInfo> sectionApps = sections.get(sectionName);
                if (sectionApps == null) {
                    sectionApps = new ArrayList<>();
                    sections.put(sectionName, sectionApps);
                }
                sectionApps.add(info);
            }

            // Build the list of sections. The items in the section are already sorted.
            apps.clear();
            for (Map.Entry<String, ArrayList<AppInfo>> entry : sections.entrySet()) {
                apps.addAll(entry.getValue());
            }
        } else {
            for (AppInfo info : apps) {
                // Only fills the cache; the order from the sort above is kept.
                getAndUpdateCachedSectionName(info.title);
            }
        }
        return apps;
    }

    /**
     * Compares {@link AppInfo} in an alphabetical order.
     */
    public static class AppInfoComparator implements Comparator<AppInfo> {
        public final UserHandle mMyUser;
        public final UserManagerCompat mUserManager;
        public final LabelComparator mLabelComparator;

        public AppInfoComparator(Context context) {
            mUserManager = UserManagerCompat.getInstance(context);
            mMyUser = android.os.Process.myUserHandle();
            mLabelComparator = new LabelComparator();
        }

        /**
         * Ties fall through from label to component name to user. For two entries of the same
         * component, a returns -1 when it belongs to the current process user, so that copy sorts
         * first; otherwise the users' serial numbers decide.
         */
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // Order by the title in the current locale
            int result = mLabelComparator.compare(a.title.toString(), b.title.toString());
            if (result == 0) {
                result = a.componentName.compareTo(b.componentName);
                if (result == 0) {
                    // If two apps are in the same package, use the one for the current user.
                    if (mMyUser.equals(a.user)) {
                        return -1;
                    } else {
                        return Long.valueOf(mUserManager.getSerialNumberForUser(a.user))
                                .compareTo(mUserManager.getSerialNumberForUser(b.user));
                    }
                }
            }
            return result;
        }
    }

    public final String getAndUpdateCachedSectionName(CharSequence title) {
        String sectionName = mCachedSectionNames.get(title);
        if (sectionName == null) {
            sectionName = mIndexer.computeSectionName(title);
            mCachedSectionNames.put(title, sectionName);
        }
        return sectionName;
    }
}
