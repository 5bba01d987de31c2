/*
 * Wraps a service's items with bounds-checked lookup, so a stale index gives null instead of
 * throwing. The fingerprint lets a caller compare a new list with the old one without walking the
 * items.
 */
package com.lu.ashionweather.audio.service.announcer.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a service plays, named by a fingerprint that changes when the list's source changes.
 */
public class PlayList {
    private final String fingerprint;
    private final List<AnnouncerItem> items;

    public PlayList(String fingerprint, List<AnnouncerItem> items) {
        this.fingerprint = fingerprint;
        // A null list becomes empty, so size is 0 and get always returns null.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public String fingerprint() {
        return fingerprint;
    }

    /**
     * @return the item at index, or null outside the list
     */
    public AnnouncerItem get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int indexOf(AnnouncerItem item) {
        // Relies on the items' equals; a null item gives -1 without searching.
        return item == null ? -1 : items.indexOf(item);
    }

    public int size() {
        return items.size();
    }
}
