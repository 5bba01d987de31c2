package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** Stand-in for one item of the Baidu content (news) feed: the fields the news lists show, and its click. */
public interface IBasicCPUData {
    String getTitle();

    String getAuthor();

    String getThumbUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    int getCommentCounts();

    int getDuration();

    String getUpdateTime();

    void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, Object listener);

    void handleClick(View view);
}
