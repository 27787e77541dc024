package com.quanero.android.launcher.feed.model;

import b.l.p;
import b.l.x;

import com.quanero.android.launcher.feed.model.weather.SimpleHourlyWeather;

public class WeatherModel extends x {
    /**
     * Created along with each WeatherModel instance.
     */
    public p<SimpleHourlyWeather> simpleWeather = new p<>();
}
