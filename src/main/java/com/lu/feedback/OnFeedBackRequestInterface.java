/*
 * FeedBackRequest calls exactly one of these on the UI thread for each submission that reaches the
 * server request.
 */
package com.lu.feedback;

import com.lu.feedback.bean.MessageBean;

/** Outcome of FeedBackRequest.submitFeedBack. */
public interface OnFeedBackRequestInterface {
    void onFeedSuccess(MessageBean.Reply reply);

    void onFeedError();
}
