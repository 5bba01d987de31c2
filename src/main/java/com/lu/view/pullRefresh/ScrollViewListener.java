/*
 * x and y are the new scroll offsets and oldx and oldy the previous ones, in pixels.
 */
package com.lu.view.pullRefresh;

/**
 * Hears the scrolling of a PullToRefreshScrollView's scroll view.
 */
public interface ScrollViewListener {
    void onScrollChanged(PullToRefreshScrollView scrollView, int x, int y, int oldx, int oldy);
}
