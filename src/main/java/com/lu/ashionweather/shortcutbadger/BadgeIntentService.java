/*
 * Handles each queued intent on the IntentService worker thread. It reads a badge count,
 * small-icon id, title and text from the extras, then cancels the notification it posted last. It
 * builds a new auto-cancelling notification that opens StartActivity, attaches the count through
 * ShortcutBadger.applyCountXiaomi, and posts it under the next id. The static notificationId is
 * the only state shared between requests, so only the newest notification from this service stays
 * visible.
 */
package com.lu.ashionweather.shortcutbadger;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lu.ashionweather.activity.StartActivity;
import com.lu.recommendapp.shortcutbadger.ShortcutBadger;

/**
 * Posts a notification that carries a Xiaomi badge count.
 */
public class BadgeIntentService extends IntentService {

    /**
     * Extra keys that callers must use when starting this service; any missing int extra falls
     * back to 0.
     */
    public static final String BADGECOUNT = "badgeCount";
    public static final String NOTIFICATIONICONID = "notificationiconid";
    public static final String CONTENTTITLE = "contenttitle";
    public static final String CONTENTTEXT = "contenttext";

    private NotificationManager mNotificationManager;
    /**
     * Static, so the counter lives as long as the process rather than one service instance; it
     * starts at 110, so the first post uses id 111.
     */
    private static int notificationId = 110;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here; onHandleIntent depends on this running first.
        mNotificationManager = (NotificationManager) this.getSystemService(Context
                .NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Requests on HONEYCOMB or older are dropped without posting anything.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        if (null != intent) {
            int badgeCount = 0;
            try {
                badgeCount = intent.getIntExtra(BADGECOUNT, 0);

                int notificationIconId = intent.getIntExtra(NOTIFICATIONICONID, 0);
                String contentTitle = intent.getStringExtra(CONTENTTITLE);
                String contentText = intent.getStringExtra(CONTENTTEXT);

                // Cancelling before incrementing removes the previous post. The first request
                // cancels 110, which was never posted, and posts 111; the next cancels 111 and
                // posts 112.
                mNotificationManager.cancel(notificationId);
                notificationId++;

                Notification.Builder builder = new Notification.Builder(getApplicationContext())
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setContentIntent(getPendingIntent())
                        .setAutoCancel(true)
                        .setSmallIcon(notificationIconId);
                Notification notification = builder.build();

                // The count is attached to the notification object before notify, so it travels
                // with the posted notification.
                ShortcutBadger.applyCountXiaomi(notification, badgeCount);
                // Posting failures are swallowed here; the outer catch also swallows failures from
                // reading extras or building, so a bad request posts nothing.
                try {
                    mNotificationManager.notify(notificationId, notification);
                } catch (Exception e) {
                }


            } catch (Exception e) {
            }
        }
    }

    /**
     * 跳转到应用
     */
    private PendingIntent getPendingIntent() {
        // A launcher-style intent that still names StartActivity and this package explicitly. The
        // IsFromWeatherNotifi extra marks where the launch came from.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.setClass(BadgeIntentService.this.getApplicationContext(),
                StartActivity.class);
        launchIntent.putExtra("IsFromWeatherNotifi", true);
        launchIntent.setPackage(BadgeIntentService.this.getApplicationContext().getPackageName());
        // From Android 12 (S), a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent whose extras are refreshed on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(BadgeIntentService.this.getApplicationContext(), 0,
                    launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getActivity(BadgeIntentService.this.getApplicationContext(), 0,
                    launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }


}
