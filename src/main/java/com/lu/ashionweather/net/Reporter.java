/*
 * Reports the weather a user chose against the weather the server gave. It fills a string map
 * under fixed field names and hands it to FingerFlyApiServiceHelper.commitWeatherFeedBack,
 * ignoring the outcome.
 */
package com.lu.ashionweather.net;

import com.lu.base.BaseApiServiceHelper;

import java.util.HashMap;

/**
 * 数据上报
 */

public class Reporter {
    /**
     * Key names written into the map sent by reportWeather.
     */
    private static final String STATUS_FIELD = "status";
    private static final String OS_FIELD = "os";
    private static final String CITY_FIELD = "city";
    private static final String FEEDBACK_WEATHER_FIELD = "feedBackWeather";
    private static final String SERVICE_WEATHER_FIELD = "serviceWeather";
    private static final String VERSION_FIELD = "version";
    private static final String CHANNEL_FIELD = "channel";


    private Reporter() {
    }



    /**
     * Holder idiom: the single Reporter is created on the first getInstance call.
     */
    private static class HOLDER {
        private static Reporter INSTANCE = new Reporter();
    }

    public static Reporter getInstance() {
        return HOLDER.INSTANCE;
    }


    /**
     * 上报用户自己选择的天气与以前服务器获取的天气
     * @param city
     * @param isUseUserWeather
     * @param userWeather
     * @param serverWeather
     * @param channel
     */
    public void reportWeather(String city,boolean isUseUserWeather,String userWeather,String serverWeather,String channel) {
        HashMap<String,String> hashMap = new HashMap<String,String>();
        // The flag is sent as a string: true becomes "1" and false becomes "0".
        hashMap.put(STATUS_FIELD,String.valueOf(isUseUserWeather ? 1 : 0));
        hashMap.put(OS_FIELD,"Android");
        hashMap.put(CITY_FIELD,city);
        hashMap.put(FEEDBACK_WEATHER_FIELD,userWeather);
        hashMap.put(SERVICE_WEATHER_FIELD,serverWeather);
        // The version field is a fixed literal, not read from the build.
        hashMap.put(VERSION_FIELD,String.valueOf(889));
        hashMap.put(CHANNEL_FIELD,channel);
        // Both callback methods are empty, so success and failure are dropped. The request runs
        // asynchronously and this method returns at once.
        FingerFlyApiServiceHelper.get().commitWeatherFeedBack(hashMap, new BaseApiServiceHelper.NetCallback<Object>() {
            @Override
            public void success(Object response) {

            }

            @Override
            public void fail(String msg) {

            }
        });
    }
}
