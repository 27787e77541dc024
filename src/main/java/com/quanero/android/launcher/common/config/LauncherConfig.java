/*
 * Holds one global debug switch, currently true.
 */
package com.quanero.android.launcher.common.config;

public class LauncherConfig {
    public static final Boolean DEBUG_MODE = true;
}
