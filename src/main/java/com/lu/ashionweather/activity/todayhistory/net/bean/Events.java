/*
 * Gson data model for the today-in-history response: a numeric status plus a list of entries, each
 * holding an id, a date text and a title. Both classes implement Serializable and hold no logic
 * beyond null-safe getters.
 */
package com.lu.ashionweather.activity.todayhistory.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Events implements Serializable {

    @SerializedName("resultStatus")
    private int resultStatus;
    @SerializedName("resultMsg")
    private List<ResultMsgBean> resultMsg;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public List<ResultMsgBean> getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(List<ResultMsgBean> resultMsg) {
        this.resultMsg = resultMsg;
    }

    public static class ResultMsgBean implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("timer")
        private String timer;
        @SerializedName("title")
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTimer() {
            // Returns an empty string in place of null, so callers can split the text without a
            // null check; getTitle does the same.
            return timer == null ? "" : timer;
        }

        public void setTimer(String timer) {
            this.timer = timer;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
