/*
 * Thin helpers for the promotion screens: openStore chooses between the main and backup download
 * address and forwards to the news module's openStore, and getBitmap decodes a local image file.
 */
package com.lu.recommendapp.promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * What the promotion screens need: the store page of the promoted app and its picture.
 */
class Utils {

    /** Opens the store page, else the download address, else the backup address. */
    static void openStore(Context context, String packageName, String url, String urlbak) {
        // Only an empty main address switches to the backup; the store lookup itself is left to
        // the news Utils.
        com.lu.news.utils.Utils.openStore(context, packageName, TextUtils.isEmpty(url) ? urlbak : url);
    }

    static Bitmap getBitmap(String path) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // callers must check.
        return BitmapFactory.decodeFile(path);
    }
}
