/*
 * Builds and posts a custom-layout download progress notification, then refreshes its progress bar
 * and percent text and finally cancels it. createNotification picks a random id, registers a
 * silent low-importance channel on API 26 and above, and fills a RemoteViews with the file name,
 * 0% and an optional delete button that sends a broadcast carrying the id. It then picks the icon
 * and text colour from the notification background, builds the notification and posts it.
 * updateNotificationProgress and updateNotificationOnEnd reuse the stored notification, manager
 * and id, so they do nothing until createNotification has built a notification. setCanDelete only
 * matters if it is called before createNotification.
 */
package com.lu.downloadapp.entity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lu.autoupdate.R;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NotificationUtils;

import java.util.Random;

/**
 * notification class
 */
public class NotificationEntity {

    /**
     * Set by the last createNotification call; it stays null when building fails, which turns the
     * update and cancel methods into no-ops.
     */
    private Notification mNotification;

    /**
     * Only assigned inside createNotification, so the update methods depend on that call having
     * run first.
     */
    private NotificationManager mNotificationManager;

    private Context context;

    /**
     * Random id from the last createNotification call, used both as the notify id and as the
     * delete PendingIntent request code.
     */
    private int mNotificationId;
    /**
     * whether the user may delete the notification
     */
    private boolean isCanDelete = true;

    public NotificationEntity(Context context){
        this.context = context;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    /**
     * create notification
     * @param pFileName file name
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public int createNotification(String pFileName) {
        // create different notification Id
        mNotificationId = new Random().nextInt();
        // Cleared first so that if building fails below, later progress and cancel calls skip
        // instead of acting on an older notification.
        mNotification = null;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before posting on API 26 and above, and this call needs
        // mNotificationManager, which is assigned just above.
        createNotificationChannel();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget_download_notification);
        // set title for notification
        remoteViews.setTextViewText(R.id.DownloadFileName, String.format(context.getResources().getString(R.string.label_tip_download_title), pFileName));
        // set progress percent text
        remoteViews.setTextViewText(R.id.DownloadFilePercent, String.format(context.getResources().getString(R.string.label_download_progress), "0%"));
        // set progress
        remoteViews.setProgressBar(R.id.DownloadProgress, 100, 0, false);
        //set delete broadcast
        Intent deleteIntent = new Intent("delete_notification_action");
        // Lets the delete receiver tell which notification's button was pressed.
        deleteIntent.putExtra("notificationid", mNotificationId);
        // Restricts the broadcast to this application's own package.
        deleteIntent.setPackage(BaseApplication.getContext().getPackageName());
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Using the notification id as the request code gives each notification its own
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of a matching one; API
            // 31 and above require an explicit mutability flag.
            pendingIntent = PendingIntent.getBroadcast(context, mNotificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, mNotificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.delete, pendingIntent);
        // not allow user delete
        if (!isCanDelete()) {
            // This is read only here, so changing setCanDelete after the notification is posted
            // does not change the shown button.
            remoteViews.setViewVisibility(R.id.delete, View.GONE);
        }
        int mIconId;
        int mTextColor;
        // On a dark background this uses the white logo with light text, otherwise
        // pic_download_logo_blark with black text.
        if (NotificationUtils.isNotificationBackgroundColorBlack(context)) {
            mIconId = R.drawable.pic_download_logo_white;
            mTextColor = Color.parseColor("#ECF3F4");
        } else {
            mIconId = R.drawable.pic_download_logo_blark;
            mTextColor = Color.BLACK;
        }
        remoteViews.setTextColor(R.id.DownloadFileName, mTextColor);
        remoteViews.setTextColor(R.id.DownloadFilePercent, mTextColor);
        remoteViews.setImageViewBitmap(R.id.DownloadLogo, BitmapFactory.decodeResource(context.getResources(), mIconId));
        // The same drawable id serves as the small status-bar icon and as the bitmap inside the
        // layout.
        mNotification = getNotification(mIconId, remoteViews);
        if (mNotification == null) {
            return mNotificationId;
        }
        // Tapping the notification launches the class of the supplied context as an activity, with
        // request code 0.
        Intent clickIntent = new Intent(context, context.getClass());
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
        }
        mNotification.contentIntent = contentIntent;
        mNotificationManager.notify(mNotificationId, mNotification);
        return mNotificationId;
    }

    @SuppressLint("ObsoleteSdkInt")
    private Notification getNotification(int mIconId, RemoteViews remoteViews) {
        try {
            Notification notification;
            // On API 26 and above the platform builder needs a channel id, which must equal the
            // one registered in createNotificationChannel; older versions use the compat builder
            // without a channel, and any exception yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder builder = new Notification.Builder(context, "com.lu.aweather_download")
                        .setSmallIcon(mIconId)
                        .setTicker(context.getString(R.string.download_start))
                        .setContent(remoteViews);
                notification = builder.build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(mIconId)
                        .setTicker(context.getString(R.string.download_start))
                        .setContent(remoteViews);
                notification = builder.build();
            }
            return notification;
        } catch (Exception e) {
            return null;
        }
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String description = "下载通知";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // IMPORTANCE_LOW together with a null sound keeps the frequent progress reposts
            // silent.
            NotificationChannel channel = new NotificationChannel("com.lu.aweather_download", description, importance);
            channel.setSound(null, null);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * cancel notification when the download ends
     */
    public void updateNotificationOnEnd() {
        if (mNotification != null) {
            // Cancels only the id from the most recent createNotification call.
            mNotificationManager.cancel(mNotificationId);
        }
    }

    /**
     * update notification progress
     */
    public void updateNotificationProgress(int pProgress) {
        if (mNotification != null) {
            // Edits the stored notification's contentView and reposts it under the same id, which
            // replaces the shown one; for example pProgress 45 sets the bar to 45 of 100 and
            // formats "45%" into the label.
            mNotification.contentView.setProgressBar(R.id.DownloadProgress, 100, pProgress, false);
            mNotification.contentView.setTextViewText(R.id.DownloadFilePercent, String.format(context.getResources().getString(R.string.label_download_progress),
                    pProgress + "%"));
            mNotificationManager.notify(mNotificationId, mNotification);
        }
    }

}
