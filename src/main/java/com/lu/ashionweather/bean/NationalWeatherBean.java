/*
 * Holds one row of a list: a type code choosing between a heading and a date-detail entry, its
 * text, a web address and a size flag, filled through either constructor or the setters.
 */
package com.lu.ashionweather.bean;

public class NationalWeatherBean extends AbstractAdListBean {

    private int type;//1.标题，2.具体日期信息

    private String content;
    private String webUrl;
    /**
     * Stays 0 unless the four-argument constructor or setLargeFrame sets it; the three-argument
     * constructor leaves this default in place.
     */
    private int LargeFrame = 0;//0：非重要的 1：重要的 2：非重要的

    public NationalWeatherBean(int type, String content, String webUrl) {
        this.type = type;
        this.content = content;
        this.webUrl = webUrl;
    }

    public NationalWeatherBean(int type, String content, String webUrl, int LargeFrame) {
        this.type = type;
        this.content = content;
        this.webUrl = webUrl;
        this.LargeFrame = LargeFrame;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns an empty string in place of null, so callers can use the text without a null check;
     * getWebUrl does the same for the address.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebUrl() {
        return webUrl == null ? "" : webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getLargeFrame() {
        return LargeFrame;
    }

    public void setLargeFrame(int largeFrame) {
        LargeFrame = largeFrame;
    }
}
