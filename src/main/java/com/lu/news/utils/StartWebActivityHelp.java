/*
 * Builds one Intent for WebActivity in createIntent, and three overloads add to it. The shortest
 * passes false for the ad and close flags, the middle one starts the intent as built, and the
 * longest adds the dialog and read-mode extras before starting. Every extra is put even when its
 * value is null.
 */
package com.lu.news.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lu.recommendapp.activity.WebActivity;

/** Opens a page in the app's web activity with the extras that activity reads. */
public class StartWebActivityHelp {

    /**
     * No dialog or read-mode extras are put on this path.
     */
    public static void startWebActivity(Context context, String url, String title, String deeplink) {
        startWebActivity(context, url, title, deeplink, false, false, false);
    }

    /**
     * Nothing here checks url, so an empty or null one is passed on unchanged. The caller's
     * context decides the task flag in createIntent.
     */
    public static void startWebActivity(Context context, String url, String title, String deeplink,
                                        boolean isHideAd, boolean isShowClose, boolean isAlwaysShowClose) {
        context.startActivity(createIntent(context, url, title, deeplink, isHideAd, isShowClose, isAlwaysShowClose));
    }

    /** Also carries the dialog the page shows on open and whether it opens in read mode. */
    public static void startWebActivity(Context context, String url, String title, String deeplink,
                                        boolean isHideAd, boolean isShowClose, boolean isAlwaysShowClose,
                                        String dialogContent, String dialogTitle, String dialogLeftButton,
                                        String dialogRightButton, String dialogClickUrl, String dialogClickUrlTitle,
                                        boolean isOpenReadMode) {
        // The base extras come first. The dialog keys below are all new, so none of the base ones
        // is overwritten.
        Intent intent = createIntent(context, url, title, deeplink, isHideAd, isShowClose, isAlwaysShowClose);
        intent.putExtra("DIALOG_CONTENT", dialogContent);
        intent.putExtra("DIALOG_TITLE", dialogTitle);
        intent.putExtra("DIALOG_LEFT_BUTTON", dialogLeftButton);
        intent.putExtra("DIALOG_RIGHT_BUTTON", dialogRightButton);
        intent.putExtra("DIALOG_CLICK_URL", dialogClickUrl);
        intent.putExtra("DIALOG_CLICK_URL_TITLE", dialogClickUrlTitle);
        intent.putExtra("is_open_read_mode", isOpenReadMode);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context, String url, String title, String deeplink,
                                       boolean isHideAd, boolean isShowClose, boolean isAlwaysShowClose) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("Title", title);
        intent.putExtra("deeplink_url", deeplink);
        intent.putExtra("is_hide_ad", isHideAd);
        intent.putExtra("is_show_title_close", isShowClose);
        intent.putExtra("is_always_show_title_close", isAlwaysShowClose);
        // Starting an activity from an application or service context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws. An Activity context starts it in the
        // Activity's own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
