/*
 * Stand-in for the UC news (infoflow) SDK's feed client, which no registry serves. It asks the
 * app's own server (the preferences' BASE_URL through UrlUtils) for channels and articles:
 *   GET  <base>/news/channels                       -> {"channels":[ChannelItem...]}
 *   GET  <base>/news/articles?channel=<id>&<params> -> {"articles":[ArticleItem...]}
 *   GET  <base>/news/related?article=<id>&channel=<id> -> {"articles":[ArticleItem...]}
 *   POST <base>/news/stats  (JSON array of reading events)  -> {"code":0}
 * Calls block: run them off the main thread.
 */
package com.uc.application.infoflow.model.network.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lu.utils.UrlUtils;
import com.uc.application.infoflow.model.bean.InfoflowEvStatItem;
import com.uc.application.infoflow.model.bean.channellist.ChannelItem;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class InfoFlowApi {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private static String get(String url) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }

    private static <T> List<T> list(String json, String key, TypeToken<List<T>> type) {
        JsonObject object = GSON.fromJson(json, JsonObject.class);
        if (object == null || !object.has(key)) {
            return new ArrayList<>();
        }
        List<T> result = GSON.fromJson(object.get(key), type.getType());
        return result != null ? result : new ArrayList<T>();
    }

    public static List<ChannelItem> getChannels() throws IOException {
        return list(get(UrlUtils.getUrl("/news/channels")), "channels", new TypeToken<List<ChannelItem>>() {});
    }

    public static List<ArticleItem> getArticles(long channelId, InfoFlowParameters parameters) throws IOException {
        String url = UrlUtils.getUrl("/news/articles?channel=" + channelId);
        String query = parameters != null ? parameters.toQuery() : "";
        if (query.length() > 0) {
            url += "&" + query;
        }
        return list(get(url), "articles", new TypeToken<List<ArticleItem>>() {});
    }

    public static List<ArticleItem> getRelated(String articleId, long channelId) throws IOException {
        String url = UrlUtils.getUrl("/news/related?article=" + URLEncoder.encode(articleId == null ? "" : articleId, "utf-8")
                + "&channel=" + channelId);
        return list(get(url), "articles", new TypeToken<List<ArticleItem>>() {});
    }

    public static void sendStats(List<InfoflowEvStatItem> stats) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GSON.toJson(stats));
        try (Response ignored = CLIENT.newCall(new Request.Builder().url(UrlUtils.getUrl("/news/stats")).post(body).build()).execute()) {
            // the answer carries nothing the app reads
        }
    }
}
