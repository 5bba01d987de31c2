/*
 * Works like BaseApiServiceHelper's adapter but also times each call. The wrapper reads the clock
 * when it is constructed, and success receives the milliseconds from then until the answer. For
 * the time to mean anything, the wrapper has to be created right when the call is enqueued.
 * Failures carry no time.
 */
package com.lu.base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback types of app-server calls whose answer time matters (the configuration): success is
 * also told how long the call took, in ms.
 */
public class BaseApiServiceHelperWithTime {

    public interface NetCallback<T> {
        void success(T t, long useTime);

        void fail(String errorMessage);
    }

    public static class RetrofitCallback<T> implements Callback<T> {
        private final NetCallback<T> callback;
        /**
         * This is read at construction, not at enqueue, so a wrapper built early reports a larger
         * useTime.
         */
        private final long startTime = System.currentTimeMillis();

        public RetrofitCallback(NetCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (callback == null) return;
            if (response.isSuccessful()) {
                // For example, a wrapper built at 1000 ms and answered at 1250 ms gives useTime
                // 250. This is wall-clock time, so a clock change in between skews it.
                callback.success(response.body(), System.currentTimeMillis() - startTime);
            } else {
                callback.fail("HTTP " + response.code() + " " + response.message());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (callback != null) callback.fail(t == null ? "" : String.valueOf(t.getMessage()));
        }
    }
}
