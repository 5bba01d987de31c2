package com.lu.news.utils;

import android.content.Context;

import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channel lists, kept as JSON in the "pref" preferences: "my" and "recommended" lists of
 * the news tab and of the weather page, for UC and Baidu sources, the Baidu video lists, the audio
 * channels and the hot city channels. An absent list reads as empty.
 */
public class PreferenceUtils {
    private static final String CHANNEL_MY = "news_channel_my";
    private static final String CHANNEL_RECOMM = "news_channel_recommend";
    private static final String WEATHER_CHANNEL_MY = "news_weather_channel_my";
    private static final String WEATHER_CHANNEL_RECOMM = "news_weather_channel_recommend";
    private static final String BAIDU_CHANNEL = "news_baidu_channel";
    private static final String BAIDU_CHANNEL_RECOMM = "news_baidu_channel_recommend";
    private static final String BAIDU_WEATHER_CHANNEL = "news_baidu_weather_channel";
    private static final String BAIDU_WEATHER_CHANNEL_RECOMM = "news_baidu_weather_channel_recommend";
    private static final String BAIDU_VIDEO_CHANNEL = "news_baidu_video_channel";
    private static final String BAIDU_VIDEO_CHANNEL_RECOMM = "news_baidu_video_channel_recommend";
    private static final String XIMA_CHANNEL = "news_xima_channel";
    private static final String CITY_CHANNEL = "news_city_channel";

    private static <T> List<T> read(Context context, String key, Class<T> cls) {
        List<T> list = SharedPreferenceUtils_Pref.getDataList(context, key, cls);
        return list != null ? list : new ArrayList<T>();
    }

    private static <T> void write(Context context, String key, List<T> list) {
        SharedPreferenceUtils_Pref.putDataList(context, key, list != null ? list : new ArrayList<T>());
    }

    public static <T> List<T> readChannelMyList(Context context, Class<T> cls) {
        return read(context, CHANNEL_MY, cls);
    }

    public static <T> void writeChannelMyList(Context context, List<T> list) {
        write(context, CHANNEL_MY, list);
    }

    public static <T> List<T> readChannelRecommList(Context context, Class<T> cls) {
        return read(context, CHANNEL_RECOMM, cls);
    }

    public static <T> void writeChannelRecommList(Context context, List<T> list) {
        write(context, CHANNEL_RECOMM, list);
    }

    public static <T> List<T> readWeatherPageChannelMyList(Context context, Class<T> cls) {
        return read(context, WEATHER_CHANNEL_MY, cls);
    }

    public static <T> void writeWeatherPageChannelMyList(Context context, List<T> list) {
        write(context, WEATHER_CHANNEL_MY, list);
    }

    public static <T> List<T> readWeatherPageChannelRecommList(Context context, Class<T> cls) {
        return read(context, WEATHER_CHANNEL_RECOMM, cls);
    }

    public static <T> void writeWeatherPageChannelRecommList(Context context, List<T> list) {
        write(context, WEATHER_CHANNEL_RECOMM, list);
    }

    public static <T> List<T> readBaiDuChannelList(Class<T> cls) {
        return read(BaseApplication.getContext(), BAIDU_CHANNEL, cls);
    }

    public static <T> void writeBaiDuChannelList(List<T> list) {
        write(BaseApplication.getContext(), BAIDU_CHANNEL, list);
    }

    public static <T> List<T> readBaiDuChannelRecommlList(Class<T> cls) {
        return read(BaseApplication.getContext(), BAIDU_CHANNEL_RECOMM, cls);
    }

    public static <T> void writeBaiDuChannelRecommList(List<T> list) {
        write(BaseApplication.getContext(), BAIDU_CHANNEL_RECOMM, list);
    }

    public static <T> List<T> readBaiDuChannellWeatherPageList(Class<T> cls) {
        return read(BaseApplication.getContext(), BAIDU_WEATHER_CHANNEL, cls);
    }

    public static <T> void writeBaiDuChannelWeatherPageList(List<T> list) {
        write(BaseApplication.getContext(), BAIDU_WEATHER_CHANNEL, list);
    }

    public static <T> List<T> readBaiDuChannelWeatherPageRecommlList(Class<T> cls) {
        return read(BaseApplication.getContext(), BAIDU_WEATHER_CHANNEL_RECOMM, cls);
    }

    public static <T> void writeBaiDuChannelWeatherPageRecommList(List<T> list) {
        write(BaseApplication.getContext(), BAIDU_WEATHER_CHANNEL_RECOMM, list);
    }

    public static <T> List<T> readBaiDuChannelVideolList(Class<T> cls) {
        return read(BaseApplication.getContext(), BAIDU_VIDEO_CHANNEL, cls);
    }

    public static <T> void writeBaiDuChannelVideoList(List<T> list) {
        write(BaseApplication.getContext(), BAIDU_VIDEO_CHANNEL, list);
    }

    public static <T> List<T> readBaiDuChannelVideoRecommlList(Class<T> cls) {
        return read(BaseApplication.getContext(), BAIDU_VIDEO_CHANNEL_RECOMM, cls);
    }

    public static <T> void writeBaiDuChannelVideoRecommList(List<T> list) {
        write(BaseApplication.getContext(), BAIDU_VIDEO_CHANNEL_RECOMM, list);
    }

    public static <T> List<T> readXiMaChannelList(Class<T> cls) {
        return read(BaseApplication.getContext(), XIMA_CHANNEL, cls);
    }

    public static <T> void writeXiMaChannelList(List<T> list) {
        write(BaseApplication.getContext(), XIMA_CHANNEL, list);
    }

    public static <T> List<T> readChannelCityList(Context context, Class<T> cls) {
        return read(context, CITY_CHANNEL, cls);
    }

    public static <T> void writeChannelCityList(Context context, List<T> list) {
        write(context, CITY_CHANNEL, list);
    }
}
