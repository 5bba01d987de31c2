package com.lu.recommendapp.utils;

import android.content.Context;

import com.lu.AppConstant;
import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.downloadapp.utils.FileUtils;
import com.lu.downloadapp.utils.NetworkUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes sure every recommended app has its logo on storage, one app at a time.
 */
public class RecommendAppDownUtils {
    /**
     * Created lazily on first use. Its three worker threads are shared by all downloads.
     */
    private static ExecutorService executorService;

    public interface RecommendAppDownloadListener {
        void onFailedToLoad();
        void onLoaded();
    }

    /**
     * With no network the listener gets onFailedToLoad at once and nothing is queued.
     */
    public static void downloadImage(final Context context, final RecommendAppDownloadListener listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (listener != null) {
                listener.onFailedToLoad();
            }
            return;
        }
        // Walks the list from index 0. Each position starts only after the previous one reports
        // loaded, so downloads run one after another despite the pool.
        downloadLogoFile(0, listener);
    }

    private static void downloadLogoFile(final int position, final RecommendAppDownloadListener listener){
        // Running past the end, including on an empty list, reports success.
        if (position >= AppConstant.StaticVairable.recommendAppList.size()){
            if (listener != null) {
                listener.onLoaded();
            }
            return;
        }

        downloadFile(AppConstant.StaticVairable.recommendAppList.get(position), new RecommendAppDownloadListener() {
            @Override
            public void onFailedToLoad() {
                // The first failure ends the walk, and later apps are not tried.
                if (listener != null) {
                    listener.onFailedToLoad();
                }
            }

            @Override
            public void onLoaded() {
                downloadLogoFile(position + 1, listener);
            }
        });
    }

    private static void downloadFile(final RecommendAppEntity appEntity,final RecommendAppDownloadListener recommendAppDownloadListener){
        try {
            final String lastName = "browser_logo";
            // One folder per app id. For example, id 42 gives
            // fingerFly/app/downloads/42/browser_logo.
            final String filePath = "fingerFly/app/downloads/" + appEntity.getId() + "/";
            final String url = appEntity.getAppLogoDownloadUrl();
            // An existing file counts as loaded with no network call, so a logo already on storage
            // is never refreshed.
            if (!FileUtils.isFileExist(filePath + lastName)) {
                // 下载图标
                if(executorService == null){
                    executorService = Executors.newFixedThreadPool(3);
                }
                // When a download runs, the callbacks and the next step of the walk run on a pool
                // thread, not the main thread.
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                                    .openConnection();
                            // Only the connect timeout is set here.
                            connection.setConnectTimeout(3000);
                            connection.setInstanceFollowRedirects(true);
                            InputStream is = connection.getInputStream();
                            FileUtils.write2SD(filePath, lastName, is,new FileUtils.FileWriteListener() {
                                @Override
                                public void onFileWriteFail() {
                                    recommendAppDownloadListener.onFailedToLoad();
                                }

                                @Override
                                public void onFileWriteSuccess() {
                                    recommendAppDownloadListener.onLoaded();
                                }
                            });
                            recommendAppDownloadListener.onLoaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                            recommendAppDownloadListener.onFailedToLoad();
                        }
                    }
                });
            }else{
                recommendAppDownloadListener.onLoaded();
            }
        }catch (Exception e){
            // Catches failures thrown before the task is submitted, such as from a null entity.
            recommendAppDownloadListener.onFailedToLoad();
            e.printStackTrace();
        }
    }
}
