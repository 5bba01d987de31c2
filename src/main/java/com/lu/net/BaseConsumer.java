/*
 * RxJava consumer that turns each Retrofit Result into exactly one of two callbacks, which
 * subclasses implement.
 */
package com.lu.net;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Takes the Result of an app-server call: a successful HTTP answer goes to onSuccessData with its
 * body, a network error or an HTTP error status to onFailed.
 */
public abstract class BaseConsumer<T> implements Consumer<Result<T>> {

    @Override
    public void accept(Result<T> result) {
        if (result == null) {
            onFailed(null);
            return;
        }
        if (result.isError()) {
            onFailed(result.error());
            return;
        }
        Response<T> response = result.response();
        if (response != null && response.isSuccessful()) {
            // body() may be null even on a successful response, so onSuccessData must accept null.
            onSuccessData(response.body());
        } else {
            // A non-2xx status, e.g. 404, becomes an HttpException carrying the response; a
            // missing response gives null.
            onFailed(response == null ? null : new HttpException(response));
        }
    }

    protected abstract void onSuccessData(T data);

    protected abstract void onFailed(Throwable e);
}
