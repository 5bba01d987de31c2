package com.lu.news.listener;

import android.app.Activity;

import com.lu.rxdownload.entity.DownloadRecord;

/** The download listener of the web news page (same behaviour as the video news page's). */
public class TbsWebViewFileDownloadListener extends WebViewFileDownloadListener {

    public TbsWebViewFileDownloadListener(Activity activity, DownloadRecord downloadRecord, int downloadNum) {
        super(activity, downloadRecord, downloadNum);
    }
}
