/*
 * Callbacks that receive a collected flag and a followed flag separately.
 */
package com.lu.ashionweather.xima.listener;

public interface ICollectAndFollowStatusView {
    void isCollected(boolean isCollected);

    void isFollowed(boolean isFollowed);
}
