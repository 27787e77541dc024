/*
 * A loader callback for string results that keeps the WeatherModel passed to its constructor.
 */
package com.quanero.android.launcher.feed.model;

import com.quanero.android.launcher.common.util.http.AsyncDataLoaderCallback;

public class WeatherDataCallback implements AsyncDataLoaderCallback<String> {

    /**
     * Final, set once from the constructor.
     */
    public final WeatherModel weatherModel;

    //旁路，获取外部类对象
    public WeatherDataCallback(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
    }

}
