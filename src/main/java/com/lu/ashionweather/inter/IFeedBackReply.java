/*
 * Single-method callback, so the fetched conversation reaches the screen as one list.
 */
package com.lu.ashionweather.inter;

import com.lu.feedback.bean.FeedBackBean;

import java.util.List;

/** Receives the feedback conversation fetched by FeedBackReplyPresenter. */
public interface IFeedBackReply {
    void getFeedBackResult(List<FeedBackBean> beans);
}
