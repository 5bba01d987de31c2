/*
 * Declares the Retrofit HTTP endpoints used by the app. Relative paths are resolved against the
 * base URL of whichever Retrofit instance creates this interface, while the absolute URLs go to
 * their own hosts. The calls fall into three groups: update XML fetches, each with a second
 * variant on another host; app config, auth, holiday and payment calls; and tag list, subscribe
 * and unsubscribe calls to four vendor push services. Each method returns a Call that does nothing
 * until the caller executes or enqueues it.
 */
package com.lu.net;

import com.lu.push.AuthResult;
import com.lu.push.huawei.bean.HuaWeiPushTagResult;
import com.lu.push.oppo.bean.OppoPushTagResult;
import com.lu.push.vivo.bean.VivoPushTagResult;
import com.lu.push.xiaomi.bean.XiaomiPushTagResult;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AutoUpdateApiService {

    /**
     * The path is relative, so the host comes from the Retrofit base URL. The raw ResponseBody
     * leaves XML parsing to the caller, who must also close the body.
     */
    @GET("backgrounds/update.xml")
    Call<ResponseBody> getUpdate();

    /**
     * An absolute URL here overrides the base URL, so this fetches the same file name as getUpdate
     * from a separate host.
     */
    @GET("http://update-mirror.example/update.xml")
    Call<ResponseBody> getUpdateBack();

    /**
     * Same pattern as the pair above for update_zhcn.xml, and below for update_gp.xml; each file
     * has a base-URL variant and an absolute-host Back variant.
     */
    @GET("backgrounds/update_zhcn.xml")
    Call<ResponseBody> getUpdateZhcn();

    @GET("http://update-mirror.example/update_zhcn.xml")
    Call<ResponseBody> getUpdateZhcnBack();

    @GET("backgrounds/update_gp.xml")
    Call<ResponseBody> getUpdateGp();

    @GET("http://update-mirror.example/update_gp.xml")
    Call<ResponseBody> getUpdateGpBack();

    /**
     * Returns the raw body unparsed; the caller interprets the content.
     */
    @GET("weather/caledar_getHoliday")
    Call<ResponseBody> getHoliday();

    /**
     * Each map entry becomes one query parameter. Turning the response into an AuthResult needs a
     * converter registered on the Retrofit instance.
     */
    @GET("weather/pushAuth")
    Call<AuthResult> getPushAuth(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST()
    Call<ResponseBody> getPayOrder(@Url String payParam, @FieldMap Map<String, String> params);

    @GET("weather/config")
    Call<ResponseBody> getOaidConfig(@QueryMap Map<String, String> map);

    /*****************************************oppo push*****************************************/
    /**
     * Oppo Push Auth
     */
    @FormUrlEncoded
    @POST("https://api.push.oppomobile.com/server/v1/auth")
    Call<OppoPushTagResult> oppoAuth(@FieldMap Map<String, String> map);

    @POST("https://api-device.push.heytapmobi.com/server/v1/device/get_all_tags")
    Call<OppoPushTagResult> oppoGetAllTags(@Header("auth_token") String token, @Body RequestBody body);

    @POST("https://api-device.push.heytapmobi.com/server/v1/device/subscribe_tags")
    Call<OppoPushTagResult> oppoSubscribeTags(@Header("auth_token") String token, @Body RequestBody body);

    @POST("https://api-device.push.heytapmobi.com/server/v1/device/unsubscribe_tags")
    Call<OppoPushTagResult> oppoUnsubscribeTags(@Header("auth_token") String token, @Body RequestBody body);
    /*****************************************oppo push*****************************************/


    /*****************************************vivo push*****************************************/
    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST("https://api-push.vivo.com.cn/tag/addMembers")
    Call<VivoPushTagResult> vivoSubscribeTags(@Header("authToken") String token, @Body RequestBody body);

    /**
     * The fixed Content-Type header declares JSON, so the caller's RequestBody must hold JSON. The
     * token goes in the authToken header.
     */
    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST("https://api-push.vivo.com.cn/tag/removeMembers")
    Call<VivoPushTagResult> vivoUnsubscribeTags(@Header("authToken") String token, @Body RequestBody body);
    /*****************************************vivo push*****************************************/


    /*****************************************xiaomi push*****************************************/
    @GET("https://api.xmpush.xiaomi.com/v1/topic/all")
    Call<XiaomiPushTagResult> xiaomiAllTags(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    /**
     * Subscribe and unsubscribe use v2 paths with form fields, while listing all topics uses a v1
     * GET with query parameters. All three carry the token in Authorization.
     */
    @FormUrlEncoded
    @POST("https://api.xmpush.xiaomi.com/v2/topic/subscribe")
    Call<XiaomiPushTagResult> xiaomiSubScribeTags(@Header("Authorization") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://api.xmpush.xiaomi.com/v2/topic/unsubscribe")
    Call<XiaomiPushTagResult> xiaomiUnSubScribeTags(@Header("Authorization") String token, @FieldMap Map<String, String> params);
    /*****************************************xiaomi push*****************************************/


    /*****************************************huawei push*****************************************/
    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("https://push-api.cloud.huawei.com/v1/{clientid}/topic:list")
    Call<HuaWeiPushTagResult> huaweiGetAllTags(@Path("clientid") String clientId, @Header("Authorization") String token, @Body RequestBody body);

    /**
     * The clientid path segment is filled from clientId, and Retrofit URL-encodes it by default.
     * The colon in topic:subscribe is part of the literal path.
     */
    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("https://push-api.cloud.huawei.com/v1/{clientid}/topic:subscribe")
    Call<HuaWeiPushTagResult> huaweiSubScribeTags(@Path("clientid") String clientId, @Header("Authorization") String token, @Body RequestBody body);

    /**
     * Same shape as subscribe: client id in the path, token in Authorization, and a JSON body.
     */
    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("https://push-api.cloud.huawei.com/v1/{clientid}/topic:unsubscribe")
    Call<HuaWeiPushTagResult> huaweiUnsubScribeTags(@Path("clientid") String clientId, @Header("Authorization") String token, @Body RequestBody body);
    /*****************************************huawei push*****************************************/
}
