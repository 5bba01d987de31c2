/*
 * Filters a web view's links in a fixed order: exact matches of the news or calendar APK address
 * go to the store page, and web, script, file and data links load normally. With blocking on,
 * links of the two listed app schemes are dropped. Any other scheme is parsed as an intent and
 * launched. The order matters, because an APK address is usually http and would otherwise load in
 * the page.
 */
package com.lu.recommendapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lu.news.utils.Utils;

/**
 * Decides whether a page must not load a link in the web view: links into other apps open those
 * apps (or are dropped when Taobao jumps are blocked), and downloads of the news or calendar app
 * open the store page. Returns true when the web view must not load the link.
 */
public class FilterUrlUtils {

    public static boolean isInterceptUrlLoading(Activity activity, String url, String newsPackageName, String newsApkUrl,
                                                String calendarPackageName, String calendarApkUrl, boolean isBlockjumpTaoBao) {
        // An empty URL is left to the web view.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only an exact string match counts; the same address with an extra query parameter loads
        // normally.
        if (!TextUtils.isEmpty(newsApkUrl) && url.equals(newsApkUrl)) {
            Utils.openStore(activity, newsPackageName, newsApkUrl);
            return true;
        }
        if (!TextUtils.isEmpty(calendarApkUrl) && url.equals(calendarApkUrl)) {
            Utils.openStore(activity, calendarPackageName, calendarApkUrl);
            return true;
        }
        // These schemes are ones the web view handles itself.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("about:")
                || url.startsWith("javascript:") || url.startsWith("file:") || url.startsWith("data:")) {
            return false;
        }
        // With blocking on, these links are swallowed: true is returned without launching
        // anything.
        if (isBlockjumpTaoBao && (url.startsWith("taobao://") || url.startsWith("tbopen://"))) {
            return true;
        }
        try {
            // An intent: link carries a full intent, while other schemes become a view intent on
            // the URI. Clearing the component and selector and adding BROWSABLE limits the link to
            // activities that accept browsable intents, and stripping the grant flags keeps it
            // from passing URI permissions.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app answers the link; it is dropped
        } catch (Exception e) {
            // A parse failure falls back to a plain view intent on the raw URI; if that fails too,
            // the link is dropped.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ignored) {
            }
        }
        // Every non-web link returns true, even when no app was opened.
        return true;
    }
}
