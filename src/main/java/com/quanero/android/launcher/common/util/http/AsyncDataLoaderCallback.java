package com.quanero.android.launcher.common.util.http;

/**
 * Declares no methods; ResponseCallback casts instances to WeatherModel$1 before use.
 */
public interface AsyncDataLoaderCallback<T> {
}
