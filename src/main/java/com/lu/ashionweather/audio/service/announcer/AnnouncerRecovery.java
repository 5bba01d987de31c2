/*
 * Maps the action strings carried by notification and media-button intents to AnnouncerController
 * commands, and stores a resume flag in shared preferences. Each command goes through the
 * controller, which sends it to the service as an intent; nothing here touches a player directly.
 */
package com.lu.ashionweather.audio.service.announcer;

import android.content.Context;

import com.lu.ashionweather.audio.service.announcer.base.AbsAnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

/**
 * Turns media-button and notification actions into controller commands, and remembers whether
 * the last playback was an album (which is worth resuming) or the recommend list.
 */
public class AnnouncerRecovery {
    /**
     * Callers pass these strings to parseAction; any other value is ignored.
     */
    public static final String INTENT_ACTION_STATUS = "INTENT_ACTION_STATUS";
    public static final String INTENT_ACTION_NEXT = "INTENT_ACTION_NEXT";
    public static final String INTENT_ACTION_BEFORE = "INTENT_ACTION_BEFORE";
    public static final String INTENT_ACTION_CLOSE = "INTENT_ACTION_CLOSE";
    /**
     * Preference key for the flag written by setNeedRecovery.
     */
    private static final String KEY_NEED_RECOVERY = "AUDIO_NEED_RECOVERY";
    private static volatile AnnouncerRecovery instance;

    /**
     * Lazy double-checked creation; the instance holds no state of its own.
     */
    public static AnnouncerRecovery get() {
        if (instance == null) {
            synchronized (AnnouncerRecovery.class) {
                if (instance == null) {
                    instance = new AnnouncerRecovery();
                }
            }
        }
        return instance;
    }

    /**
     * INTENT_ACTION_STATUS toggles play and pause; the others step or close.
     */
    public void parseAction(Context context, String action) {
        AnnouncerController controller = AnnouncerController.get();
        // A switch on a String throws NullPointerException for null, so action must not be null.
        switch (action) {
            case INTENT_ACTION_STATUS:
                // Uses the controller's cached status, which the service keeps current through
                // requestStatusChanged. A paused status and a stopped status both lead to play.
                if (AbsAnnouncerService.ANNOUNCER_STATUS_PLAYING.equals(controller.getServiceStatus())) {
                    controller.pause(context);
                } else {
                    controller.play(context);
                }
                break;
            case INTENT_ACTION_NEXT:
                controller.next(context);
                break;
            case INTENT_ACTION_BEFORE:
                controller.before(context);
                break;
            case INTENT_ACTION_CLOSE:
                // The controller marks itself stopped at once, before the service handles the
                // intent.
                controller.stop(context);
                break;
            default:
                break;
        }
    }

    /**
     * Overwrites the stored flag; false clears it.
     */
    public void setNeedRecovery(Context context, boolean needRecovery) {
        SharedPreferenceUtils.saveBoolean(context, KEY_NEED_RECOVERY, needRecovery);
    }

}
