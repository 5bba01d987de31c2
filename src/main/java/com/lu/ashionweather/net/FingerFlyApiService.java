/*
 * Declares the HTTP endpoints the app calls through Retrofit, which builds an implementation from
 * these annotations at runtime. Relative paths resolve against the base URL given to the Retrofit
 * builder. Absolute paths, and any address passed as a @Url argument, replace that base URL for
 * the request. Methods returning Call are run by the caller with execute or enqueue. Methods
 * returning Observable<Result<...>> rely on the RxJava 2 call adapter, which delivers network
 * failures inside the Result instead of as stream errors. Typed results depend on the converters
 * registered with the builder.
 */
package com.lu.ashionweather.net;

import com.google.gson.JsonObject;
import com.lu.ashionweather.background.BackgroundEntity;
import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.bean.FunctionModuleBean;
import com.lu.ashionweather.bean.LifeSuggestionsBean;
import com.lu.ashionweather.bean.UpdateUserNameBean;
import com.lu.ashionweather.bean.UserBean;
import com.lu.ashionweather.bean.VerifyCodeBean;
import com.lu.ashionweather.bean.WeatherRelateBean;
import com.lu.ashionweather.bean.gaofen.AllWeatherGaoFenBean;
import com.lu.ashionweather.bean.gaofen.GaoFenLocationBean;
import com.lu.ashionweather.bean.gaofen.NowCastingBean;
import com.lu.ashionweather.bean.gaofen.RadarBean;
import com.lu.ashionweather.bean.gaofen.SearchCityLonlatEntity;
import com.lu.ashionweather.bean.gaofen.SearchCityNameEntity;
import com.lu.ashionweather.bean.heweather.HeWeather6Entitys;
import com.lu.ashionweather.newDynamicbackground.bean.WeatherScenesBean;
import com.lu.ashionweather.phase.bean.PhaseForGsonBean;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherForGsonBean;
import com.lu.ashionweather.view.fortyWeather.GaoFen40ForGsonBean;
import com.lu.ashionweather.widgetskin.bean.SkinDownloadInfo;
import com.lu.ashionweather.widgetskin.bean.SkinWidgetSettingInfo;
import com.lu.feedback.bean.FeedBackBean;
import com.lu.figerflyads.bean.apprecommend.FindModuleBean;
import com.lu.rxdownload.function.ResponseFormat;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface FingerFlyApiService {


    /**
     * response返回
     */
    @GET("/backgrounds/config")
    Call<ResponseBody> getConfig(@QueryMap Map<String, String> options);

    /**
     * 主域名的备份
     * response返回
     */
    @GET("http://mirror.example/config")
    Call<ResponseBody> getConfigBackups(@QueryMap Map<String, String> options);


    /**
     * Uses the same path as getFortyWeatherBean further down, but returns the unparsed body, so
     * the caller handles the raw bytes instead of receiving a FortyWeatherForGsonBean.
     */
    @GET("weather/weather")
    Call<ResponseBody> requestWeather(@QueryMap Map<String, String> options);

    /**
     * 穿山甲  上报
     */
    @POST("https://is.snssdk.com/api/ad/union/activate_event/")
    Call<ResponseBody> TouTiaoReportActivate(@QueryMap Map<String, Object> options);

    @GET("weather/basicModel")
    Call<ResponseBody> enterBasicModel(@QueryMap Map<String, String> options);

    /**
     * Successful responses and HTTP error statuses both arrive as Result.response, so the
     * subscriber must check isSuccessful as well as isError.
     */
    @GET("weather/appFunctionModule")
    Observable<Result<FunctionModuleBean>> getAppFunctionModule(@QueryMap Map<String, String> options);

    /**
     * Takes no parameters, so the request holds just this path on the base URL; the next two
     * methods work the same way.
     */
    @GET("weather/weatherRelate_temperatureOrderTitle")
    Call<WeatherRelateBean> temperatureOrder();

    @GET("weather/weatherRelate_airOrderTitle")
    Call<WeatherRelateBean> getAirOrder();

    @GET("weather/lifeSugges")
    Call<LifeSuggestionsBean> getLifeSuggestions();

    @GET("weather/weatherScenes")
    Call<WeatherScenesBean> getWeatherScenes(@QueryMap Map<String, String> options);

    /**
     * Hits the same endpoint as getWeatherScenes but returns the raw body; weatherScenes at the
     * end of the file calls it a third time with two fixed query keys.
     */
    @GET("weather/weatherScenes")
    Call<ResponseBody> replaceWeatherScenes(@QueryMap Map<String, String> options);


    /**
     * The caller supplies the full or relative address, and the field map is sent as an
     * application/x-www-form-urlencoded body; the user and login methods below follow the same
     * pattern.
     */
    @FormUrlEncoded
    @POST
    Observable<Result<VerifyCodeBean>> getVerifyCode(@Url String url, @FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST
    Call<UserBean> getUserInfo(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<Result<UpdateUserNameBean>> userUpdateName(@Url String url, @FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST
    Observable<Result<JsonObject>> userUnRegister(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<Result<JsonObject>> userExitLogin(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<Result<JsonObject>> login(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("userpay/weather/userWxLogin?")
    Call<ResponseBody> userWxLogin(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST
    Observable<Result<JsonObject>> getVipProductShow(@Url String url, @FieldMap Map<String, String> map);


    @GET("weather/moon")
    Observable<Result<PhaseForGsonBean>> getMoonData(@Query("cityId") String cityId);

    @GET
    Observable<Result<PhaseForGsonBean>> getGaoFenMoonData(@Url String url, @QueryMap Map<String, String> options);

    /**
     * Returns a Call rather than an Observable, so it can be executed synchronously; on Android
     * that must happen off the main thread.
     */
    @GET
    Call<AllWeatherGaoFenBean> getGaoFenAllWeather(@Url String url, @QueryMap Map<String, String> options);

    @GET
    Observable<Result<RadarBean>> getGaoFenRadarData(@Url String url, @QueryMap Map<String, String> options);

    @GET
    Observable<Result<GaoFenLocationBean>> getGaoFenLocationBean(@Url String url, @QueryMap Map<String, String> options);

    @GET
    Observable<Result<GaoFen40ForGsonBean>> getGaoFen40ForGsonBean(@Url String url, @QueryMap Map<String, String> options);

    /**
     * Object-valued maps let callers pass non-string values, and each one is turned into a string
     * with toString.
     */
    @GET
    Observable<Result<NowCastingBean>> getGaoFenNowCasting(@Url String url, @QueryMap Map<String, Object> options);

    @GET
    Observable<Result<SearchCityNameEntity>> getSearchCityBean(@Url String url, @QueryMap Map<String, Object> options);

    /**
     * Call-returning twin of getSearchCityBean for callers that execute the request directly;
     * getCityByLonlat has the same shape and result type.
     */
    @GET
    Call<SearchCityLonlatEntity> getSearchCityBeanExecute(@Url String url, @QueryMap Map<String, Object> options);

    @GET
    Call<SearchCityLonlatEntity> getCityByLonlat(@Url String url, @QueryMap Map<String, Object> options);

    @GET
    Call<CaiYunWeatherBean> getCaiYunWeatherData(@Url String url, @QueryMap Map<String, Object> options);

    /**
     * An absolute URL that ignores the base URL; the next method sends the same request but
     * returns it as a Call.
     */
    @GET("https://search.heweather.com/find")
    Observable<Result<HeWeather6Entitys>> findHeCityBean(@QueryMap Map<String, String> options);

    @GET("https://search.heweather.com/find")
    Call<HeWeather6Entitys> findHeCityBeanExecute(@QueryMap Map<String, String> options);


    /**
     * 40天天气
     */
    @GET("weather/weather")
    Observable<Result<FortyWeatherForGsonBean>> getFortyWeatherBean(@QueryMap Map<String, String> options);

    /**
     * Posts form fields to an absolute external address, so the configured base URL plays no part.
     */
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/userinfo?")
    Call<ResponseBody> getWxUserInfo(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> vipPromotion(@Url String url, @FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> userUmLogin(@Url String url, @FieldMap Map<String, String> options);

    /**
     * The converter must produce a top-level list, wrapped in a Result like the other Observable
     * methods.
     */
    @GET("weather/appWidgetGroups")
    Observable<Result<List<SkinWidgetSettingInfo>>> appWidgetGroups();

    @GET("weather/appWidgetSkins")
    Observable<Result<List<SkinDownloadInfo>>> appWidgetSkins(@Query("skinType") String skinType);

    /**
     * 响应为xml格式
     */
    @ResponseFormat("xml")
    @GET("backgrounds/adwall_flashlight_zhcn.xml")
    Observable<Result<FindModuleBean>> getAdWallXmlAd();

    /**
     * Absolute-address alternative to getAdWallXmlAd, parsed into the same FindModuleBean.
     */
    @ResponseFormat("xml")
    @GET("http://www.mirror.example/adwall_flashlight_zhcn.xml")
    Observable<Result<FindModuleBean>> getSinaAdWallXmlAd();

    /**
     * Unlike most paths here, this one is not under weather/, so it resolves to a different
     * location on the base URL.
     */
    @GET("getFeedBackReply")
    Observable<Result<List<FeedBackBean>>> getFeedBackReply(@QueryMap Map<String, String> options);

    /**
     * Call<Object> leaves the body type open, so the converter's default mapping decides what the
     * caller receives.
     */
    @FormUrlEncoded
    @POST("weather/commitWeatherFeedBack")
    Call<Object> commitWeatherFeedBack(@FieldMap Map<String, String> options);


    /**
     * The scenesType argument is sent under the query name weatherType, alongside appTag.
     */
    @GET("weather/weatherScenes")
    Call<List<BackgroundEntity>> weatherScenes(@Query("weatherType") String scenesType, @Query("appTag") String appTag);


}
