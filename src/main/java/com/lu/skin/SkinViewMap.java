/*
 * Holds one lazily made, shared map from page key to the listeners of that page. addView fills it,
 * SkinViewManager reads it through getViews, and relaseFragmentView drops a page. Every access
 * locks the single instance.
 */
package com.lu.skin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The read-mode listeners of each page, by page key (a class name or fragment key).
 */
public class SkinViewMap {

    /**
     * Made on first use by getIntence, under the class lock.
     */
    private static SkinViewMap intence;
    private final Map<String, List<ViewReadModeChangeListener>> map = new HashMap<>();

    public static synchronized SkinViewMap getIntence() {
        if (intence == null) {
            intence = new SkinViewMap();
        }
        return intence;
    }

    public synchronized void addView(String key, ViewReadModeChangeListener listener) {
        List<ViewReadModeChangeListener> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        // Duplicates are not filtered, so a listener added twice is called twice per change.
        list.add(listener);
    }

    synchronized List<ViewReadModeChangeListener> getViews(String key) {
        List<ViewReadModeChangeListener> list = map.get(key);
        // Returns a fresh list, never the stored one, so callers can iterate without the lock and
        // can't change the map; an unknown key gives an empty list.
        return list == null ? new ArrayList<ViewReadModeChangeListener>() : new ArrayList<>(list);
    }

    /** Forgets the listeners of a page that is gone. */
    public synchronized void relaseFragmentView(String key) {
        map.remove(key);
    }
}
