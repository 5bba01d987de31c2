/*
 * Gathers small static helpers for the news module, most of which use one of two stores. The
 * news_pref preferences file holds the location and first-read state, and server config is read
 * through ParamUtils. The text-size helpers turn the current TextSizeManager setting into a web
 * zoom percentage or an sp size. The intent helpers fill the extras that the detail and video
 * activities take, and the formatting helpers turn counts, seconds and timestamps into display
 * strings.
 */
package com.lu.news.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lu.base.BaseApplication;
import com.lu.news.NewsDetailActivity;
import com.lu.news.entity.NewsDetailDialogParamEntity;
import com.lu.news.entity.NewsDetailParamEntity;
import com.lu.news.entity.NewsMessage;
import com.lu.news.quickvideo.activity.VideoPlayActivity;
import com.lu.news.uc.activity.UcNewsDetailActivity;
import com.lu.share.QrCodeEntity;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the news module: text size, saved location, detail intents, counts and times. */
public class Utils {
    private static final String NEWS_PREF = "news_pref";

    /**
     * Always uses the application context, so any context passed in reaches the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NEWS_PREF, Context.MODE_PRIVATE);
    }

    /** Text zoom of article pages for the text size modes small, middle, large and max. */
    public static void changeWebViewTextSize(WebView webView, String mode) {
        if (webView == null) {
            return;
        }
        // A null, middle or unknown mode keeps the default of 100 percent. The comparisons start
        // from the constants, so a null mode never throws.
        int zoom = 100;
        if (TextSizeManager.SMALL.equals(mode)) {
            zoom = 90;
        } else if (TextSizeManager.LARGE.equals(mode)) {
            zoom = 115;
        } else if (TextSizeManager.MAX.equals(mode)) {
            zoom = 130;
        }
        webView.getSettings().setTextZoom(zoom);
    }

