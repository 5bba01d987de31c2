/*
 * One shared instance builds a fresh AdApiService proxy from RetrofitProvider on every call and
 * enqueues the request. Answers come back asynchronously through a RetrofitCallback that wraps the
 * given NetCallback.
 */
package com.lu.figerflyads.adnet;

import com.lu.base.BaseApiServiceHelper;
import com.lu.figerflyads.bean.BeiYeRequestBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.rxdownload.function.RetrofitProvider;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * Calls of the ad requests on the app server (AdApiService), answered through NetCallback.
 */
public class AdApiServiceHelper {
    private static final AdApiServiceHelper instance = new AdApiServiceHelper();

    public static AdApiServiceHelper get() {
        return instance;
    }

    private AdApiService service() {
        return RetrofitProvider.getInstance().create(AdApiService.class);
    }

    /** Fires a tracking url; the callback may be null. */
    public void report(String url, BaseApiServiceHelper.NetCallback<ResponseBody> callback) {
        // Only report catches a throw while the call is built or enqueued, such as a url Retrofit
        // cannot parse, and turns it into fail. A null message becomes the text "null".
        try {
            service().report(url).enqueue(new BaseApiServiceHelper.RetrofitCallback<>(callback));
        } catch (Exception e) {
            if (callback != null) {
                callback.fail(String.valueOf(e.getMessage()));
            }
        }
    }

    public void reportBeiYe(String userAgent, String newsId, BaseApiServiceHelper.NetCallback<ResponseBody> callback) {
        // Here, unlike in report, a throw while building the call reaches the caller rather than
        // the callback.
        service().reportBeiYe(userAgent, newsId).enqueue(new BaseApiServiceHelper.RetrofitCallback<>(callback));
    }

    public void loadBeiYeAd(BeiYeRequestBean requestBean, BaseApiServiceHelper.NetCallback<ArrayList<MediaInfo>> callback) {
        service().loadBeiYeAd(requestBean).enqueue(new BaseApiServiceHelper.RetrofitCallback<>(callback));
    }
}
