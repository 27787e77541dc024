package com.quanero.android.launcher.common.util.http;

/**
 * Declares no methods; ResponseCallback casts instances to WeatherDataCallback before use.
 */
public interface AsyncDataLoaderCallback<T> {
}
