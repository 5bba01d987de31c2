/*
 * Sends a list of reading-time stat items through InfoFlowApi.sendStats on an RxJava io thread and
 * reports the outcome to an optional listener on the main thread. The method returns at once. The
 * listener gets true once sendStats returns and false if it throws.
 */
package com.lu.news.uc.api;

import com.lu.listener.OnTaskFinishedListener;
import com.uc.application.infoflow.model.bean.InfoflowEvStatItem;
import com.uc.application.infoflow.model.network.api.InfoFlowApi;
import com.uc.application.infoflow.model.network.api.InfoFlowParameters;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Reports to the feed how long articles were read. */
public class RequestManager {

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void sendReadingOften(final List<InfoflowEvStatItem> stats, InfoFlowParameters parameters,
                                        final OnTaskFinishedListener<Boolean> listener) {
        // fromCallable runs sendStats only when subscribed, so subscribeOn moves the network call
        // off the caller's thread, and any exception it throws goes to the error branch.
        Observable.fromCallable(() -> {
            InfoFlowApi.sendStats(stats);
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> {
                    // With a null listener the request is fire-and-forget; the subscription is not
                    // kept, so nothing can cancel it.
                    if (listener != null) {
                        listener.onTaskFinished(true);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onTaskFinished(false);
                    }
                });
    }
}
