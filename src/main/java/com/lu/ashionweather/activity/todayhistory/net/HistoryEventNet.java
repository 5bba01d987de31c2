/*
 * Wraps a Retrofit service in a singleton that is built on first use. Each query enqueues its call
 * and returns the Call so the caller can cancel it. ResultCallback turns Retrofit's result into a
 * call on the app's own Callback.
 */
package com.lu.ashionweather.activity.todayhistory.net;

import com.lu.ashionweather.activity.todayhistory.net.bean.EventDetail;
import com.lu.ashionweather.activity.todayhistory.net.bean.Events;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.utils.UrlUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Today in history from the app's server: the events of a month and day, and one event's text.
 */
public class HistoryEventNet {

    interface Api {
        @GET("weather/todayInHistory")
        Call<Events> queryEvents(@Query("month") int month, @Query("day") int day);

        @GET("weather/todayInHistoryDetail")
        Call<EventDetail> queryEventDetail(@Query("id") int id);
    }

    private static HistoryEventNet instance;
    private final Api api;

    /**
     * synchronized keeps two threads from each building an instance on the first call.
     */
    public static synchronized HistoryEventNet get() {
        if (instance == null) {
            instance = new HistoryEventNet();
        }
        return instance;
    }

    private HistoryEventNet() {
        // The base URL is read once, when the singleton is built; later changes to it do not reach
        // this service.
        api = new Retrofit.Builder().baseUrl(UrlUtils.getRetrofitBaseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    /** Month is 1-12. The callback runs on the main thread. */
    public Call<Events> queryEvents(int month, int day, Callback<Events> callback) {
        Call<Events> call = api.queryEvents(month, day);
        call.enqueue(new ResultCallback<>(callback));
        return call;
    }

    /**
     * Same flow as queryEvents, for one event's detail.
     */
    public Call<EventDetail> queryEventDetail(int id, Callback<EventDetail> callback) {
        Call<EventDetail> call = api.queryEventDetail(id);
        call.enqueue(new ResultCallback<>(callback));
        return call;
    }

    private static class ResultCallback<T> implements retrofit2.Callback<T> {
        private final Callback<T> callback;

        ResultCallback(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A non-2xx reply, or a 2xx reply with no body, is reported through fail with text
            // such as "HTTP 404"; a missing body on a success gives, for example, "HTTP 200".
            if (response.isSuccessful() && response.body() != null) {
                callback.success(response.body());
            } else {
                callback.fail("HTTP " + response.code());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A cancelled call reports nothing, so a caller that cancels the returned Call gets
            // neither success nor fail.
            if (!call.isCanceled()) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                callback.fail(String.valueOf(t.getMessage()));
            }
        }
    }
}
