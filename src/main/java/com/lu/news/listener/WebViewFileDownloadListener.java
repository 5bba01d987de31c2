package com.lu.news.listener;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.lu.listener.FileDownloadListener;
import com.lu.news.R;
import com.lu.news.view.ToastShow;
import com.lu.rxdownload.RxDownload;
import com.lu.rxdownload.entity.DownloadRecord;

import java.io.File;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Downloads the files (videos) a news page offers through RxDownload into the app's downloads
 * folder, named as the page names them; the page hears when a download starts and completes.
 */
public class WebViewFileDownloadListener implements DownloadListener {
    protected final Activity activity;
    protected final DownloadRecord downloadRecord;
    protected int downloadNum;
    private FileDownloadListener fileDownloadListener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WebViewFileDownloadListener(Activity activity, DownloadRecord downloadRecord, int downloadNum) {
        this.activity = activity;
        this.downloadRecord = downloadRecord;
        this.downloadNum = downloadNum;
    }

    public void setDownloadListener(FileDownloadListener listener) {
        this.fileDownloadListener = listener;
    }

    public RxDownload getRxDownload() {
        return RxDownload.getInstance().context(activity);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String filePath = (dir != null ? dir : activity.getFilesDir()).getAbsolutePath();
        String showName = downloadRecord != null && !TextUtils.isEmpty(downloadRecord.getShowName())
                ? downloadRecord.getShowName() : fileName;
        if (downloadRecord != null) {
            downloadRecord.setUrl(url);
            downloadRecord.setFileName(fileName);
            downloadRecord.setFilePath(filePath);
        }
        ToastShow.showToast(activity, R.string.notice_download_started);
        if (fileDownloadListener != null) {
            fileDownloadListener.startDownload();
        }
        disposables.add(getRxDownload().download(url, showName, fileName, filePath).subscribe(
                status -> {
                },
                throwable -> ToastShow.showToast(activity, R.string.failed),
                () -> {
                    if (fileDownloadListener != null) {
                        fileDownloadListener.completeDownload();
                    }
                }));
    }

    public void unSubscribe() {
        disposables.clear();
    }
}
