package com.lu.figerflyads.adnet;

import com.lu.figerflyads.bean.BeiYeRequestBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.OppoResultBean;

import java.util.ArrayList;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Endpoints of the ad requests on the app server: the own ad exchange (BeiYe), the OPPO ad API
 * and the tracking urls of shown and clicked ads.
 */
public interface AdApiService {
    /** Fires one tracking url. */
    @GET
    Call<ResponseBody> report(@Url String url);

    /** The detail page of a self-rendered news item of the exchange. */
    @GET("ad/beiye/newsDetail")
    Call<ResponseBody> reportBeiYe(@Header("User-Agent") String userAgent, @Query("newsId") String newsId);

    /** The ads of one position of the own exchange. */
    @POST("ad/beiye/load")
    Call<ArrayList<MediaInfo>> loadBeiYeAd(@Body BeiYeRequestBean requestBean);

    /** The OPPO ad API: the request is the JSON of OppoRequestBean. */
    @POST("ad/oppo")
    Call<OppoResultBean> requestOppoAd(@Body RequestBody json);
}
