/*
 * Publishes three dynamic launcher shortcuts whose intents reopen MainActivity with an
 * "intent_action" extra, and maps that extra back to a feature. setDynamicShortcuts builds the
 * list and replaces whatever dynamic shortcuts the app had. inToActivityFromShortCut takes the
 * extra's value and starts the matching screen or voice playback. The action strings serve both as
 * extra values and as shortcut ids, so the two sides stay tied through these constants.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.AlarmsActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.TwentyFourForecastActivity;
import com.lu.base.BaseApplication;
import com.lu.news.utils.ShortcutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher shortcuts of the app icon (weather voice, 24-hour forecast, alerts), which reopen
 * MainActivity with an "intent_action", and the desktop news icon.
 */
public class DynamicShortcutsUtils {
    private static final String ACTION_VOICE = "SHORTCUT_WEATHER_VOICE";
    private static final String ACTION_HOURS = "SHORTCUT_24_HOURS";
    private static final String ACTION_ALARMS = "SHORTCUT_ALARMS";

    public static void setDynamicShortcuts(Context context) {
        // ShortcutManager exists only from API 25 (N_MR1), so older devices get no shortcuts at
        // all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        shortcuts.add(shortcut(context, ACTION_VOICE, context.getString(R.string.shortcut_weather_voice), R.drawable.iv_home_listen));
        shortcuts.add(shortcut(context, ACTION_HOURS, context.getString(R.string.shortcut_24_hours), R.drawable.widget_refresh_white));
        shortcuts.add(shortcut(context, ACTION_ALARMS, context.getString(R.string.shortcut_alarms), R.drawable.widget_refresh_white));
        // Replaces the full set of dynamic shortcuts, so repeated calls never pile up duplicates.
        manager.setDynamicShortcuts(shortcuts);
    }

    private static ShortcutInfo shortcut(Context context, String action, String label, int icon) {
        // CLEAR_TOP closes any screens above an existing MainActivity in the task before the
        // intent is delivered.
        Intent intent = new Intent(context, MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("intent_action", action)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The action is also the shortcut id, so a later call replaces the shortcut with the same
        // action.
        return new ShortcutInfo.Builder(context, action)
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(context, icon))
                .setIntent(intent)
                .build();
    }

    /**
     * @return true when the action came from one of these shortcuts and was carried out
     */
    public static boolean inToActivityFromShortCut(String action, MainActivity activity) {
        // A null action, such as from a normal launch without the extra, is not a shortcut.
        if (action == null) {
            return false;
        }
        switch (action) {
            case ACTION_VOICE:
                // Voice starts only when it is not already playing, but the action still counts as
                // handled, so a tap during playback does nothing more.
                if (!WeatherVoiceUtil.get().isPlaying()) {
                    VoiceUtil.voiceImgClick(activity, false);
                }
                return true;
            case ACTION_HOURS:
                TwentyFourForecastActivity.naveToTwentyFourForecastActivity(activity);
                return true;
            case ACTION_ALARMS:
                AlarmsActivity.startAlarmsActivity(activity);
                return true;
            default:
                return false;
        }
    }

    /**
     * Offers the news icon on the desktop once.
     */
    public static void createNewsShortcut() {
        ShortcutUtils.createShortcut(BaseApplication.getContext(), false);
    }
}
