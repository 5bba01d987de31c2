/*
 * Shows AlertDialogs that offer to install another app through Utils.openStore, with package names
 * read from ParamUtils local parameters and built-in fallbacks. The news prompts are skipped when
 * ShortcutUtils reports the news app installed or when no download address is known. The Baidu
 * variant calls intoNewsDetail when it skips the prompt or the read button is pressed. The
 * calendar prompt makes no such checks.
 */
package com.lu.news.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lu.news.R;

/**
 * Prompts to install the separate news app (or the calendar app). No prompt is shown once the
 * app is installed or without a download address.
 */
public class DownLoadNewsAppUtils {

    /**
     * Lets the caller continue to the article after the prompt is skipped or declined.
     */
    public interface OnClickCallBack {
        void intoNewsDetail();
    }

    public static void showDownLoadNewsAppDialog(final Activity activity, final String downloadUrl) {
        // A finishing activity cannot show a dialog, so the prompt is dropped along with the
        // empty-address and already-installed cases.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(downloadUrl)
                || ShortcutUtils.isInStallNewsApp(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.news_app_dialog_title)
                .setMessage(R.string.news_app_dialog_message)
                .setPositiveButton(R.string.news_app_dialog_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store with the package from newsPackageName and the given
                        // download address.
                        Utils.openStore(activity, newsPackageName(activity), downloadUrl);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Offers the news app before a Baidu article opens; reading goes on whatever is chosen. */
    public static void showDownLoadNewsAppDialogForBaidu(final Activity activity, final OnClickCallBack callBack) {
        // The address comes from local parameters, not from the caller; the empty default means no
        // prompt is shown.
        final String downloadUrl = ParamUtils.getParamLocal(activity, "NEWS_APK_DOWNLOAD_URL", "");
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(downloadUrl)
                || ShortcutUtils.isInStallNewsApp(activity)) {
            // When no prompt is shown the article opens at once, so the caller need not check
            // these conditions itself.
            if (callBack != null) {
                callBack.intoNewsDetail();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.news_app_dialog_title)
                .setMessage(R.string.news_app_dialog_message)
                .setPositiveButton(R.string.news_app_dialog_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing download does not open the article; only the read button
                        // continues.
                        Utils.openStore(activity, newsPackageName(activity), downloadUrl);
                    }
                })
                .setNegativeButton(R.string.news_app_dialog_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing the dialog without pressing a button calls neither handler,
                        // so the article then does not open.
                        if (callBack != null) {
                            callBack.intoNewsDetail();
                        }
                    }
                })
                .show();
    }

    public static void showDownloadCalendarAppDialog(final Activity activity, final String downloadUrl) {
        // Only a missing or finishing activity suppresses this prompt; the address and whether the
        // app is installed are left to the caller.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.calendar_app_dialog_message)
                .setPositiveButton(R.string.news_app_dialog_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The calendar package name is read from local parameters when the button
                        // is clicked, with a built-in default.
                        Utils.openStore(activity, ParamUtils.getParamLocal(activity, "CALENDAR_PACKAGENAME", "com.lu.calendar"), downloadUrl);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static String newsPackageName(Activity activity) {
        // Read on each call; the second argument is the default used when the parameter is absent.
        return ParamUtils.getParamLocal(activity, "NEWS_PACKAGENAME", "com.lu.newsbanner");
    }
}
