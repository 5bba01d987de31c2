/*
 * Gives news activities a long-press menu for images shown in a WebView. A long press on an image
 * opens a three-choice dialog: preview, download, or share a screenshot. Each choice also logs an
 * analytics event. Context menu items 11, 12 and 13 run the same three actions, reading the image
 * URL from the item intent's "EXTRA_ID_URL" extra. A download runs a DownloadImagTask on a newly
 * created single-thread executor, and onDestroy cancels the latest task. Subclasses supply the
 * branding and share fields that are passed to the share screen.
 */
package com.lu.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.SecondTypeDialog;
import com.lu.news.activity.ImagePreviewActivity;
import com.lu.news.activity.ShareScreenShotActivity;
import com.lu.news.task.DownloadImagTask;
import com.lu.news.utils.Utils;
import com.lu.share.QrCodeEntity;
import com.lu.share.ShareBgEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends com.lu.recommendapp.activity.base.BaseActivity {

    /**
     * appName and appLogo are read only when starting the share screen.
     */
    protected int appLogo;
    protected String appName;
    protected int drawableBgId = 0;

    protected String qRCodeUrl;
    protected String qRCodeDesc;
    protected String qRCodeName;
    protected int qRCodeLogoId = 0;

    /**
     * The queue and executor are replaced on every download call and set to null in onDestroy.
     */
    protected LinkedBlockingQueue blockingQueue;
    protected ExecutorService threadPoolExec;

    /**
     * The QR code and background entities are passed as-is to the share screen. They stay null
     * unless a subclass assigns them.
     */
    protected QrCodeEntity qrCodeEntity;

    protected ShareBgEntity shareBgEntity;


    /**
     * Does nothing for a null WebView. Only long presses whose hit type is IMAGE_TYPE open the
     * dialog; for those, getExtra() supplies the image URL.
     */
    protected void setOnCreateContextMenuListener(WebView webView) {
        if (webView != null) {
            webView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    // The cast holds because the listener is only ever registered on a WebView.
                    WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        showDialog(hitTestResult.getExtra());
                    }
                }
            });
        }
    }

    /**
     * Any exception while building or showing the dialog is caught and ignored, so on failure no
     * dialog appears.
     */
    private void showDialog(final String extra) {
        try {
            final SecondTypeDialog dialog = new SecondTypeDialog(this);
            // The three labels map in order to the three listeners below: preview, download,
            // share.
            dialog.setViewData(getResources().getString(R.string.check_pic), getResources().getString(R.string.down_pic), "分享图片");
            dialog.init(new SecondTypeDialog.OnClickFirstListener() {
                @Override
                public void onClick(View view) {
                    startImagePreviewActivity(extra);
                    UmengUtils.onEvent(getApplicationContext(), "NewsDetailPage_PressImage", "Image", "查看图片");
                }
            }, new SecondTypeDialog.OnClickSecondListener() {
                @Override
                public void onClick(View view) {
                    downLoad(extra);
                    UmengUtils.onEvent(getApplicationContext(), "NewsDetailPage_PressImage", "Image", "下载图片");
                }
            }, new SecondTypeDialog.OnClickThirdListener() {
                @Override
                public void onClick(View view) {
                    // Passes the subclass's bottom cut height (0 by default) and the entities as
                    // they stand at tap time.
                    ShareScreenShotActivity.startShareScreenShortActivity(BaseActivity.this, extra, appName, appLogo, getBottomCutHeight(), qrCodeEntity, shareBgEntity, true);
                    UmengUtils.onEvent(getApplicationContext(), "NewsDetailPage_PressImage", "Image", "分享图片");
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Items without an intent or without extras go straight to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item == null || item.getIntent() == null) {
            return super.onContextItemSelected(item);
        }

        Bundle b = item.getIntent().getExtras();

        if (b == null) {
            return super.onContextItemSelected(item);
        }
        // The ids 11, 12 and 13 select preview, download and share, matching the dialog actions.
        // Returning true consumes the selection; any other id falls through to super.
        switch (item.getItemId()) {
            case 11: {
                startImagePreviewActivity(b);
                UmengUtils.onEvent(getApplicationContext(), "NewsDetailPage_PressImage", "Image", "查看图片");
                return true;
            }
            case 12: {
                downLoad(b);
                UmengUtils.onEvent(getApplicationContext(), "NewsDetailPage_PressImage", "Image", "下载图片");
                return true;
            }
            case 13: {
                ShareScreenShotActivity.startShareScreenShortActivity(this, b.getString("EXTRA_ID_URL"), appName, appLogo, getBottomCutHeight(), qrCodeEntity, shareBgEntity, true);
                UmengUtils.onEvent(getApplicationContext(), "NewsDetailPage_PressImage", "Image", "分享图片");
                return true;
            }
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 启动图片查看界面
     */
    protected void startImagePreviewActivity(Bundle b) {
        // If the bundle lacks "EXTRA_ID_URL", url is null and is passed on unchanged.
        String url = b.getString("EXTRA_ID_URL");
        ImagePreviewActivity.startImagePreviewActivity(this, url);
    }

    protected void startImagePreviewActivity(String url) {
        ImagePreviewActivity.startImagePreviewActivity(this, url);
    }

    /**
     * 下载图片
     */
    protected void downLoad(Bundle b) {
        // Every call builds a fresh one-thread executor with an unbounded queue, so downloads from
        // separate calls run on separate threads. The new task also replaces downloadImagTask, so
        // only the latest task is tracked.
        if (b != null) {
            blockingQueue = new LinkedBlockingQueue<Runnable>();
            threadPoolExec = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, blockingQueue);
            downloadImagTask = new DownloadImagTask(this);
            String url = b.getString("EXTRA_ID_URL");
            // The task receives two parameters: a file name derived from the URL, then the URL
            // itself.
            downloadImagTask.executeOnExecutor(threadPoolExec, Utils.getWebPicNameFromUrl(url), url);
        }
    }

    protected void downLoad(String url) {
        // A null or empty URL starts nothing.
        if (url != null && !TextUtils.isEmpty(url)) {
            blockingQueue = new LinkedBlockingQueue<Runnable>();
            threadPoolExec = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, blockingQueue);
            downloadImagTask = new DownloadImagTask(this);
            downloadImagTask.executeOnExecutor(threadPoolExec, Utils.getWebPicNameFromUrl(url), url);
        }
    }

    /**
     * Holds only the most recently started download, which is the one onDestroy cancels.
     */
    private DownloadImagTask downloadImagTask;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadImagTask != null) {
            // cancel(true) may interrupt the task if it is running. The queue is then cleared of
            // pending work and both references dropped.
            downloadImagTask.cancel(true);
        }
        if (this.blockingQueue != null) {
            this.blockingQueue.clear();
        }
        blockingQueue = null;
        threadPoolExec = null;
    }

    /**
     * 刷新阅读模式
     */
    @Override
    public void updateReadMode() {
        super.updateReadMode();
    }

    /**
     * Passed to the share screen. Subclasses override it to supply a value other than 0.
     */
    protected int getBottomCutHeight() {
        return 0;
    }
}
