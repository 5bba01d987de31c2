/*
 * Only a non-null, non-empty link that begins with "selfad" counts; null and empty links return
 * false.
 */
package com.lu.figerflyads.selfad;

import android.text.TextUtils;

/**
 * The app's own promotions among the exchange's ads: their link starts with "selfad".
 */
public class SelfAdUtils {
    public static boolean isLoadSelfAd(String link) {
        return !TextUtils.isEmpty(link) && link.startsWith("selfad");
    }
}
