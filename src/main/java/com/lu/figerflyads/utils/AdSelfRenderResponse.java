/*
 * Keeps one ad's click targets, given through setUrl. On a click it tries the deeplink first and
 * then the in-app web page. Only a successful deeplink returns true; a web fallback is reported
 * through AdSelfRenderResponseHelp instead.
 */
package com.lu.figerflyads.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lu.recommendapp.activity.WebActivity;
import com.lu.utils.LogUtil;

/**
 * Answers the click of a self-rendered ad: its deeplink opens the advertised app; when that fails
 * (or there is none) its link opens in the web page, unless the link is an app download.
 */
public class AdSelfRenderResponse {
    private String deeplink;
    private String linkUrl;
    private boolean isDownLoadAd;
    private String source;
    private String title;

    /**
     * Must be called before responseClick; until then every target is null and a click opens
     * nothing.
     */
    public void setUrl(String deeplink, String linkUrl, boolean isDownLoadAd, String source, String title) {
        this.deeplink = deeplink;
        this.linkUrl = linkUrl;
        this.isDownLoadAd = isDownLoadAd;
        this.source = source;
        this.title = title;
    }

    /**
     * @return true if the deeplink opened; false if it did not (the web page may then have been
     * opened instead, see AdSelfRenderResponseHelp.isStartWeb)
     */
    public boolean responseClick(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!TextUtils.isEmpty(deeplink)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                // Any failure to start, such as no app for the link, is only logged, and the code
                // falls through to the web link.
                LogUtil.i(source + " deeplink 打开失败 " + deeplink);
            }
        }
        // Download ads never open the web page, so for them a failed deeplink ends with nothing
        // opened.
        if (!isDownLoadAd && !TextUtils.isEmpty(linkUrl)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("URL", linkUrl);
            intent.putExtra("Title", title);
            intent.putExtra("isShare", false);
            activity.startActivity(intent);
            // Raised after the start, so the next screen to resume can tell that the ad's page was
            // opened; the method still returns false.
            AdSelfRenderResponseHelp.setStartWeb(true);
        }
        return false;
    }
}
