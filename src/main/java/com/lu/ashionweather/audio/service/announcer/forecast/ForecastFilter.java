/*
 * Runs its checks in order, stopping at the first that allows play: the item type, the stored user
 * voice name against the base voices, the VIP and membership flags, then the reward timestamp
 * keyed by user name plus voice name. Only when every check fails does it post the index on the
 * bus and return true.
 */
package com.lu.ashionweather.audio.service.announcer.forecast;

import android.content.Context;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.adpater.voicehelper.BaseVoiceStyle;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.audio.service.announcer.AnnouncerService;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.Utils;

/**
 * Keeps the forecast from being read with a VIP voice the user may no longer use: not a valid VIP,
 * membership offered, and no reward video watched for that voice in the last seven days. The
 * play screen is told through FORECAST_ANNOUNCER_CURRENT_EXPIRE.
 */
public class ForecastFilter {
    /**
     * Seven days in ms: 604800000.
     */
    private static final long REWARD_WINDOW = 7L * 24 * 3600 * 1000;
    private final Context context;

    public ForecastFilter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return true when the item must not play
     */
    public boolean filter(AnnouncerRepoItem item, int index) {
        if (item == null || !AnnouncerService.ANNOUNCER_TYPE_WEATHER.equals(item.getType())) {
            return false;
        }
        String userName = Utils.readDefaultUserName(context);
        boolean baseVoice = "普通话（女）".equals(userName) || "普通话（男）".equals(userName)
                || "小峰_普通話".equals(userName) || "小琪_普通話".equals(userName);
        if (baseVoice || UserInfo.IS_VALID_VIP() || !AssociatorManager.getInstance().isShow()) {
            return false;
        }
        // The key joins the stored user name and voice name; no entry means no reward, so the row
        // goes on to be blocked.
        Long watched = BaseVoiceStyle.watchAdMap.get(userName + Utils.readDefaultVoiceName(context));
        // For example, a reward watched six days ago passes, while one watched eight days ago
        // fails.
        if (watched != null && System.currentTimeMillis() - watched < REWARD_WINDOW) {
            return false;
        }
        LiveEventBus.get("FORECAST_ANNOUNCER_CURRENT_EXPIRE", Integer.class).post(index);
        return true;
    }
}
