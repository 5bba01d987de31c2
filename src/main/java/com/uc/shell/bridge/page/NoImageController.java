/*
 * Keeps a static set of window ids with images off; all three methods synchronize on the class,
 * and adding twice or removing an absent id changes nothing.
 */
package com.uc.shell.bridge.page;

import java.util.HashSet;
import java.util.Set;

/** Remembers which windows show pages without images. */
public class NoImageController {
    private static final Set<Integer> NO_IMAGE_WINDOWS = new HashSet<>();

    public static synchronized void enableNoImage(int windowId) {
        NO_IMAGE_WINDOWS.add(windowId);
    }

    public static synchronized void disableNoImage(int windowId) {
        NO_IMAGE_WINDOWS.remove(windowId);
    }

    public static synchronized boolean isNoImage(int windowId) {
        return NO_IMAGE_WINDOWS.contains(windowId);
    }
}
