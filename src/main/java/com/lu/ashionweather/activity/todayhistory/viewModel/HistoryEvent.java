/*
 * Presentation model of one event: the detail view model fills it from the reply's time, id, title
 * and paragraphs, and getHtmlString renders the title and paragraphs as one HTML string. Getters
 * turn a null time or title into "".
 */
package com.lu.ashionweather.activity.todayhistory.viewModel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of today in history: its year, id, title and, once loaded, its paragraphs. dataType 2
 * marks an ad row of the list.
 */
public class HistoryEvent {
    private String time;
    private int id;
    private String title;
    private int dataType;
    /**
     * Starts as an empty list, so getHtmlString works before setParagraphs; setParagraphs stores
     * the caller's list itself.
     */
    private List<HistoryContentParagraph> paragraphs = new ArrayList<>();

    public HistoryEvent() {
    }

    public HistoryEvent(String time, int id, String title) {
        this.time = time;
        this.id = id;
        this.title = title;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<HistoryContentParagraph> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<HistoryContentParagraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    /** The title in bold, then the paragraphs, as HTML. */
    public String getHtmlString() {
        // Title and each paragraph go through htmlEncode, so characters such as < or & show as
        // text, not markup; e.g. title "A&B" with one paragraph "x" gives
        // "<b>A&amp;B</b><p>x</p>".
        StringBuilder sb = new StringBuilder("<b>").append(TextUtils.htmlEncode(getTitle())).append("</b>");
        for (HistoryContentParagraph paragraph : paragraphs) {
            sb.append("<p>").append(TextUtils.htmlEncode(paragraph.getText())).append("</p>");
        }
        return sb.toString();
    }
}
