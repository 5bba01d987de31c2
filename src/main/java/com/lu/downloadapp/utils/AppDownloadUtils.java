/*
 * Installs an APK that is already on external storage (exists), or downloads it first
 * (downloadApk). downloadApk creates a progress notification and streams the file on a new thread
 * into a .part file. It renames that file to the final name only when the download is complete.
 * The result is posted to the main thread, where the listener hears cancel, success or fail, and a
 * success goes on to install. cancel marks a notification id, which the download loop checks
 * between chunks. The mark is removed when that download ends.
 */
package com.lu.downloadapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lu.downloadapp.entity.NotificationEntity;
import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the APK of an advertised app into fingerFly/app/downloads/<id>/ and hands it to the
 * installer, showing its progress in a notification. Removing that notification cancels the
 * download. The listeners hear how the download ended and when the install starts.
 */
public class AppDownloadUtils {
    /**
     * The path is relative to the external storage root, and each app gets a folder named by its
     * id. For example, id 7 gives fingerFly/app/downloads/7/7.apk.
     */
    private static final String DOWNLOAD_DIR = "fingerFly/app/downloads/";
    /** The notification ids of the downloads that the user cancelled and that have not ended yet. */
    private static final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();

    public interface DownLoadListener {
        void onDownLoadSuccess();

        void onDownLoadFail();

        void onDownLoadCancel();
    }

    public interface InstallListener {
        void startInstall();
    }

    private static File getApkFile(RecommendAppEntity entity) {
        File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR + entity.getId());
        return new File(dir, entity.getId() + ".apk");
    }

    /** If the APK is already downloaded, starts its install and answers true. */
    public static boolean exists(Activity activity, RecommendAppEntity entity, InstallListener installListener) {
        File apk = getApkFile(entity);
        // A zero-length file counts as missing, and false is returned.
        if (apk.exists() && apk.length() > 0) {
            install(activity, apk, installListener);
            return true;
        }
        return false;
    }

    public static void downloadApk(final Activity activity, final RecommendAppEntity entity,
                                   final InstallListener installListener, final DownLoadListener downLoadListener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final File apk = getApkFile(entity);
        final NotificationEntity notification = new NotificationEntity(activity);
        // When the entity has no name, the notification shows the file name, for example 7.apk.
        final int notificationId = notification.createNotification(entity.getName() != null ? entity.getName(activity) : apk.getName());
        new Thread(() -> {
            boolean success = download(entity.getApkDownloadUrl(), apk, notification, notificationId);
            // Removing the mark here both reports whether this download was cancelled and clears
            // the id. A later download that gets the same notification id then does not start out
            // cancelled.
            boolean cancel = cancelled.remove(notificationId);
            notification.updateNotificationOnEnd();
            // The listener and the install run on the main thread through the handler created at
            // the start, not on the worker thread.
            handler.post(() -> {
                if (downLoadListener != null) {
                    // A cancelled download also returns false from download, so cancel is checked
                    // first to report it as a cancel rather than a failure.
                    if (cancel) {
                        downLoadListener.onDownLoadCancel();
                    } else if (success) {
                        downLoadListener.onDownLoadSuccess();
                    } else {
                        downLoadListener.onDownLoadFail();
                    }
                }
                if (success) {
                    install(activity, apk, installListener);
                }
            });
        }).start();
    }

    /** The user removed the notification of a download: it stops and its file is dropped. */
    public static void cancel(int notificationId) {
        // This only marks the id. The worker sees the mark at its next chunk, stops and deletes
        // the partial file.
        cancelled.add(notificationId);
    }

    private static boolean download(String url, File target, NotificationEntity notification, int notificationId) {
        HttpURLConnection connection = null;
        // Data goes into a sibling .part file, so a broken download never leaves behind a file
        // that exists() would install.
        File part = new File(target.getPath() + ".part");
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status other than 200 fails the download before any file is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length; then no progress is shown and the size
            // check below is skipped.
            long length = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0 && !cancelled.contains(notificationId)) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        // For example, 3,000,000 of 12,000,000 bytes gives 3,000,000 × 100 /
                        // 12,000,000 = 25 percent. Doing the multiplication in long keeps it from
                        // overflowing.
                        notification.updateNotificationProgress((int) (done * 100 / length));
                    }
                }
            }
            // A short read against a known length counts as a failure, for example 9,000 of 10,000
            // bytes.
            if (cancelled.contains(notificationId) || (length > 0 && done != length)) {
                part.delete();
                return false;
            }
            // File.renameTo may not replace an existing file, so any old APK is deleted first.
            target.delete();
            if (!part.renameTo(target)) {
                part.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.i("下载应用失败 " + url + " " + e);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void install(Activity activity, File apk, InstallListener installListener) {
        // Without an activity, nothing is installed and installListener is not told.
        if (activity == null) {
            return;
        }
        if (installListener != null) {
            // The listener is told before the installer is launched, even if the launch then
            // fails.
            installListener.startInstall();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.i("安装应用失败 " + e);
        }
    }
}
