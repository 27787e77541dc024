/*
 * Holds one observable hourly-weather value; observers of simpleWeather see each new value that is
 * set or posted to it.
 */
package com.quanero.android.launcher.feed.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quanero.android.launcher.feed.model.weather.SimpleHourlyWeather;

public class WeatherModel extends ViewModel {
    public MutableLiveData<SimpleHourlyWeather> simpleWeather = new MutableLiveData<>();
}
