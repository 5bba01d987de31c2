/*
 * Holds a limitArea string, a limitRule string and a list of TrafficLimits, each passed through
 * its getter and setter unchanged. Unlike the null-safe getters in WeatherRelateBean and
 * RadarBean, getLimits returns null when no list was set, so callers must check for null.
 */
package com.lu.ashionweather.bean.gaofen;

import java.util.List;

public class DailyTraffic {

    private String limitArea;
    private String limitRule;
    private List<TrafficLimits> limits;

    public String getLimitArea() {
        return limitArea;
    }

    public void setLimitArea(String limitArea) {
        this.limitArea = limitArea;
    }

    public String getLimitRule() {
        return limitRule;
    }

    public void setLimitRule(String limitRule) {
        this.limitRule = limitRule;
    }

    public List<TrafficLimits> getLimits() {
        return limits;
    }

    public void setLimits(List<TrafficLimits> limits) {
        this.limits = limits;
    }
}
