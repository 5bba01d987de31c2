/*
 * Carries a list of splash ad entries, each with a numeric id, an image reference, a show window
 * given by a start and an end date, a title and body text. The outer type only wraps that list. No
 * getter substitutes defaults, so the list and every object field read null until set, and sid
 * reads 0.
 */
package com.lu.ashionweather.bean;

import java.util.Date;
import java.util.List;

public class SplashAdsReturnBean {

    /**
     * Returned as stored: null until setList is called, and then the very list the caller passed
     * in, since setList assigns the reference.
     */
    private List<SplashAdsBean> list;

    public List<SplashAdsBean> getList() {
        return list;
    }

    public void setList(List<SplashAdsBean> list) {
        this.list = list;
    }

    public static class SplashAdsBean{

        private long sid;
        private String img;
        /**
         * Both show dates are plain java.util.Date values; nothing in this type checks that the
         * start comes before the end or that either is set.
         */
        private Date startShowDate;
        private Date endShowDate;

        private String title;
        private String content;

        public long getSid() {
            return sid;
        }

        public void setSid(long sid) {
            this.sid = sid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Date getStartShowDate() {
            return startShowDate;
        }

        public void setStartShowDate(Date startShowDate) {
            this.startShowDate = startShowDate;
        }

        public Date getEndShowDate() {
            return endShowDate;
        }

        public void setEndShowDate(Date endShowDate) {
            this.endShowDate = endShowDate;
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

        @Override
        public String toString() {
            // Prints all six fields in declaration order; a null object field appears as the word
            // null.
            return "SplashAdsBean [sid=" + sid + ", img=" + img + ", startShowDate=" + startShowDate + ", endShowDate="
                    + endShowDate + ", title=" + title + ", content=" + content + "]";
        }
    }
}
