package com.lu.news.quickvideo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lu.news.listener.MultiItemDataListener;
import com.lu.news.quickvideo.bean.VideoInfoEntity;
import com.lu.utils.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pages through the short videos of one channel from the app's server:
 * GET <base>/news/videos?channel=<id>&page=<n> -> {"videos":[VideoInfoEntity...]}. A refresh starts
 * again at page 1. The listener gets all loaded videos and the new page.
 */
public class VideoRequestUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final long channelId;
    private final List<VideoInfoEntity> allVideos = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int page;

    public VideoRequestUtils(Context context, long channelId) {
        this.channelId = channelId;
    }

    @SuppressWarnings("unchecked")
    public void loadData(final boolean isRefresh, final MultiItemDataListener listener, Context context) {
        final int nextPage = isRefresh ? 1 : page + 1;
        disposables.add(Observable.fromCallable(() -> fetch(nextPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videos -> {
                    page = nextPage;
                    if (isRefresh) {
                        allVideos.clear();
                    }
                    allVideos.addAll(videos);
                    if (listener != null) {
                        listener.onDataLoadSuccess(new ArrayList<>(allVideos), videos, isRefresh);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onDataLoadFailed(isRefresh);
                    }
                }));
    }

    private List<VideoInfoEntity> fetch(int page) throws IOException {
        String url = UrlUtils.getUrl("/news/videos?channel=" + channelId + "&page=" + page);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            JsonObject object = new Gson().fromJson(response.body().string(), JsonObject.class);
            List<VideoInfoEntity> videos = object != null && object.has("videos")
                    ? new Gson().<List<VideoInfoEntity>>fromJson(object.get("videos"), new TypeToken<List<VideoInfoEntity>>() {}.getType())
                    : null;
            return videos != null ? videos : new ArrayList<VideoInfoEntity>();
        }
    }

    public void unsubscribeAll() {
        disposables.clear();
    }
}
