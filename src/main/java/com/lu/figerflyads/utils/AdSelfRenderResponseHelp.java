/*
 * Holds a one-shot flag that AdSelfRenderResponse raises when it opens an ad's web page.
 */
package com.lu.figerflyads.utils;

/**
 * Whether an ad click just opened its web page because its deeplink failed. Reading it clears it,
 * so the screen that is resumed afterwards sees it once.
 */
public class AdSelfRenderResponseHelp {
    private static boolean isStartWeb;

    static void setStartWeb(boolean startWeb) {
        isStartWeb = startWeb;
    }

    public static boolean isStartWeb() {
        // Read and clear: a second call returns false until the flag is raised again.
        boolean startWeb = isStartWeb;
        isStartWeb = false;
        return startWeb;
    }
}
