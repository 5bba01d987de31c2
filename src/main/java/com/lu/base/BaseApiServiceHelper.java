/*
 * Adapts Retrofit's Callback to a simpler NetCallback. The caller enqueues a Retrofit call with a
 * RetrofitCallback that wraps its NetCallback, and each answer ends in one call to either success
 * or fail. With a null NetCallback the wrapper ignores the answer.
 */
package com.lu.base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback types of the app-server calls that are enqueued.
 */
public class BaseApiServiceHelper {

    /**
     * Told the parsed body of a successful answer, or why the call failed.
     */
    public interface NetCallback<T> {
        void success(T t);

        void fail(String errorMessage);
    }

    /**
     * Hands a Retrofit answer on to a NetCallback: a 2xx answer goes to success with its body,
     * anything else to fail with a message.
     */
    public static class RetrofitCallback<T> implements Callback<T> {
        private final NetCallback<T> callback;

        public RetrofitCallback(NetCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (callback == null) return;
            if (response.isSuccessful()) {
                // A 2xx answer whose body Retrofit reads as null, such as a 204, still goes to
                // success, with null.
                callback.success(response.body());
            } else {
                // For example, a 404 answer with the reason "Not Found" gives "HTTP 404 Not
                // Found".
                callback.fail("HTTP " + response.code() + " " + response.message());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A throwable without a message gives the text "null" through String.valueOf; a null
            // throwable gives an empty string.
            if (callback != null) callback.fail(t == null ? "" : String.valueOf(t.getMessage()));
        }
    }
}
