/*
 * A callback that SkinViewManager calls with the read mode in force whenever a page is refreshed.
 */
package com.lu.skin;

import com.lu.readmode.ReadModeManager;

/**
 * A page part that restyles itself when the read mode changes.
 */
public interface ViewReadModeChangeListener {
    void change(ReadModeManager.ReadModeType readModeType);
}
