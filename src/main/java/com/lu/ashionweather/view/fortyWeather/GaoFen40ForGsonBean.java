/*
 * Read-only holders whose field names, snake_case included, match the answer's keys; nothing here
 * assigns them, and they are filled when the answer is parsed.
 */
package com.lu.ashionweather.view.fortyWeather;

import java.util.ArrayList;

/**
 * The 40-day answer of the URL in param GAOFEN_40Weather_URL: result.daily_fcsts holds one row a
 * day, date as yyyy-MM-dd like the daily forecast, GaoFen weather codes for day and night, high and low temperature.
 */
public class GaoFen40ForGsonBean {

    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * This field is public and stays null when the key is absent.
         */
        public ArrayList<DailyFcsts> daily_fcsts;

        public static class DailyFcsts {
            private String date;
            private String code_day;
            private String code_night;
            /**
             * The temperatures are ints rather than text, so a row without them reads as 0, not
             * null.
             */
            private int high;
            private int low;

            public String getDate() {
                return date;
            }

            public String getCode_day() {
                return code_day;
            }

            public String getCode_night() {
                return code_night;
            }

            public int getHigh() {
                return high;
            }

            public int getLow() {
                return low;
            }
        }
    }
}
