package com.lu.ashionweather.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.news.NewsInfo;
import com.lu.ashionweather.view.NewsListItem;
import com.lu.autoupdate.utils.ThreadPool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The news block of the English weather page: a JSON list of news items from the address of
 * config NEWS_URL_V2, shown in a NewsListItem.
 */
public class ShowEnNews {
    private final NewsListItem newsListItem;

    public ShowEnNews(NewsListItem newsListItem) {
        this.newsListItem = newsListItem;
    }

    public void getNews() {
        final String url = ParamUtils.getParamLocal(MyApplication.getContextObject(), "NEWS_URL_V2", "");
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) return;
        ThreadPool.get().execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                StringBuilder body = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) body.append(line);
                }
                final List<NewsInfo> list = new Gson().fromJson(body.toString(), new TypeToken<List<NewsInfo>>() {
                }.getType());
                if (list != null && list.size() >= 4) {
                    new Handler(Looper.getMainLooper()).post(() -> newsListItem.setData(list));
                }
            } catch (Exception ignored) {
            } finally {
                if (connection != null) connection.disconnect();
            }
        });
    }
}
