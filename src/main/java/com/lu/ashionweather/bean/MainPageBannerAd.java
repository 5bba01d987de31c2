/*
 * Serializable value object for a main-page banner ad: title, content, image, link, and a show
 * window kept both as Date objects and as strings. The constructor and setters store exactly what
 * they are given. Nothing keeps each Date in step with its string form, so callers that change one
 * must change the other. toString prints all eight fields for logging or debugging.
 */
package com.lu.ashionweather.bean;

import java.io.Serializable;
import java.util.Date;

public class MainPageBannerAd implements Serializable {
    private String title;
    private String content;
    private String img;
    private String url;
    /**
     * Each bound of the show window exists as a Date and as a String; either may be null, and
     * toString then prints "null" for it.
     */
    private Date startShowDate;
    private String startShowDateString;
    private Date endShowDate;
    private String endShowDateString;


    /**
     * Arguments follow field declaration order. The first four are all Strings, so the compiler
     * cannot catch a swapped title, content, img or url.
     */
    public MainPageBannerAd(String title, String content, String img, String url, Date startShowDate, String startShowDateString, Date endShowDate, String endShowDateString) {
        this.title = title;
        this.content = content;
        this.img = img;
        this.url = url;
        this.startShowDate = startShowDate;
        this.startShowDateString = startShowDateString;
        this.endShowDate = endShowDate;
        this.endShowDateString = endShowDateString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getStartShowDate() {
        return startShowDate;
    }

    public void setStartShowDate(Date startShowDate) {
        this.startShowDate = startShowDate;
    }

    public String getStartShowDateString() {
        return startShowDateString;
    }

    public void setStartShowDateString(String startShowDateString) {
        this.startShowDateString = startShowDateString;
    }

    public Date getEndShowDate() {
        return endShowDate;
    }

    public void setEndShowDate(Date endShowDate) {
        this.endShowDate = endShowDate;
    }

    public String getEndShowDateString() {
        return endShowDateString;
    }

    public void setEndShowDateString(String endShowDateString) {
        this.endShowDateString = endShowDateString;
    }

    @Override
    public String toString() {
        // The Date fields are also wrapped in quotes, showing their Date.toString() text rather
        // than the string forms.
        return "MainPageBannerAd{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", img='" + img + '\'' +
                ", url='" + url + '\'' +
                ", startShowDate='" + startShowDate + '\'' +
                ", startShowDateString='" + startShowDateString + '\'' +
                ", endShowDate='" + endShowDate + '\'' +
                ", endShowDateString='" + endShowDateString + '\'' +
                '}';
    }
}
