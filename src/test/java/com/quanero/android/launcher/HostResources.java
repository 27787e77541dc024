package com.quanero.android.launcher;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's system resources as a device has them: Resources.getSystem() hands out
 * Resources.mSystem, which an app may replace (IconShapeOverride does). Robolectric's shadow keeps
 * them in a field of its own.
 */
@Implements(Resources.class)
public class HostResources extends ShadowResources {

    @Implementation
    protected static Resources getSystem() {
        Resources system = ReflectionHelpers.getStaticField(Resources.class, "mSystem");
        if (system == null) {
            system = ShadowResources.getSystem();
            ReflectionHelpers.setStaticField(Resources.class, "mSystem", system);
        }
        return system;
    }
}
