/*
 * Gson maps the detail reply onto these two types: a status code and a nested Detail holding the
 * event's id, time text, title and list of paragraph strings. TodayHistoryDetailViewModel reads
 * resultMsg, treats a null one as a failure, and turns each content string into a paragraph.
 */
package com.lu.ashionweather.activity.todayhistory.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the today-in-history detail request: the event with its text paragraphs.
 */
public class EventDetail implements Serializable {
    @SerializedName("resultStatus")
    private int resultStatus;
    @SerializedName("resultMsg")
    private Detail resultMsg;

    public int getResultStatus() {
        return resultStatus;
    }

    public Detail getResultMsg() {
        return resultMsg;
    }

    public static class Detail implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("timer")
        private String timer;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private List<String> content;

        public int getId() {
            return id;
        }

        public String getTimer() {
            // Null timer and title come back as "", so callers need no null checks; content, by
            // contrast, can still be null and is checked by the caller.
            return timer == null ? "" : timer;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public List<String> getContent() {
            return content;
        }
    }
}
