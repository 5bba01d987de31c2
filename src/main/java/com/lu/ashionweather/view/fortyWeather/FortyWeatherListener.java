/*
 * A single-callback interface whose implementers get the whole built list in one call.
 */
package com.lu.ashionweather.view.fortyWeather;

import java.util.ArrayList;

/** Receives the 40 days that FortyWeatherPresenter builds. */
public interface FortyWeatherListener {
    void onFortyWeatherData(ArrayList<FortyWeatherBean> fortyWeatherBeans);
}
