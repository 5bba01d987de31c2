/*
 * Records analytics events when the user taps the main page's bottom tabs, and runs a few
 * tab-specific side actions: a dynamic news shortcut, a calendar-app download dialog and, when
 * audio is playing, opening the audio detail screen. Each method stands alone and is called from
 * tab click handling; most of them attach the user's day count from NumberOfStartManager to the
 * event.
 */
package com.lu.ashionweather.mainpage;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.audio.BuryPoint;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.utils.DynamicShortcutsUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.bean.NumberOfStartEntity;
import com.lu.news.utils.DownLoadNewsAppUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.Maps;
import com.lu.utils.NumberOfStartManager;

import java.util.HashMap;

public class MainPageBottomViewClickEvent {

    /**
     * Used only by clickCalendarTab, as the dialog host, and clickAudioTab, for preferences and
     * launching the audio detail activity.
     */
    private FragmentActivity activity;

    public MainPageBottomViewClickEvent(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * set tab
     */
    public void clickSetTab() {
        // The map carries a region label ("中国" or "外国") and the day count as a string, so a day
        // number of 3 is sent as "3".
        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put("语言",(LanguageUtils.isChinaMainlandUser()?"中国":"外国"));
        map.put("day", String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
        UmengUtils.onEvent(MyApplication.getContextObject(),"me",map);
    }

    /**
     * 新闻 tab
     */
    public void clickNewsTab() {
        /** 除小米手机，其它手机均提供动态快捷方式 */
        if(!DeviceUtil.isChannel(BaseApplication.getContext(),"xiaomi")) {
            // The shortcut is created on every click of this tab for any channel other than the
            // excluded one.
            DynamicShortcutsUtils.createNewsShortcut();
        }

        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        // Unlike clickSetTab, this region test uses isChinaContainsTWUser, so Taiwan users are
        // also labelled "中国".
        map.put("语言",(Utils.isChinaContainsTWUser()?"中国":"外国"));
        map.put("day", String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
        UmengUtils.onEvent(MyApplication.getContextObject(),"information",map);
    }

    /**
     * 日历 tab
     */
    public void clickCalendarTab() {
        // The download dialog is shown on every click, with its URL read from locally stored
        // params.
        DownLoadNewsAppUtils.showDownloadCalendarAppDialog(activity,ParamUtils.getParamLocal(MyApplication.getContext(),"CALENDAR_APP_DOWNLOAD_URL"));

        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put("Position", "日历button");
        map.put("day", String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
        UmengUtils.onEvent(MyApplication.getContext(), "Calendar", map);

        // A second event without parameters is also sent, the same one clickAlmanacTab sends.
        UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLi");
    }

    /**
     * 黄历 tab
     */
    public void clickAlmanacTab() {
        UmengUtils.onEvent(MyApplication.getContextObject(), "HuangLi");
    }

    /**
     * 音频 tab
     */
    public void clickAudioTab(boolean isFirstOpen) {
        //保存第一次打开音频的标志
        SharedPreferenceUtils.saveBoolean(activity.getApplicationContext(),"SP_FIRST_OPEN_AUDIO",false);
        // The flag saved above is false whatever the argument is. When isFirstOpen is true,
        // requestStartActivityIfPlay is not called at all; otherwise the detail-open event is
        // recorded only if that call returns true.
        if (!isFirstOpen && AnnouncerController.get().requestStartActivityIfPlay(activity)) {
            UmengUtils.onEvent(activity.getApplicationContext(), BuryPoint.OPEN_AUDIO_DETAIL_ACTIVITY, BuryPoint.OPEN_AUDIO_DETAIL_KEY_POSITION,
                    BuryPoint.OPEN_AUDIO_DETAIL_VALUE_FROM_NAVIGATION_BAR);
        }
        NumberOfStartEntity entity = NumberOfStartManager.getInstance().getStartEntity();
        // This event is recorded on every click, whichever branch ran above.
        UmengUtils.onEvent(activity.getApplicationContext(), "Bottom_Voice", "day",String.valueOf(entity.getDayNumber()));
    }

    /**
     * 小视频 tab
     */
    public void clickMiniVideoTab(boolean isSameTabClick) {
        // An event is sent only when isMiniVideoShowBaiDuVideos returns true; nothing else happens
        // on this click.
        if(com.lu.news.utils.Utils.isMiniVideoShowBaiDuVideos()) {
            UmengUtils.onEvent(MyApplication.getContextObject(), "HotVideo");
        }
    }

}
