/*
 * Holds the debug switch that other classes check before logging.
 */
package com.quanero.android.launcher.config;

public class LauncherConfig {
    public static final Boolean DEBUG_MODE = false;
}
