/*
 * Keeps its own Retrofit, apart from RetrofitProvider, with five-second OkHttp timeouts, and
 * rebuilds it only when the base url from UrlUtils changes. requestOppoAd wraps a JSON string as
 * the body and answers through NetCallback on the main thread.
 */
package com.lu.figerflyads.adnet;

import com.lu.base.BaseApiServiceHelper;
import com.lu.figerflyads.bean.OppoResultBean;
import com.lu.utils.UrlUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The ad requests that must answer within five seconds (the OPPO ad API, asked during a bidding
 * round), on the app server.
 */
public class AdApiServiceHelper5TimeOut {
    private static final AdApiServiceHelper5TimeOut instance = new AdApiServiceHelper5TimeOut();
    private Retrofit retrofit;
    private String baseUrl;

    public static AdApiServiceHelper5TimeOut get() {
        return instance;
    }

    /**
     * Synchronized because retrofit and baseUrl are read and replaced as a pair; without it, two
     * threads could both build a client or see a half-updated pair.
     */
    private synchronized AdApiService service() {
        String url = UrlUtils.getRetrofitBaseUrl();
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            // Each timeout covers one phase, so connecting, writing and reading together can take
            // longer than five seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder().baseUrl(url).client(client)
                    // Answers reach the main thread, as Retrofit does on Android itself.
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit.create(AdApiService.class);
    }

    public void requestOppoAd(String json, BaseApiServiceHelper.NetCallback<OppoResultBean> callback) {
        try {
            // The string is sent as given; nothing here checks that it is valid JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            service().requestOppoAd(body).enqueue(new BaseApiServiceHelper.RetrofitCallback<>(callback));
        } catch (Exception e) {
            if (callback != null) {
                // A null exception message reaches the callback as the text "null".
                callback.fail(String.valueOf(e.getMessage()));
            }
        }
    }
}
