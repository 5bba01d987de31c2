/*
 * Hands the entity's APK url to the system DownloadManager, which downloads in the background.
 * Nothing here waits for the download or tracks its completion.
 */
package com.lu.figerflyads;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.utils.LogUtil;

/**
 * Downloads a recommended app that waited for Wi-Fi, through the system download manager.
 */
public class FigerFlyAdsOnClickListener {
    private final Context context;
    private final RecommendAppEntity entity;

    public FigerFlyAdsOnClickListener(Context context, RecommendAppEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    public void download() {
        String url = entity.getApkDownloadUrl();
        // Without a url nothing is enqueued and nothing is logged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(entity.getName());
            // The file goes into the public Downloads folder, named after the entity id; id 42
            // gives "42.apk".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, entity.getId() + ".apk");
            manager.enqueue(request);
        } catch (Exception e) {
            LogUtil.i("下载推荐应用失败 " + e);
        }
    }
}
