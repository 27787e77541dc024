package com.quanero.android.launcher.feed.model;

import com.quanero.android.launcher.common.util.http.AsyncDataLoaderCallback;

public class WeatherModel$1 implements AsyncDataLoaderCallback<String> {

    /**
     * Final, set once from the constructor.
     */
    public final WeatherModel weatherModel;

    //旁路，获取外部类对象
    public WeatherModel$1(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
    }

}
