/*
 * Reports an app install that was queued for tracking, once the system announces that the package
 * was added. registerReceiver queues a MediaInfo on one lazily created static receiver, which is
 * registered for ACTION_PACKAGE_ADDED with the "package" scheme. onReceive strips the data prefix,
 * takes the matching entry out of the queue and passes it to AdServieReport.inStallReportBeiYe. A
 * queued entry is reported at most once, and an install with no queued entry reports nothing.
 */
package com.lu.figerflyads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.utils.LogUtil;

import java.util.ArrayList;

/**
 * 安装完成上报事件
 */
public class ApkInstallCompleteReceiver extends BroadcastReceiver {
    private static ApkInstallCompleteReceiver mReceiver;
    private ArrayList<MediaInfo> mediaInfoList = new ArrayList<>();

    public static void registerReceiver(Context context,MediaInfo info) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Only the first call creates and registers the receiver, using that call's context; later
        // calls only add to the queue.
        if (mReceiver == null) {
            mReceiver = new ApkInstallCompleteReceiver();
            context.registerReceiver(mReceiver, intentFilter);
        }
        mReceiver.addMediaInfo(info);
    }

    private void addMediaInfo(MediaInfo mediaInfo){
        String packageName = mediaInfo.getPackage_name();
        if(TextUtils.isEmpty(packageName)){
            // An entry without a package name is kept, but getMediaInfo only matches non-empty
            // names, so it is never reported.
            mediaInfoList.add(mediaInfo);
            return;
        }

        // 同一包名只保留最新一条
        for(MediaInfo info:mediaInfoList){
            if(packageName.equals(info.getPackage_name())){
                // The loop breaks right after the remove, so the iterator never advances past the
                // change and no ConcurrentModificationException is thrown; getMediaInfo does the
                // same with its return.
                mediaInfoList.remove(info);
                break;
            }
        }
        mediaInfoList.add(mediaInfo);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 去掉 "package:" 前缀
            if (!TextUtils.isEmpty(intent.getDataString()) && intent.getDataString().length() > 8) {
                // The data string is "package:" followed by the name, so "package:com.example.app"
                // becomes "com.example.app"; the length check above keeps the result non-empty.
                String packageName = intent.getDataString().substring(8);
                reportData(packageName);
            }
        }
    }

    private void reportData(String packageName) {
        MediaInfo mediaInfo = getMediaInfo(packageName);
        if (mediaInfo == null) return;
        LogUtil.i("倍业下载类广告 安装成功回调");
        AdServieReport.inStallReportBeiYe(mediaInfo);
    }

    private MediaInfo getMediaInfo(String packageName) {
        if(mediaInfoList == null || mediaInfoList.size() <= 0 || TextUtils.isEmpty(packageName)) {
            return null;
        }
        for(MediaInfo mediaInfo : mediaInfoList){
            String info  = mediaInfo.getPackage_name();
            if(packageName.equals(info)){
                mediaInfoList.remove(mediaInfo);
                return mediaInfo;
            }
        }
        return null;
    }
}
