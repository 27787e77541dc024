/*
 * Empty class; WeatherModel's observable value has this type.
 */
package com.quanero.android.launcher.feed.model.weather;

public class SimpleHourlyWeather {
}
