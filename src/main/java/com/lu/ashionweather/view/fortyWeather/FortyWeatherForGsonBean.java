/*
 * Holds the parsed answer in read-only fields. Nothing here assigns them, so they are filled by
 * field name when the JSON is parsed, and renaming a field stops it being read. A key missing from
 * the answer leaves its field null, or 0 for status.
 */
package com.lu.ashionweather.view.fortyWeather;

import java.util.ArrayList;

/**
 * The app server's 40-day answer (weather/weather with city=&lt;id&gt;_cache_40_weather): status 0 on
 * success and one row a day, date as yyyy-MM-dd like the daily forecast, temperatures and AQI as text.
 */
public class FortyWeatherForGsonBean {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String date;
        private String dayCode;
        private String dayText;
        private String nightCode;
        private String nightText;
        /**
         * Every row value is text, so callers must parse the AQI and the temperatures themselves
         * and handle empty or non-numeric strings.
         */
        private String aqi;
        private String highTemp;
        private String lowTemp;

        public String getDate() {
            return date;
        }

        public String getDayCode() {
            return dayCode;
        }

        public String getDayText() {
            return dayText;
        }

        public String getNightCode() {
            return nightCode;
        }

        public String getNightText() {
            return nightText;
        }

        public String getAqi() {
            return aqi;
        }

        public String getHighTemp() {
            return highTemp;
        }

        public String getLowTemp() {
            return lowTemp;
        }
    }
}
