/*
 * Holds the part-click switch in a singleton shared across the app.
 */
package com.lu.figerflyads.utils;

/**
 * Display control of the ads. "Part click" mode (only parts of an ad take clicks, and some sources
 * are left out) is off unless turned on.
 */
public class ControlDisplay {
    private static final ControlDisplay instance = new ControlDisplay();
    /**
     * Starts false, and no method in this class changes it.
     */
    private boolean isPartClick;

    public static ControlDisplay getInstance() {
        return instance;
    }

    public boolean isPartClick() {
        return isPartClick;
    }
}
