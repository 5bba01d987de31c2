/*
 * One method per ad slot of the weather page. A caller can load or reload any single slot without
 * touching the others.
 */
package com.lu.ashionweather.ads.weatherpager.listener;

/**
 * The ad slots of a weather page, each loaded on its own.
 */
public interface WeatherPageAdListener {
    void loadTopAd();

    void loadTodayTomorrowBottomAd();

    void load24HourBottomAd();

    void loadMultWeatherBottomAd();

    void loadlifeBottomAd();

    void loadRightMiddleSideIconAd();

    void loadRightTopSideAd();
}
