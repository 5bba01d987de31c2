package com.lu.ashionweather.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lu.ashionweather.AppConstant;
import com.lu.recommendapp.activity.WebActivity;

/**
 * Opens a page in the in-app browser (WebActivity) with the options its intent extras take.
 */
public class StartWebActivityUtils {

    /**
     * @param isShare           the title bar offers sharing
     * @param isShowClose       the title bar shows a close button once the page navigated
     * @param isAlwaysShowClose the close button is always shown
     * @param isHideAd          no ad under the page
     */
    public static void startWebActivity(Context context, String url, String title, String shareTitle, String deeplink,
                                        boolean isShare, boolean isShowClose, boolean isAlwaysShowClose, boolean isHideAd) {
        if (context == null || TextUtils.isEmpty(url)) return;
        context.startActivity(getIntent(context, url, title, shareTitle, deeplink, isShare, isShowClose, isAlwaysShowClose, isHideAd));
    }

    /**
     * As above, with the help dialog of the title bar (its title, text, buttons and the page its
     * link opens) and a listener for the dialog's right button.
     */
    public static void startWebActivity(Context context, String url, String title, String shareTitle, String deeplink,
                                        boolean isShare, boolean isShowClose, boolean isAlwaysShowClose, boolean isHideAd,
                                        boolean isShowTitleHide, String dialogContent, String dialogTitle,
                                        String dialogLeftButton, String dialogRightButton, String dialogClickUrl,
                                        String dialogClickUrlTitle, boolean isOpenReadMode, boolean isFilterAd,
                                        View.OnClickListener listener) {
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent intent = getIntent(context, url, title, shareTitle, deeplink, isShare, isShowClose, isAlwaysShowClose, isHideAd);
        intent.putExtra("is_show_title_hide", isShowTitleHide);
        intent.putExtra("DIALOG_CONTENT", dialogContent);
        intent.putExtra("DIALOG_TITLE", dialogTitle);
        intent.putExtra("DIALOG_LEFT_BUTTON", dialogLeftButton);
        intent.putExtra("DIALOG_RIGHT_BUTTON", dialogRightButton);
        intent.putExtra("DIALOG_CLICK_URL", dialogClickUrl);
        intent.putExtra("DIALOG_CLICK_URL_TITLE", dialogClickUrlTitle);
        intent.putExtra("is_open_read_mode", isOpenReadMode);
        intent.putExtra("IS_FILTER_AD", isFilterAd);
        WebActivity.startActivity(context, intent, listener);
    }

    /** A plain page: no sharing, no ad, a close button. */
    public static void startWebActivityOrdinaryUi(Activity activity, String url, String title, String shareTitle) {
        startWebActivity(activity, url, title, shareTitle, "", false, true, true, true);
    }

    private static Intent getIntent(Context context, String url, String title, String shareTitle, String deeplink,
                                    boolean isShare, boolean isShowClose, boolean isAlwaysShowClose, boolean isHideAd) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("Title", title);
        intent.putExtra("shreTitle", shareTitle);
        intent.putExtra("deeplink_url", deeplink);
        intent.putExtra("isShare", isShare);
        intent.putExtra("is_show_title_close", isShowClose);
        intent.putExtra("is_always_show_title_close", isAlwaysShowClose);
        intent.putExtra("is_hide_ad", isHideAd);
        intent.putExtra("wXAppKeyId", AppConstant.Constant.WX_App_key_Id);
        intent.putExtra("appName", Utils.getShareAppName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
