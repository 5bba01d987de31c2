/*
 * Shows one image, given by URL in the "image_url" extra, in a zoomable view and lets the user
 * save it. initView calls loadBitmap, which fetches the bitmap through Glide at a requested
 * 500×500 on a ThreadPool thread and sends an empty message. The handler then adds a full-size
 * ZoomImageView holding the bitmap to rootView on the main thread. An empty URL or a failed load
 * finishes the activity. The download button runs DownloadImagTask on a single-thread executor,
 * and onDestroy cancels the task and clears its queue.
 */
package com.lu.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.news.task.DownloadImagTask;
import com.lu.news.utils.Utils;
import com.lu.news.view.ZoomImageView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片预览页
 */
public class ImagePreviewActivity extends BaseActivity {

    private LinearLayout rootView;
    protected String imageUrl;
    private Bitmap bitmap;
    /**
     * Extra key shared by startImagePreviewActivity, which writes it, and initData, which reads
     * it.
     */
    private static final String IMAGE_URL = "image_url";

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra(IMAGE_URL);
        }
    }

    @Override
    public void initView() {
        rootView = (LinearLayout) findView(R.id.ll_preview_rootView);
        loadBitmap();
    }

    private void loadBitmap() {
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
            return;
        }

        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    bitmap = Glide.with(BaseApplication.getContext())
                            .asBitmap().load(imageUrl).submit(500, 500).get();
                    // The bitmap field is written on the worker thread and read by the handler
                    // once this message arrives.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    finish();
                }

            }
        });
    }



    @Override
    public void initListener() {
        findViewById(R.id.down_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downLoad();
            }
        });
    }

    /**
     * 下载图片
     */
    protected void downLoad() {
        // Each press builds a new one-thread executor and a new task, replacing the references
        // that onDestroy later cancels and clears.
        blockingQueue = new LinkedBlockingQueue<Runnable>();
        threadPoolExec = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, blockingQueue);

        downloadImagTask = new DownloadImagTask(this);
        // The task receives a file name derived from the URL, followed by the URL itself.
        downloadImagTask.executeOnExecutor(threadPoolExec, Utils.getWebPicNameFromUrl(imageUrl), imageUrl);
        UmengUtils.onEvent(getApplicationContext(), "NewsDetailPage_PressImage", "Image", "查看图片--下载");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    private DownloadImagTask downloadImagTask;//下载图片任务
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The message content is not read; nothing is shown if the bitmap is null or the root
            // view was not found.
            if (bitmap != null && rootView!= null) {
                ZoomImageView imageView = new ZoomImageView(ImagePreviewActivity.this);
                imageView.setImageBitmap(bitmap);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(imageView, layoutParams);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadImagTask != null) {
            downloadImagTask.cancel(true);
        }
        if (blockingQueue != null) {
            blockingQueue.clear();
        }
        blockingQueue = null;
        threadPoolExec = null;
    }

    /**
     * 打开图片预览页面
     * @param imageUrl 图片下载地址
     */
    public static void startImagePreviewActivity(Context context, String imageUrl) {
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            intent.putExtra(IMAGE_URL, imageUrl);
            // NEW_TASK lets a context that is not an activity start this screen. Any exception
            // while starting is caught and ignored, so the caller gets no signal.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public String getPageName() {
        return "图片预览界面";
    }

    @Override
    public void initAd() {

    }
}
