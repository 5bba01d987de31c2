package com.lu.news.quickvideo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.R;
import com.lu.news.quickvideo.enums.QuickVideoChannel;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.utils.NewsControlBeiYe;
import com.lu.news.utils.ParamUtils;

import java.util.Random;

/** Short-video helpers: play counts, channel matching, which video source a page shows. */
public class VideoUtils {
    private static final Random RANDOM = new Random();

    /** Play count as text: under 10,000 as is, else in 万 with one decimal. */
    public static String changePlayNum(Context context, int playCnt) {
        String count = playCnt < 10000 ? String.valueOf(playCnt) : String.format("%.1f万", playCnt / 10000f);
        return context.getString(R.string.news_play_count, count);
    }

    /** A random number from min to max inclusive. */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** The short-video channel matching a news channel by name, or 0 when none matches. */
    public static long getQuickVideoId(long ucChannelId) {
        UcChannel ucChannel = UcChannel.parse(ucChannelId);
        QuickVideoChannel channel = ucChannel != null ? QuickVideoChannel.parse(ucChannel.getLabel()) : null;
        return channel != null ? (Long) channel.getValue() : 0;
    }

    public static boolean isVideoFragmentShowBaiDuVideo() {
        return NewsControlBeiYe.getInstance().getNewsTabNewsSourceType() == NewsControlBeiYe.SOURCE_BAIDU;
    }

    /** The own short-video feed is shown with the UC news source. */
    public static boolean isVideoFragmentShowTouTiaoVideo() {
        return NewsControlBeiYe.getInstance().getNewsTabNewsSourceType() == NewsControlBeiYe.SOURCE_UC;
    }

    /** The web page of the video tab, from the server config. */
    public static String getVideoFragmentNewsUrl(boolean isRecommend) {
        return ParamUtils.getParamLocal(BaseApplication.getContext(),
                isRecommend ? "MINIVIDEO_RECOMMEND_URL" : "MINIVIDEO_LIST_URL", "");
    }

    public static boolean isInsertRecommendVideo() {
        return NewsControlBeiYe.getInstance().isInsertVideo();
    }

    public static void ucVideoAddUMClickCount(Context context) {
        UmengUtils.onEvent(context, "UC_Video_Click");
    }

    public static void ucVideoAddUMClickCount(Context context, String channelName) {
        UmengUtils.onEvent(context, "UC_Video_Click", "Channel", TextUtils.isEmpty(channelName) ? "" : channelName);
    }
}
