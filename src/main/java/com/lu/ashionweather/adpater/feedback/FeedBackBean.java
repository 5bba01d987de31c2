/*
 * Plain data for one feedback chat message: its text, an optional tag and link text, a drawable id
 * for the sender's avatar, and what a tap opens. itemType reports type as the list item type.
 */
package com.lu.ashionweather.adpater.feedback;

import com.lu.view.practicalRecyclerview.ItemType;

/** One message of the feedback chat: type 0 is the user's, 1 the app's reply. */
public class FeedBackBean implements ItemType {
    private String content;
    private String contentTag;
    private int type;
    /**
     * A drawable resource id; FeedBackAdapter applies it only for type 0 and only when it is
     * nonzero.
     */
    private int headerId;
    /** 0 plain, 1 buy membership, 3 correct location, 4 manage cities. */
    private int contentType;
    private String action;
    private String clickText;

    @Override
    public int itemType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }
}
