/*
 * Read-only holder with no setters and no constructor arguments, so its values can only be filled
 * by reflection, such as Gson's.
 */
package com.lu.feedback.bean;

/**
 * One feedback of the user as the server keeps it (getFeedBackReply): the text sent, its topic
 * tag and the reply, if any.
 */
public class FeedBackBean {
    private String feedback_content;
    private String feed_back_tag;
    private String reply_content;

    public String getFeedback_content() {
        return feedback_content;
    }

    public String getFeed_back_tag() {
        return feed_back_tag;
    }

    public String getReply_content() {
        return reply_content;
    }
}
