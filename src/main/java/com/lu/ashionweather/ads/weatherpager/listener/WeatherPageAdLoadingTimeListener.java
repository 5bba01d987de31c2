/*
 * Callback contract for loading a weather page ad when the network changes, when the page becomes
 * visible or when the page is scrolled.
 */
package com.lu.ashionweather.ads.weatherpager.listener;

public interface WeatherPageAdLoadingTimeListener {

    /**
     * 网络发生变化时加载广告
     * */
    void changeNetwork(boolean isConnected,boolean isWifiConnected);

    /**
     * 在页面可见时加载广告
     * */
    void onVisibleLoad();

    /**
     * 当页面滑动时加载广告
     * */
    void onScrollChangedLoad();

}
