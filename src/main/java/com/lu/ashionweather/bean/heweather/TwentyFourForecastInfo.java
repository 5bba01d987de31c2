/*
 * Row model for the 24-hour forecast list. The type value marks what kind of row it is, and the
 * row may carry an hourly forecast, a sun drawable resource id, text content and a background
 * state alongside it. Rows made with the no-argument constructor have type 0 until setType is
 * called. Unset ints read as 0 and unset references as null.
 */
package com.lu.ashionweather.bean.heweather;

import com.lu.ashionweather.bean.AbstractAdListBean;

/**
 * 一行24小时预报天气状态
 */

public class TwentyFourForecastInfo extends AbstractAdListBean {
    private int type;//对应该条信息的类型

    public int getSunDrawableId() {
        return sunDrawableId;
    }

    public void setSunDrawableId(int sunDrawableId) {
        this.sunDrawableId = sunDrawableId;
    }

    private int sunDrawableId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;//需要显示的资讯内容
    private int bgType;//背景状态
    private HourlyForecastInfo hourlyForecastInfo;

    /**
     * Use this when the row kind is known up front; every other field keeps its default until set.
     */
    public TwentyFourForecastInfo(int type) {
        this.type = type;
    }

    public TwentyFourForecastInfo() {
    }

    public HourlyForecastInfo getHourlyForecastInfo() {
        return hourlyForecastInfo;
    }

    public void setHourlyForecastInfo(HourlyForecastInfo hourlyForecastInfo) {
        this.hourlyForecastInfo = hourlyForecastInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }
}
