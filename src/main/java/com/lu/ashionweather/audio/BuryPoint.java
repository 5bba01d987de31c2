/*
 * Most of the class is constant strings for statistics events: an event id, then its key names,
 * then the values a key may take. The played-album record is kept in shared preferences as one
 * string of id:time pairs, each ending in ';'. getPlayedAlbum parses that string and addPlayAlbum
 * rewrites it. No date check is made here; the returned times are what a day can be judged by.
 */
package com.lu.ashionweather.audio;

import android.content.Context;
import android.text.TextUtils;

import com.lu.autoupdate.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Event ids, keys and values of the audio statistics, and the record of which albums were played
 * on which day (so an album's play event goes out at most once a day).
 */
public class BuryPoint {
    /**
     * Event for opening the audio detail screen; OPEN_AUDIO_DETAIL_KEY_POSITION carries one of the
     * three VALUE_FROM strings.
     */
    public static final String OPEN_AUDIO_DETAIL_ACTIVITY = "Voice_AudioDetail_Open";
    public static final String OPEN_AUDIO_DETAIL_KEY_POSITION = "Position";
    public static final String OPEN_AUDIO_DETAIL_VALUE_FROM_NAVIGATION_BAR = "导航栏";
    public static final String OPEN_AUDIO_DETAIL_VALUE_FROM_FLOAT_WINDOW = "悬浮窗";
    public static final String OPEN_AUDIO_DETAIL_VALUE_FROM_ALBUM_DETAIL = "专辑详情";
    public static final String NO_NAVIGATION_BAR_CLICK = "Voice_NoNavigationBar_Click";

    /**
     * Two event ids share AUDIO_DETAIL_KEY_BTN, and its values name the button pressed.
     */
    public static final String AUDIO_DETAIL_INDICATOR_AND_BOTTOM = "Voice_AudioDetail_Bottom";
    public static final String AUDIO_DETAIL_CONTROLLER = "Voice_AudioDetail_Controller";
    public static final String AUDIO_DETAIL_KEY_BTN = "Button";
    public static final String AUDIO_DETAIL_VALUE_CLOSE_PLAY = "关闭播放";
    public static final String AUDIO_DETAIL_VALUE_BACK_LIST = "返回列表";
    public static final String AUDIO_DETAIL_VALUE_COLLECT = "收藏";
    public static final String AUDIO_DETAIL_VALUE_INDICATOR = "专辑列表";
    public static final String AUDIO_DETAIL_VALUE_SEEK = "拖动进度";
    public static final String AUDIO_DETAIL_VALUE_BACK_15S = "后退15秒";
    public static final String AUDIO_DETAIL_VALUE_FORWARD_15S = "前进15秒";
    public static final String AUDIO_DETAIL_VALUE_BEFORE = "上一首";
    public static final String AUDIO_DETAIL_VALUE_PAUSE = "暂停";
    public static final String AUDIO_DETAIL_VALUE_PLAY = "播放";
    public static final String AUDIO_DETAIL_VALUE_NEXT = "下一首";

    /**
     * AM_LISTEN takes one of three keys, each with a button value or a search value.
     */
    public static final String AM_LISTEN = "Voice_AmListen";
    public static final String AM_LISTEN_KEY_COLLECT = "Collect";
    public static final String AM_LISTEN_KEY_HISTORY = "History";
    public static final String AM_LISTEN_KEY_FOLLOW = "Follow";
    public static final String AM_LISTEN_VALUE_COLLECT_BTN = "收藏按钮";
    public static final String AM_LISTEN_VALUE_COLLECT_SEARCH = "收藏搜索";
    public static final String AM_LISTEN_VALUE_HISTORY_BTN = "历史按钮";
    public static final String AM_LISTEN_VALUE_HISTORY_SEARCH = "历史搜索";
    public static final String AM_LISTEN_VALUE_FOLLOW_BTN = "关注按钮";
    public static final String AM_LISTEN_VALUE_FOLLOW_SEARCH = "关注搜索";
    public static final String AM_LISTEN_LAST_UPDATE_CLICK = "Voice_AmListen_LastUpdate_Click";
    public static final String AM_LISTEN_LAST_UPDATE_KEY = "Album";

    public static final String AUDIO_NOTIFICATION = "Voice_Notification";
    public static final String AUDIO_NOTIFICATION_KEY = "Status";
    public static final String AUDIO_NOTIFICATION_VALUE_OPEN = "显示";

    public static final String ALBUM_PLAY = "Voice_AlbumPlay";
    public static final String ALBUM_PLAY_KEY = "Album";

    /**
     * Stored form, for example with two albums: "12:5000;34:6000;", each pair being album id,
     * colon, time in milliseconds.
     */
    private static final String KEY_PLAYED_ALBUM = "AUDIO_PLAYED_ALBUM";

    /**
     * @return album id to the time its play event was last sent
     */
    public static Map<Integer, Long> getPlayedAlbum(Context context) {
        Map<Integer, Long> map = new HashMap<>();
        String value = SharedPreferenceUtils.getString(context, KEY_PLAYED_ALBUM, "");
        if (!TextUtils.isEmpty(value)) {
            // String.split drops the trailing empty piece after the last ';', so the final
            // separator makes no entry.
            for (String entry : value.split(";")) {
                String[] pair = entry.split(":");
                // Pieces without exactly one ':' are skipped.
                if (pair.length == 2) {
                    try {
                        // A non-numeric piece is skipped on its own; a repeated id keeps the later
                        // time.
                        map.put(Integer.parseInt(pair[0]), Long.parseLong(pair[1]));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return map;
    }

    /**
     * Read, update, write: the album's time is replaced by now and the whole string is rewritten.
     */
    public static void addPlayAlbum(Context context, int albumId) {
        Map<Integer, Long> map = getPlayedAlbum(context);
        map.put(albumId, System.currentTimeMillis());
        StringBuilder builder = new StringBuilder();
        // HashMap order is arbitrary, so the stored order of pairs can change. Entries are never
        // removed, so the string grows with each new album.
        for (Map.Entry<Integer, Long> entry : map.entrySet()) {
            builder.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
        }
        SharedPreferenceUtils.saveString(context, KEY_PLAYED_ALBUM, builder.toString());
    }
}
