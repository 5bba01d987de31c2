/*
 * Read-only holder of a nowcast response; result may be null, and series holds boxed Doubles, so
 * callers check result, the list and each element before arithmetic.
 */
package com.lu.ashionweather.bean.gaofen;

import java.util.List;

/**
 * Minute-level precipitation nowcast for one point: a status plus a result holding the text
 * summary and the precipitation series, one value a minute from now on.
 */
public class NowCastingBean {

    /**
     * A primitive, so an absent status reads as 0.
     */
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String msg;
        private List<Double> series;

        public String getMsg() {
            return msg;
        }

        public List<Double> getSeries() {
            return series;
        }
    }
}
