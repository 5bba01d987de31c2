/*
 * Read-only answer filled by Gson in FeedBackRequest, which matches JSON keys to these field
 * names. Absent keys leave resultStatus at 0 and the message and reply null.
 */
package com.lu.feedback.bean;

/** Answer to a feedback submission: status and the reply given at once, if any. */
public class MessageBean {
    private int resultStatus;
    private String resultMsg;
    private Reply reply;

    public int getResultStatus() {
        return resultStatus;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public Reply getReply() {
        return reply;
    }

    public static class Reply {
        private String replyContent;

        public String getReplyContent() {
            return replyContent;
        }
    }
}
