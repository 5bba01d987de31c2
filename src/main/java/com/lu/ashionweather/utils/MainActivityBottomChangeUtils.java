/*
 * Switches the activity's bottom area between the main tab bar and the news bar when either of two
 * bus events arrives, and lets the activity ask which bar is showing. The bars are only hidden and
 * shown; nothing is rebuilt.
 */
package com.lu.ashionweather.utils;

import android.view.View;
import android.widget.RadioButton;

import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.view.CustomNestRadioGroup;
import com.lu.ashionweather.view.tabNavigation.BottomTabNavigation;

/**
 * Swaps the main bottom bar for the news bar (news / video / back to weather) while a weather page
 * shows its news feed ("WEATHER_BOTTOM_NEWS"), and back.
 */
public class MainActivityBottomChangeUtils {
    private final BottomTabNavigation mainBottom;
    private final CustomNestRadioGroup newsBottom;

    public MainActivityBottomChangeUtils(LifecycleOwner owner, BottomTabNavigation mainBottom, CustomNestRadioGroup newsBottom,
                                         RadioButton videoButton, View backWeather) {
        this.mainBottom = mainBottom;
        this.newsBottom = newsBottom;
        // These observers are bound to owner, so they stop delivering when its lifecycle ends. The
        // posted text is not read.
        LiveEventBus.get("WEATHER_BOTTOM_NEWS", String.class).observe(owner, s -> showUcBottom());
        LiveEventBus.get("KEY_TO_MAIN_FRAGMENT").observe(owner, o -> hideUcBottom());
    }

    public boolean isShowMainBottom() {
        return mainBottom.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the news bar's parent rather than the bar itself, so that parent must be a View.
     * hideUcBottom undoes exactly these two steps.
     */
    private void showUcBottom() {
        mainBottom.setVisibility(View.GONE);
        ((View) newsBottom.getParent()).setVisibility(View.VISIBLE);
    }

    public void hideUcBottom() {
        mainBottom.setVisibility(View.VISIBLE);
        ((View) newsBottom.getParent()).setVisibility(View.GONE);
    }
}
