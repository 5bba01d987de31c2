package com.lu.figerflyads.utils;

/**
 * Recognises ads that open a quick app (hap:// links, or texts that name one).
 */
public class QuickAppUtils {
    public static boolean isQuickDeeplink(String deeplink) {
        return deeplink != null && (deeplink.startsWith("hap://") || deeplink.contains("quickapp"));
    }

    public static boolean isQuickText(String text) {
        return text != null && text.contains("快应用");
    }
}
