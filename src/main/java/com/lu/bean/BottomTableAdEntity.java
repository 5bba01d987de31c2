/*
 * A serializable holder for one ad slot's title and isAdv flag. The no-argument constructor and
 * the setters let it be filled one field at a time. The two-argument constructor sets both fields
 * at once.
 */
package com.lu.bean;

import java.io.Serializable;

/**
 * One side/top ad slot of a bottom tab (news, settings), as the server's config lists it. isAdv
 * tells a paid ad from the app's own promotion.
 */
public class BottomTableAdEntity implements Serializable {
    private String title;
    private boolean isAdv;

    public BottomTableAdEntity() {
    }

    public BottomTableAdEntity(String title, boolean isAdv) {
        this.title = title;
        this.isAdv = isAdv;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAdv() {
        return isAdv;
    }

    public void setAdv(boolean adv) {
        isAdv = adv;
    }
}
