/*
 * Holds one broadcast part: a fixed key and name, plus a select flag that can be toggled. The key
 * is what CustomBroadcastManager passes on to build the spoken text.
 */
package com.lu.ashionweather.broadcast;

/**
 * One part of the weather broadcast the user can switch on or off and reorder.
 */
public class BroadcastBean {
    private final String key;
    private final String name;
    private boolean select;

    public BroadcastBean(String key, String name, boolean select) {
        this.key = key;
        this.name = name;
        this.select = select;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
