/*
 * Read-only holder with no setters or constructor, so its fields are filled reflectively, as by a
 * JSON parser. Any field may be null.
 */
package com.lu.ashionweather.news;

/**
 * One news item of the English weather page: title, picture, page address and its type.
 */
public class NewsInfo {
    private String title;
    private String urlImage;
    private String urlDetail;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlDetail() {
        return urlDetail;
    }

    public String getType() {
        return type;
    }
}
