/*
 * Toggles weather speech. When a broadcast is playing, it clears the service's play flag and stops
 * both the synthesizer and the announcer. Otherwise it sets the flag, sets the announcer's source
 * type and starts playback. The notification entry first switches the broadcast mode, then calls
 * the same toggle.
 */
package com.lu.ashionweather.utils;

import android.content.Context;

import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.broadcast.CustomBroadcastManager;
import com.lu.ashionweather.service.VoicePlayService;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.autoupdate.utils.UmengUtils;

/**
 * The weather voice icon (weather page, notification): starts the weather broadcast as the first
 * item of the announcer's recommend list, or stops it.
 */
public class VoiceUtil {

    /**
     * @param isClick true for a tap on the icon, false for an automatic start
     */
    public static void voiceImgClick(Context context, boolean isClick) {
        // This check is what makes the same call a toggle, and the early return keeps a stop from
        // falling through into a fresh start.
        if (WeatherVoiceUtil.get().isPlaying()) {
            VoicePlayService.isPlayVoice = false;
            if (SynthesizerManager.getInstance().isPlaying()) {
                SynthesizerManager.getInstance().stop();
            }
            AnnouncerController.get().stop(context);
            return;
        }
        VoicePlayService.isPlayVoice = true;
        AnnouncerController controller = AnnouncerController.get();
        controller.setSourceDataType(context, 1);
        controller.play(context, 0);
        if (isClick) {
            // Only taps are counted, so automatic and notification starts send no analytics event;
            // the extra parameter records which broadcast mode is active.
            UmengUtils.onEvent(context, "Weather_Voice_Click", "Type",
                    CustomBroadcastManager.isCustomBroadcast() ? "自定义播报" : "普通播报");
        }
    }

    /**
     * The voice button of the weather notification.
     */
    public static void clickNotificationVoiceImg(Context context) {
        // Acts only when nothing is playing, so a tap during playback does nothing; when it does
        // act, the mode is switched before the start, which is passed as a non-click.
        if (!WeatherVoiceUtil.get().isPlaying()) {
            CustomBroadcastManager.changeCustomBroadcast();
            voiceImgClick(context, false);
        }
    }
}
