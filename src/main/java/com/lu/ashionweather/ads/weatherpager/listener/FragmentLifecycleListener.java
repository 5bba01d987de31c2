/*
 * Callbacks a weather page fragment passes on as its state changes: resume, pause and destroy,
 * becoming visible or invisible, and the new window-focus state.
 */
package com.lu.ashionweather.ads.weatherpager.listener;

/**
 * The lifecycle of a weather page fragment, as its ad manager follows it.
 */
public interface FragmentLifecycleListener {
    void onResume();

    void onPause();

    void onDestroy();

    void onVisible();

    void onInvisible();

    void onFocusChanged(boolean hasFocus);
}
