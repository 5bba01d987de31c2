/*
 * Immutable text of one paragraph, built by TodayHistoryDetailViewModel from each content string
 * and HTML-encoded by HistoryEvent.getHtmlString.
 */
package com.lu.ashionweather.activity.todayhistory.viewModel;

/**
 * One paragraph of a today-in-history event's text.
 */
public class HistoryContentParagraph {
    private final String text;

    public HistoryContentParagraph(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
