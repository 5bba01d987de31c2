/*
 * A single-method listener told which row became current.
 */
package com.lu.ashionweather.audio.service.announcer.base.controller;

import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;

public interface TrackChangedCallback {
    void trackChanged(AnnouncerRepoItem item);
}
