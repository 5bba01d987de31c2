/*
 * Pushes the current ReadModeManager.readModeType to every listener registered under one page key.
 * getViews hands back a copy, so a listener may add or release listeners while the loop runs.
 */
package com.lu.skin;

import com.lu.readmode.ReadModeManager;

/**
 * Tells the read-mode listeners of a page about the current read mode.
 */
public class SkinViewManager {

    public static void changeActivityView(String key) {
        for (ViewReadModeChangeListener listener : SkinViewMap.getIntence().getViews(key)) {
            listener.change(ReadModeManager.readModeType);
        }
    }
}
