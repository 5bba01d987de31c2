/*
 * Builds the list of city channels from preferences, falling back to a fixed list of twelve
 * cities.
 */
package com.lu.news.city;

import android.content.Context;

import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot cities offered as city news channels: the saved list, or the big cities the first time.
 * A city channel has id 200 and the name "city" + the city's name.
 */
public class HotCityUtils {
    public static final long CITY_CHANNEL_ID = 200;
    private static final String[] HOT_CITIES = {"北京", "上海", "广州", "深圳", "杭州", "成都", "武汉", "南京", "重庆", "西安", "天津", "苏州"};

    public static List<ChannelItemEntity> getHotCity(Context context) {
        List<ChannelItemEntity> saved = PreferenceUtils.readChannelCityList(context, ChannelItemEntity.class);
        // A saved list wins when it is non-empty. The default list is rebuilt on every call and is
        // not written back here.
        if (!saved.isEmpty()) {
            return saved;
        }
        List<ChannelItemEntity> cities = new ArrayList<>();
        for (String city : HOT_CITIES) {
            // All default channels share one id, so only the name tells them apart.
            cities.add(new ChannelItemEntity(CITY_CHANNEL_ID, "city" + city));
        }
        return cities;
    }
}
