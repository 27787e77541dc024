/*
 * Checks the order CustomizeAppInfoSort gives app entries: by label, where lower-case apple still
 * comes before Dog, with equal labels ordered by package, and with a Chinese label placed by
 * locale. Each test writes apps as "label package" strings. The sorted helper turns them into
 * AppInfo entries, runs them through the sorter with the test application, and turns them back
 * into strings so whole lists can be compared.
 */
package com.quanero.android.launcher.util;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;

import com.quanero.android.launcher.workspace.model.InstalledApps;
import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** All apps sorts the apps by CustomizeAppInfoSort before it groups them into sections. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeAppInfoSortTest {

    @Before
    public void setUp() {
        // Resets InstalledApps' singletons before every test, so one test's state is not seen by
        // the next.
        InstalledApps.resetSingletons();
    }

    @Test
    public void sortsByLabelThenByComponent() {
        // The two Notes entries share a label and come out as org.a then org.b, so the component
        // breaks the tie. Under the default locale 地图 lands after all the Latin labels.
        assertEquals(Arrays.asList("apple org.d", "Dog org.c", "Notes org.a", "Notes org.b", "zoo org.e", "地图 org.f"),
                sorted("Notes org.b", "地图 org.f", "zoo org.e", "Dog org.c", "Notes org.a", "apple org.d"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChinaAChineseLabelJoinsTheSectionOfItsPinyinInitial() {
        // Under zh-rCN, 地图 moves between Dog and zoo, in the D position named by the test, instead
        // of after every Latin label.
        assertEquals(Arrays.asList("apple org.d", "Dog org.c", "地图 org.f", "zoo org.e"),
                sorted("地图 org.f", "zoo org.e", "Dog org.c", "apple org.d"));
    }

    /** Sorts apps given as "label package" and gives them back in that form. */
    private static List<String> sorted(String... apps) {
        ArrayList<AppInfo> infos = new ArrayList<>();
        for (String app : apps) {
            // Splits on a single space, so a label passed here must not contain one; index 1 is
            // the package.
            String[] labelAndPackage = app.split(" ");
            AppInfo info = new AppInfo(labelAndPackage[0], null);
            // The class is the package plus .Main, so two entries differ in component only by
            // package.
            info.componentName = new ComponentName(labelAndPackage[1], labelAndPackage[1] + ".Main");
            infos.add(info);
        }
        // Maps each sorted entry back to "title package" so the result compares directly with the
        // expected strings.
        return new CustomizeAppInfoSort(RuntimeEnvironment.getApplication()).sortingAppInfos(infos).stream()
                .map(info -> info.title + " " + info.componentName.getPackageName())
                .collect(Collectors.toList());
    }
}
