/*
 * Wraps a list of HeWeather6Entity objects as one Serializable value; the getter returns the
 * stored list itself, possibly null.
 */
package com.lu.ashionweather.bean.heweather;

import java.io.Serializable;
import java.util.List;

/**
 * 实体封装类
 */

public class HeWeather6Entitys implements Serializable {

    private List<HeWeather6Entity> HeWeather6;

    public void setHeWeather6(List<HeWeather6Entity> HeWeather6) {
        this.HeWeather6 = HeWeather6;
    }

    public List<HeWeather6Entity> getHeWeather6() {
        return HeWeather6;
    }
}
