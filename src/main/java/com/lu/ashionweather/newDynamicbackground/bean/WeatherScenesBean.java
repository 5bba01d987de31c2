/*
 * It has getters only and no constructor, so its fields can only be filled reflectively, as by a
 * JSON parser. WeatherScenesPresenter treats an empty url as failure.
 */
package com.lu.ashionweather.newDynamicbackground.bean;

/**
 * A weather scene package on the server (weather/weatherScenes): its id, name, version and the
 * address of its zip.
 */
public class WeatherScenesBean {
    private String scenesId;
    private String scenesName;
    private int version;
    private String url;

    public String getScenesId() {
        return scenesId;
    }

    public String getScenesName() {
        return scenesName;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
