/*
 * Callbacks for one scene lookup: WeatherScenesPresenter answers onExist or onNotExist at once,
 * then onSuccess or onFailed after asking the server.
 */
package com.lu.ashionweather.newDynamicbackground;

/**
 * Outcome of looking up (and downloading) a weather scene package.
 */
public interface IWeatherScenesDownload {
    void onProgress(int progress);

    /** Downloaded and unpacked into rootPath. */
    void onSuccess(String rootPath);

    void onFailed();

    /** Already on the device, in entityPath. */
    void onExist(String entityPath);

    /** Not on the device: the built-in resources apply meanwhile. */
    void onNotExist();
}
