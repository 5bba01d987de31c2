/*
 * Turns a WebView download request into a system DownloadManager job saved in the public Downloads
 * folder. The job is titled with the recommended app's name when one is known, and with the
 * guessed file name otherwise. A toast tells the user whether the job was queued.
 */
package com.lu.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.lu.ashionweather.R;
import com.lu.downloadapp.entity.RecommendAppEntity;

/** Downloads what a web page offers (an app's APK) with the system download manager. */
public class MyWebViewDownLoadListener implements DownloadListener {
    private final Activity activity;
    private final String name;

    public MyWebViewDownLoadListener(Activity activity, RecommendAppEntity entity) {
        this.activity = activity;
        // A null entity leaves name null, so the title falls back to the file name.
        this.name = entity == null ? null : entity.getName(activity);
    }

    /**
     * This form keeps no name, so its downloads are always titled by file name.
     */
    public MyWebViewDownLoadListener(Activity activity, String pageUrl) {
        this.activity = activity;
        this.name = null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Takes the name from Content-Disposition, the URL and the MIME type; the same name
            // serves as the fallback title and the saved file's name.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimetype);
            // Forwards the WebView's user agent so the server sees the same client that made the
            // page request.
            request.addRequestHeader("User-Agent", userAgent);
            request.setTitle(TextUtils.isEmpty(name) ? fileName : name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
