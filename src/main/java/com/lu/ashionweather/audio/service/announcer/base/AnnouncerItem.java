/*
 * The minimal view of a play list entry that a service needs to choose a player and report
 * progress.
 */
package com.lu.ashionweather.audio.service.announcer.base;

/**
 * One entry of a play list: a weather forecast or a URL track.
 */
public interface AnnouncerItem {

    /**
     * @return the announcer type that plays this item, see AnnouncerService.ANNOUNCER_TYPE_*
     */
    String getType();

    int getCurrentPosition();

    int getCurrentDuration();
}
