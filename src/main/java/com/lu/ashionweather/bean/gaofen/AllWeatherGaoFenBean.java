/*
 * Top-level response holder of an integer status and the GaoFenWeather result, both settable;
 * status is a primitive, so a missing key reads as 0.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分一体机天气接口的回答：状态和天气结果
 */
public class AllWeatherGaoFenBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;
    private GaoFenWeather result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GaoFenWeather getResult() {
        return result;
    }

    public void setResult(GaoFenWeather result) {
        this.result = result;
    }
}
