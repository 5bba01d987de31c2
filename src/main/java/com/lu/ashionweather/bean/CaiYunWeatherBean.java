/*
 * Nested holders that mirror a forecast response: status at the top, then a result split into
 * minutely, hourly and daily parts. Each part is reached through a chain of getters, and any link
 * may be null when the response lacked that key, so callers walk result, then minutely, hourly or
 * daily, before they read a list. Every nested class implements Serializable, because Java
 * serialization of the tree throws NotSerializableException if any reachable member is not
 * Serializable.
 */
package com.lu.ashionweather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Minute-level rain and hourly/daily air-quality forecast of one point: result.minutely holds the
 * two-hour precipitation text and series, result.hourly.aqi and result.daily.aqi the AQI forecasts.
 */
public class CaiYunWeatherBean implements Serializable {

    /**
     * Raw status string of the response; this class does not interpret it.
     */
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups the three forecast resolutions; each can be null on its own.
     */
    public static class ResultBean implements Serializable {
        private MinutelyBean minutely;
        private HourlyBean hourly;
        private DailyBean daily;

        public MinutelyBean getMinutely() {
            return minutely;
        }

        public void setMinutely(MinutelyBean minutely) {
            this.minutely = minutely;
        }

        public HourlyBean getHourly() {
            return hourly;
        }

        public DailyBean getDaily() {
            return daily;
        }

        /**
         * Pairs the minute-level text summary with its numeric precipitation series.
         */
        public static class MinutelyBean implements Serializable {
            private String description;
            /**
             * Boxed Doubles, so single elements can be null and must be checked before unboxing
             * into arithmetic.
             */
            private List<Double> precipitation;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public List<Double> getPrecipitation() {
                return precipitation;
            }

            public void setPrecipitation(List<Double> precipitation) {
                this.precipitation = precipitation;
            }
        }

        /**
         * Keeps only the AQI series of the hourly part; response keys not declared here are not
         * stored.
         */
        public static class HourlyBean implements Serializable {
            private List<AqiBean> aqi;

            public List<AqiBean> getAqi() {
                return aqi;
            }

            /** One hour's AQI. */
            public static class AqiBean implements Serializable {
                private String datetime;
                /**
                 * A primitive double, so a missing value reads as 0.0 and cannot be told apart
                 * from a real 0.
                 */
                private double value;

                public String getDatetime() {
                    return datetime;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public double getValue() {
                    return value;
                }

                public void setValue(double value) {
                    this.value = value;
                }
            }
        }

        public static class DailyBean implements Serializable {
            /**
             * Holds AqiBeanX rather than AqiBean, because a daily entry has a date and a
             * max/avg/min range instead of one timed value.
             */
            private List<AqiBeanX> aqi;

            public List<AqiBeanX> getAqi() {
                return aqi;
            }

            /** One day's AQI: maximum, average and minimum. */
            public static class AqiBeanX implements Serializable {
                private String date;
                /**
                 * max, avg and min are primitives that default to 0.0 when missing; only avg has a
                 * setter, so max and min are written only by code that sets fields directly.
                 */
                private double max;
                private double avg;
                private double min;

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public double getMax() {
                    return max;
                }

                public double getAvg() {
                    return avg;
                }

                public void setAvg(double avg) {
                    this.avg = avg;
                }

                public double getMin() {
                    return min;
                }
            }
        }
    }
}