    /** Sizes a description line for the current text size. */
    public static void setTextSize(TextView textView) {
        if (textView == null) {
            return;
        }
        // 14 sp is used for the middle size and for any type without its own case.
        float sp = 14;
        switch (TextSizeManager.textSizeType) {
            case SMALL:
                sp = 13;
                break;
            case LARGE:
                sp = 16;
                break;
            case MAX:
                sp = 18;
                break;
            default:
                break;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static boolean isChinaContainsTWUser() {
        return LanguageUtils.isChinaContainsTWUser();
    }

    public static boolean isLowerSDK() {
        // True below API 21, where LOLLIPOP starts.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** No prompt to install the news app once it is installed. */
    public static boolean isHideAlertInstallNews() {
        return ShortcutUtils.isInStallNewsApp(BaseApplication.getContext());
    }

    public static void saveLocation(Context context, AMapLocation location) {
        if (context == null || location == null) {
            return;
        }
        // Coordinates are kept as their String.valueOf text. A null city counts as removing its
        // key, and getLocation reads that back as an empty string.
        prefs(context).edit()
                .putString("location_lat", String.valueOf(location.getLatitude()))
                .putString("location_lon", String.valueOf(location.getLongitude()))
                .putString("location_city", location.getCity())
                .apply();
    }

    /** {latitude, longitude, city} of the last saved location, or null when none was saved. */
    public static String[] getLocation(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = prefs(context);
        String lat = sp.getString("location_lat", null);
        String lon = sp.getString("location_lon", null);
        // Both coordinates must exist; a saved city alone is not a location.
        if (lat == null || lon == null) {
            return null;
        }
        return new String[]{lat, lon, sp.getString("location_city", "")};
    }

    public static boolean readIsFirstReadNews(Context context) {
        // Reads true until writeIsFirstReadNews stores otherwise.
        return prefs(context).getBoolean("is_first_read_news", true);
    }

    public static void writeIsFirstReadNews(Context context, boolean isFirst) {
        prefs(context).edit().putBoolean("is_first_read_news", isFirst).apply();
    }

    public static int getStatusBarHeight(Context context) {
        return DeviceUtil.getStatusBarHeight(context);
    }

    public static void showSoftInputFromWindow(EditText editText, Activity activity) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested first because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // is a request the system may decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** File name for a picture saved from a page: the last path segment, else a time stamp. */
    public static String getWebPicNameFromUrl(String url) {
        String name = null;
        if (!TextUtils.isEmpty(url)) {
            String path = Uri.parse(url).getLastPathSegment();
            // Uri.parse leaves the query out of the path, so a path ending in /b.png?w=1 keeps
            // "b.png". The pattern is case-sensitive and allows only letters, digits, underscore,
            // dot and dash, so "B.PNG" or a name with spaces falls back.
            if (!TextUtils.isEmpty(path) && path.matches("[\\w.-]+\\.(jpg|jpeg|png|gif|webp)")) {
                name = path;
            }
        }
        // The fallback is IMG_ followed by the current milliseconds and .jpg.
        return name != null ? name : "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static boolean isVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Lower-cased first, so ".MP4" matches. The query is cut, so "clip.mp4?t=1" still ends in
        // .mp4.
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // The /video/ test runs on everything before the query, host included, and a #fragment is
        // not cut.
        return path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".3gp") || path.contains("/video/");
    }

    /** The mini-video page: the recommendation page or the list page, from the server config. */
    public static String getMiniVideoUrl(boolean isRecommend) {
        return ParamUtils.getParamLocal(BaseApplication.getContext(),
                isRecommend ? "MINIVIDEO_RECOMMEND_URL" : "MINIVIDEO_LIST_URL", "");
    }

    /** Baidu videos are shown when the news source is Baidu. */
    public static boolean isMiniVideoShowBaiDuVideos() {
        return NewsControlBeiYe.getInstance().getNewsTabNewsSourceType() == NewsControlBeiYe.SOURCE_BAIDU;
    }

    /** Opens the app's store page, or its download address when no store answers. */
    public static void openStore(Context context, String packageName, String downloadUrl) {
        // FLAG_ACTIVITY_NEW_TASK is added on both attempts, so a non-Activity context works.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached only when nothing handles market links. An empty downloadUrl ends here with
            // nothing opened, and a failure of the fallback is swallowed too.
            if (!TextUtils.isEmpty(downloadUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }

    public static void startNewsDetailActivity(Context context, NewsDetailParamEntity paramEntity,
                                               NewsDetailDialogParamEntity dialogParamEntity, QrCodeEntity qrCodeEntity) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(NewsDetailActivity.BASIC_ENTITY, paramEntity);
        intent.putExtra(NewsDetailActivity.DIALOG_ENTITY, dialogParamEntity);
        intent.putExtra(NewsDetailActivity.QRCODE_ENTITY, qrCodeEntity);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Fills intent to open a saved web article (source type 1). */
    public static void getNewsDetailViewIntent(Context context, Intent intent, NewsMessage news) {
        NewsDetailParamEntity paramEntity = new NewsDetailParamEntity();
        paramEntity.news_url = news.url;
        paramEntity.newsTitle = news.title;
        paramEntity.isShare = news.isShare;
        paramEntity.isFromHistoryAct = true;
        // setClass replaces any component the caller's intent already named, and extras it already
        // carried stay.
        intent.setClass(context, NewsDetailActivity.class);
        intent.putExtra(NewsDetailActivity.BASIC_ENTITY, paramEntity);
    }

    /** Fills intent to open a saved UC article (source type 2). */
    public static void getUcNewsDetailViewIntent(Context context, Intent intent, NewsMessage news) {
        intent.setClass(context, UcNewsDetailActivity.class);
        intent.putExtra(UcNewsDetailActivity.ARTICLEID, news.articleId);
        intent.putExtra(UcNewsDetailActivity.URL, news.url);
        intent.putExtra(UcNewsDetailActivity.TITLE, news.title);
        intent.putExtra(UcNewsDetailActivity.CID, news.channelId);
        intent.putExtra(UcNewsDetailActivity.CMT_CNT, news.cmtNum);
        intent.putExtra(UcNewsDetailActivity.SOURCE_NAME, news.resource);
        intent.putExtra(UcNewsDetailActivity.DISCUSSURL, news.reserveField);
    }

    /** Fills intent to play a saved short video (source type 3). */
    public static void getVideoPlayViewIntent(Context context, Intent intent, NewsMessage news) {
        intent.setClass(context, VideoPlayActivity.class);
        // The whole NewsMessage goes under "entity". It must be Parcelable or Serializable for
        // this putExtra call to compile.
        intent.putExtra("entity", news);
    }

    /** "1234" stays, 12345 becomes "1.2万", 123456789 "1.2亿". */
    public static String parseLongToPlayCount(long count) {
        // Below 10000 the count is printed as it is, negatives included.
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            // Example: 12345 / 10000f = 1.2345, printed with one decimal as 1.2. Locale.CHINA
            // fixes the decimal point.
            return String.format(Locale.CHINA, "%.1f万", count / 10000f);
        }
        return String.format(Locale.CHINA, "%.1f亿", count / 100000000f);
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String parseSecondsToTimeDes(int seconds) {
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so "01:02:05", while 125 gives
        // "02:05". Minutes stay under 60 because whole hours are taken out first.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    /** A past time in milliseconds as "刚刚", "n分钟前", "n小时前", "n天前" or a date. */
    public static String parseTimeToTimeDes(long time) {
        // A time in the future gives a negative difference and falls into the first case.
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // Each unit is whole and rounded down: a difference of 150000 ms is 2 minutes.
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff < 30 * 24 * 60 * 60 * 1000L) {
            // The thirty-day bound above is computed as int up to 2592000, then in long after
            // multiplying by 1000L, since 2592000000 would exceed the int range.
            return diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        // Thirty days or more show the calendar date. A new formatter is made for each call, so no
        // SimpleDateFormat instance is shared between calls.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
