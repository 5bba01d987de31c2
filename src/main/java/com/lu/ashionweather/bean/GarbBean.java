/*
 * Immutable pair of a display title and an icon resource id, both fixed by the constructor, with
 * no setters.
 */
package com.lu.ashionweather.bean;

/**
 * One suggested item (clothing or sun protection): its name and icon.
 */
public class GarbBean {
    private String title;
    private int iconRes;

    public GarbBean(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
