/*
 * Represents the weather-forecast entry in the announcer queue as a progress value on a fixed 0 to
 * 100 scale with one type string, so equality ignores progress.
 */
package com.lu.ashionweather.audio.service.announcer.forecast;

import com.lu.ashionweather.audio.service.announcer.base.AnnouncerItem;

public class ForecastAnnouncerInfo implements AnnouncerItem {
    private int progress;

    public ForecastAnnouncerInfo() {
    }

    public ForecastAnnouncerInfo(int progress) {
        this.progress = progress;
    }

    @Override
    public int getCurrentPosition() {
        return progress;
    }

    @Override
    public int getCurrentDuration() {
        // The duration is fixed at 100, so progress reads as a percentage: a progress of 40 means
        // 40 of 100.
        return 100;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the other item's type is compared, so this equals any weather-typed item whatever
        // its progress; the constant hashCode below agrees with that.
        return "ANNOUNCER_TYPE_WEATHER".equals(((AnnouncerItem) obj).getType());
    }

    @Override
    public int hashCode() {
        return -1776799931;
    }

    @Override
    public String getType() {
        return "ANNOUNCER_TYPE_WEATHER";
    }

}
