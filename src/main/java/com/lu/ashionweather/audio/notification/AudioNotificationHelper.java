/*
 * Builds one notification under a fixed id, so each createAndUpdate call replaces the previous one
 * and cancelNotification removes it. The static showNotification flag records which of the two ran
 * last. Each button carries a command code to AnnouncerService, and the content opens the play
 * detail screen.
 */
package com.lu.ashionweather.audio.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.AudioPlayDetailActivity;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.audio.service.announcer.AnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.AbsAnnouncerService;

/**
 * The player notification of AnnouncerService: title, track, and buttons for previous,
 * play/pause, next and close, which go straight to the service as commands.
 */
public class AudioNotificationHelper {
    private static final String CHANNEL_ID = "com.lu.aweather_audio";
    private static final int NOTIFICATION_ID = 10002;
    /**
     * Set true after posting and false after cancelling; shared across the process.
     */
    public static boolean showNotification;

    public static void createAndUpdate(Context context, AnnouncerRepoItem item, boolean playing) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || item == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id adds no second channel, so this can run on
            // every update.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音频通知", NotificationManager.IMPORTANCE_LOW));
        }
        // NEW_TASK is needed because the context may not be an activity.
        Intent open = new Intent(context, AudioPlayDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Ongoing only while playing, so a paused notification can be swiped away; only the first
        // post alerts and later updates change the content silently; the middle button's label and
        // command both follow playing.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.audio_default_pic)
                .setContentTitle(item.getTitle())
                .setContentText(item.getTitleDesc())
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0, "上一首", command(context, AbsAnnouncerService.ACTION_BEFORE))
                .addAction(0, playing ? "暂停" : "播放", command(context, playing ? AbsAnnouncerService.ACTION_PAUSE : AbsAnnouncerService.ACTION_PLAY))
                .addAction(0, "下一首", command(context, AbsAnnouncerService.ACTION_NEXT))
                .addAction(0, "关闭", command(context, AbsAnnouncerService.ACTION_STOP))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        showNotification = true;
    }

    private static PendingIntent command(Context context, int code) {
        Intent intent = new Intent(context, AnnouncerService.class);
        intent.putExtra(AbsAnnouncerService.KEY_COMMAND_CODE, code);
        // The request code is the command code because PendingIntents that differ only in extras
        // count as the same; with one shared code, FLAG_UPDATE_CURRENT would leave every button
        // sending the last command.
        return PendingIntent.getService(context, code, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        showNotification = false;
    }
}
