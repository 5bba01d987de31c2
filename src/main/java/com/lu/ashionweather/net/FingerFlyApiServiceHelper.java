/*
 * Wraps a Retrofit service interface so callers reach the account, skin, weather, config and ad
 * endpoints through one lazily created singleton, obtained with get(). Methods come in three
 * styles. Callback methods enqueue a Call and return it so the caller can cancel it. Observable
 * methods return a cold stream that runs the request on the IO scheduler once subscribed and
 * delivers a Result on the Android main thread. Blocking methods execute the Call on the calling
 * thread and return the parsed body or null. Account endpoints build their address from a relative
 * path through UrlUtils.getUserUrl, while others take a full URL from the caller or leave the
 * address to the service method.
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
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BaseApiServiceHelper.NetCallback;
import com.lu.base.BaseApiServiceHelper.RetrofitCallback;
import com.lu.base.BaseApiServiceHelperWithTime;
import com.lu.base.BaseApplication;
import com.lu.feedback.bean.FeedBackBean;
import com.lu.figerflyads.bean.apprecommend.FindModuleBean;
import com.lu.rxdownload.function.RetrofitProvider;
import com.lu.utils.Maps;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class FingerFlyApiServiceHelper {
    /**
     * The service proxy is built once in the constructor from RetrofitProvider's instance and is
     * used by every method, so all requests here go through it.
     */
    private final FingerFlyApiService service;

    private FingerFlyApiServiceHelper() {
        service = RetrofitProvider.getInstance().create(FingerFlyApiService.class);
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so the single instance, only on the
     * first call to get(), and class initialisation is thread-safe without explicit locking.
     */
    public static final class Holder {
        private final static FingerFlyApiServiceHelper INSTANCE = new FingerFlyApiServiceHelper();
    }

    /**
     * Every caller receives the same instance, so there is no per-caller state; each method only
     * builds and starts a request.
     */
    public static FingerFlyApiServiceHelper get() {
        return FingerFlyApiServiceHelper.Holder.INSTANCE;
    }


    /**
     * 获取微信授权信息
     *
     * @param callback
     */
    public Call<ResponseBody> getWxUserInfo(Map<String, String> paramHashMap, NetCallback<ResponseBody> callback) {
        // enqueue starts the request asynchronously, and the passed RetrofitCallback, built around
        // the caller's callback, receives the outcome. The returned Call can be cancelled but not
        // enqueued a second time.
        Call<ResponseBody> call = service.getWxUserInfo(paramHashMap);
        call.enqueue(new RetrofitCallback<ResponseBody>(callback));
        return call;
    }

    /**
     * 微信登录
     *
     * @param callback
     */
    public Call<ResponseBody> userWxLogin(Map<String, String> paramHashMap, NetCallback<ResponseBody> callback) {
        Call<ResponseBody> call = service.userWxLogin(paramHashMap);
        call.enqueue(new RetrofitCallback<ResponseBody>(callback));
        return call;
    }

    /**
     * 获取验证码
     *
     * @param paramHashMap
     * @return
     */
    public Observable<Result<VerifyCodeBean>> getVerifyCode(Map<String, String> paramHashMap) {
        // Account endpoints pass only a relative path; the full address comes from
        // UrlUtils.getUserUrl and is handed to the service as the request URL.
        String getVerifyCodeUrl = UrlUtils.getUserUrl("userpay/weather/getVerifyCode");
        // Nothing is sent until subscription. subscribeOn moves the request onto the IO scheduler
        // and observeOn delivers the Result on the main thread; a network failure arrives as a
        // Result carrying the error rather than as onError.
        return service.getVerifyCode(getVerifyCodeUrl, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登陆功能
     * @param paramHashMap
     * @return
     */
    public Observable<Result<JsonObject>> login(Map<String, String> paramHashMap) {
        String userLogin = UrlUtils.getUserUrl("userpay/weather/userLogin");
        // The login reply is not mapped to a bean; it comes back as a raw JsonObject for the
        // caller to read.
        return service.login(userLogin, paramHashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 友盟授权实现、定向推送获取推送id
     *
     * @param callback
     * @return
     */
    public Call<ResponseBody> userUmLogin(Map<String, String> paramHashMap, NetCallback<ResponseBody> callback) {
        // Unlike the neighbouring account calls, this one is callback-based, so the request starts
        // at once instead of waiting for a subscriber.
        String userUmLoginUrl = UrlUtils.getUserUrl("userpay/weather/userUmLogin");
        Call<ResponseBody> call = service.userUmLogin(userUmLoginUrl, paramHashMap);
        call.enqueue(new RetrofitCallback<ResponseBody>(callback));

        return call;
    }


    /**
     * 退出登陆
     */
    public Observable<Result<JsonObject>> userExitLogin(Map<String, String> paramHashMap) {
        // As with the other Observable account calls, the returned stream must be subscribed or no
        // logout request is made.
        String userExitLoginUrl = UrlUtils.getUserUrl("userpay/weather/userExitLogin");
        return service.userExitLogin(userExitLoginUrl, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注销用户
     *
     * @return
     */
    public Observable<Result<JsonObject>> userUnregister(Map<String, String> paramHashMap) {
        String userUnregisterUrl = UrlUtils.getUserUrl("userpay/weather/userUnRegister");
        return service.userUnRegister(userUnregisterUrl, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 用户登陆后获取用户信息
     *
     * @param callback
     * @return
     */
    public Call<UserBean> getUserInfo(Map<String, String> paramHashMap, NetCallback<UserBean> callback) {
        // The user info is parsed into UserBean, and the callback runs only after the asynchronous
        // request finishes.
        String userInfoUrl = UrlUtils.getUserUrl("userpay/weather/userInfo");
        Call<UserBean> call = service.getUserInfo(userInfoUrl, paramHashMap);
        call.enqueue(new RetrofitCallback<UserBean>(callback));
        return call;
    }

    /**
     * 修改用户昵称
     * @return
     */
    public Observable<Result<UpdateUserNameBean>> userUpdateName(Map<String, String> paramHashMap) {
        // Also uses the Observable style, so the caller must subscribe for the nickname change to
        // be sent.
        String userUpdateNameUrl = UrlUtils.getUserUrl("userpay/weather/userUpdateName");
        return service.userUpdateName(userUpdateNameUrl,paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取可用的VIP 充值面额
     *
     * @return
     */
    public Observable<Result<JsonObject>> getVipProductShow() {
        // The parameter map is built here with one fixed clientType entry, so callers cannot add
        // parameters to this request.
        HashMap<String, String> paramHashMap = Maps.newHashMapWithExpectedSize(1);
        paramHashMap.put("clientType", "3");
        String getVipProductShowUrl = UrlUtils.getUserUrl("userpay/weather/getVipProductShow");

        return service.getVipProductShow(getVipProductShowUrl, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * VIP 推广
     *
     * @param paramHashMap
     * @return
     */
    public Call<ResponseBody> vipPromotion(Map<String, String> paramHashMap, NetCallback<ResponseBody> callback) {
        String vipPromotionUrl = UrlUtils.getUserUrl("userpay/weather/vipPromotion");
        Call<ResponseBody> call = service.vipPromotion(vipPromotionUrl, paramHashMap);
        call.enqueue(new RetrofitCallback<ResponseBody>(callback));
        return call;
    }

    /**
     * 获取图标皮肤
     *
     * @param type
     */
    public Observable<Result<List<SkinDownloadInfo>>> getAppWidgetSkins(String type) {
        // type is passed to the service unchanged; the skin list comes back wrapped in a Result on
        // the main thread.
        return service.appWidgetSkins(type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取图标分组信息
     *
     * @return
     */
    public Observable<Result<List<SkinWidgetSettingInfo>>> getAppWidgetGroups() {
        // Takes no arguments; the request is fully defined by the service method.
        return service.appWidgetGroups()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取温度指数商品列表
     *
     * @param callback
     */
    public Call<WeatherRelateBean> getTemperatureOrder(NetCallback<WeatherRelateBean> callback) {
        // No parameters are sent; the request starts as soon as this method is called.
        Call<WeatherRelateBean> call = service.temperatureOrder();
        call.enqueue(new RetrofitCallback<WeatherRelateBean>(callback));
        return call;
    }

    /**
     * 获取空气指数产品列表
     *
     * @param callback
     */
    public Call<WeatherRelateBean> getAirOrder(NetCallback<WeatherRelateBean> callback) {
        // Same shape as getTemperatureOrder, differing only in the service method called.
        Call<WeatherRelateBean> call = service.getAirOrder();
        call.enqueue(new RetrofitCallback<WeatherRelateBean>(callback));
        return call;
    }


    /**
     * 上报天气被修改信息
     * @param paramHashMap
     * @param callback
     * @return
     */
    public Call<Object> commitWeatherFeedBack(Map<String, String> paramHashMap, NetCallback<Object> callback) {
        // Used by Reporter.reportWeather, which builds paramHashMap from its own field names and
        // passes a callback that ignores both outcomes.
        Call<Object> call = service.commitWeatherFeedBack(paramHashMap);
        call.enqueue(new RetrofitCallback<Object>(callback));
        return call;
    }


    /**
     * 天气动态场景展示
     *
     * @param callback
     * @return
     */
    public Call<List<BackgroundEntity>> weatherScenes(NetCallback<List<BackgroundEntity>> callback) {


        // Both arguments are fixed strings, so every call requests the same scene set and callers
        // cannot choose another.
        Call<List<BackgroundEntity>> call = service.weatherScenes("bgPreviewNew", "weather_banner_v3");
        call.enqueue(new RetrofitCallback<List<BackgroundEntity>>(callback));
        return call;
    }


    /**
     * 日出日落，月相月出月落数据
     *
     * @param urlString
     * @return
     */
    public Observable<Result<PhaseForGsonBean>> getMoonData(String urlString) {
        // urlString is the full request address supplied by the caller, so host and query come
        // from outside this class.
        return service.getMoonData(urlString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 月相接口
     * @param urlString
     * @param paramHashMap
     * @return
     */
    public Observable<Result<PhaseForGsonBean>> getGaoFenMoonData(String urlString, Map<String, String> paramHashMap) {
        // Like getMoonData but also passes a parameter map, with the caller again supplying the
        // full URL.
        return service.getGaoFenMoonData(urlString, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 获取天气雷达图
    public Observable<Result<RadarBean>> getGaoFenRadarData(String urlString,
                                                            Map<String, String> paramHashMap) {
        // Caller supplies both the URL and the parameters; the radar data is parsed into
        // RadarBean.
        return service.getGaoFenRadarData(urlString, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取辖区地址
     *
     * @param urlString
     * @param paramHashMap
     * @return
     */
    public Observable<Result<GaoFenLocationBean>> getGaoFenLocationBean(String urlString,
                                                                        Map<String, String> paramHashMap) {
        // Same pattern as the other caller-URL methods: only the scheduler pair is added here.
        return service.getGaoFenLocationBean(urlString, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 获取40日天气预报
    public Observable<Result<FortyWeatherForGsonBean>> getFortyWeatherBean(
            Map<String, String> paramHashMap) {
        // Unlike the other forty-day method below, no URL is passed, so the address comes from the
        // service method.
        return service.getFortyWeatherBean(paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    // 获取40日天气预报（高分）
    public Observable<Result<GaoFen40ForGsonBean>> getGaoFen40ForGsonBean(String urlString,
                                                                          Map<String, String> paramHashMap) {
        // The caller-supplied URL variant; the reply parses into GaoFen40ForGsonBean rather than
        // FortyWeatherForGsonBean.
        return service.getGaoFen40ForGsonBean(urlString, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 获取城市
    public Observable<Result<SearchCityNameEntity>> getSearchCityBean(String urlString, Map<String, Object> paramHashMap) {
        // This map takes Object values, unlike the String maps of most methods, so values other
        // than strings can be placed in it.
        return service.getSearchCityBean(urlString, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 落区接口
     * @param urlString
     * @param paramHashMap
     * @return
     */
    public Observable<Result<NowCastingBean>> getGaoFenNowCasting(String urlString, Map<String, Object> paramHashMap) {
        // Also takes an Object-valued map and a caller-supplied URL.
        return service.getGaoFenNowCasting(urlString, paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    // 获取城市（同步）
    public SearchCityLonlatEntity getSearchCityBeanExecute(String urlString,Map<String,Object> paramHashMap)
    {
        // Blocking variant: execute runs the request on the calling thread, so this must be called
        // off the Android main thread.
        Call<SearchCityLonlatEntity> call =  service.getSearchCityBeanExecute(urlString,paramHashMap);
        try {
            Response<SearchCityLonlatEntity> response = call.execute();
            // A non-2xx status and any thrown exception both yield null; a successful response may
            // also carry a null body.
            if(response.isSuccessful())
            {
                return response.body();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 获取天气数据 HeWeather6Entitys
     * @param hashMap
     * @return
     */
    public Observable<Result<HeWeather6Entitys>> findHeCityBean(Map<String,String> hashMap)
    {
        // Observable counterpart of findHeCityBeanExecute below, taking the same map.
        return service.findHeCityBean(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Blocking counterpart of findHeCityBean: the same map is sent, but the body is returned
     * directly, or null on a non-2xx status or an exception.
     */
    public HeWeather6Entitys findHeCityBeanExecute(Map<String,String> hashMap)
    {
        Call<HeWeather6Entitys> call =  service.findHeCityBeanExecute(hashMap);

        try {
            Response<HeWeather6Entitys> response = call.execute();
            if(response.isSuccessful())
            {
                return response.body();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 高分一体机获取天气数据 AllWeatherGaoFenBean
     * @param urlString
     * @param hashMap
     * @return
     */
    public AllWeatherGaoFenBean getGaoFenAllWeather(String urlString,Map<String,String> hashMap)
    {
        // Blocks the calling thread; returns the parsed body, or null when the status is not 2xx
        // or an exception is thrown.
        Call<AllWeatherGaoFenBean> call =  service.getGaoFenAllWeather(urlString,hashMap);

        try {
            Response<AllWeatherGaoFenBean> response = call.execute();
            if(response.isSuccessful())
            {
                return response.body();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return null;
    }


    /**
     * 请求天气预报数据
     * @param paramsMap
     * @return
     */
    public String requestWeather(Map<String,String> paramsMap)
    {
        // json is never reassigned, so every path that does not return the body text returns null.
        String json = null;
        Call<ResponseBody> call =  service.requestWeather(paramsMap);

        try {

            Response<ResponseBody> response = call.execute();
            if(response.isSuccessful())
            {
                // string() reads the whole body into memory and consumes it; an exception thrown
                // while reading is handled by the catch below.
                return response.body().string();
            }
            else
            {
                // A non-2xx status is recorded as an analytics event whose label ends with the
                // code, for example 503, and the method then falls through to return null.
                UmengUtils.onEvent(BaseApplication.getContext(),"RequestServerWeather_Fail","Fail","请求失败网络响应码 "+response.code());
            }
        }
        catch (Exception e)
        {
            // An exception is recorded twice: once as the same failure event with a fixed label,
            // and once as an error report whose text includes the throwable detail.
            UmengUtils.onEvent(BaseApplication.getContext(),"RequestServerWeather_Fail","Fail","请求异常");
            UmengUtils.reportError(BaseApplication.getContext(),"请求天气异常："+ MyExceptionHandler.getThrowableDetail(e));

        }
        return json;

    }



    /**
     * 获取服务器配置信息
     * @param callback
     * @return
     */
    public Call<ResponseBody> getConfig(Map<String,String> paramHashMap, BaseApiServiceHelperWithTime.NetCallback<ResponseBody> callback)
    {
        // Uses the callback types of BaseApiServiceHelperWithTime rather than
        // BaseApiServiceHelper, so the callback passed in must be of that class.
        Call<ResponseBody> call = service.getConfig(paramHashMap);
        call.enqueue(new BaseApiServiceHelperWithTime.RetrofitCallback<ResponseBody>(callback));
        return call;
    }



    /**
     * 获取服务器配置信息（备用）
     * @param callback
     * @return
     */
    public Call<ResponseBody> getConfigBackups(Map<String,String> paramHashMap, BaseApiServiceHelperWithTime.NetCallback<ResponseBody> callback)
    {
        // Same shape as getConfig but calls the backup service method; choosing when to use it is
        // left to the caller.
        Call<ResponseBody> call = service.getConfigBackups(paramHashMap);
        call.enqueue(new BaseApiServiceHelperWithTime.RetrofitCallback<>(callback));
        return call;
    }

    /**
     * 彩云天气API
     * @param urlString
     * @param hashMap
     * @return
     */
    public CaiYunWeatherBean getCaiYunWeatherData(String urlString, Map<String, Object> hashMap)
    {
        // Blocks the calling thread; returns the parsed body, or null on a non-2xx status or an
        // exception.
        Call<CaiYunWeatherBean> call = service.getCaiYunWeatherData(urlString, hashMap);
        try{
            Response<CaiYunWeatherBean> response = call.execute();
            if (response.isSuccessful())
            {
                return response.body();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 发送今日头条激活参数
     *
     * @param paramHashMap
     * @param callback
     * @return
     */
    public Call<ResponseBody> getConfigBackups(Map<String,Object> paramHashMap, BaseApiServiceHelper.NetCallback<ResponseBody> callback)
    {
        // This overload of getConfigBackups is selected by its Map<String,Object> and
        // BaseApiServiceHelper callback types, and sends the activation report through
        // service.TouTiaoReportActivate rather than a config request.
        Call<ResponseBody> call = service.TouTiaoReportActivate(paramHashMap);
        call.enqueue(new BaseApiServiceHelper.RetrofitCallback<>(callback));
        return call;
    }


    /**
     * 获取天气动态场景
     * @param callback
     * @return
     */
    public Call<WeatherScenesBean> getWeatherScenes(Map<String,String> paramHashMap, BaseApiServiceHelper.NetCallback<WeatherScenesBean> callback)
    {
        // The diamond infers RetrofitCallback<WeatherScenesBean> from the callback parameter.
        Call<WeatherScenesBean> call = service.getWeatherScenes(paramHashMap);
        call.enqueue(new BaseApiServiceHelper.RetrofitCallback<>(callback));
        return call;
    }

    /**
     * 用户替换情景模式
     *
     * @param callback
     * @return
     */
    public Call<ResponseBody> replaceWeatherScenes(Map<String, String> paramHashMap, final BaseApiServiceHelper.NetCallback<ResponseBody> callback) {
        Call<ResponseBody> call = service.replaceWeatherScenes(paramHashMap);
        call.enqueue(new BaseApiServiceHelper.RetrofitCallback<ResponseBody>(callback));
        return call;
    }


    /**
     * 生活指数
     * @return
     */
    public LifeSuggestionsBean getLifeSuggestions()
    {
        // Blocks the calling thread and sends no parameters; null means a failed status or an
        // exception.
        Call<LifeSuggestionsBean> call = service.getLifeSuggestions();
        try {
            Response<LifeSuggestionsBean> response = call.execute();
            if(response.isSuccessful())
            {
                return response.body();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 进入基础模式
     * @param params
     * @return
     */
    public Call<ResponseBody> enterBasicModel(Map<String,String> params,BaseApiServiceHelper.NetCallback<ResponseBody> callback)
    {
        // Callback-based, so the request starts immediately and the returned Call can be
        // cancelled.
        Call<ResponseBody> call = service.enterBasicModel(params);
        call.enqueue(new BaseApiServiceHelper.RetrofitCallback<>(callback));
        return call;
    }


    /**
     * 获取用户反馈意见
     * @param params
     * @return
     */
    public Observable<Result<List<FeedBackBean>>> getFeedBackReply(Map<String,String> params){
       // A failed request arrives as a Result carrying an error, not as a null list.
       return service.getFeedBackReply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 获取模块中的内容
     * @return
     */
    public Observable<Result<FunctionModuleBean>> getAppFunctionModule(Map<String,String> params){
        // The caller's params are sent as given; the module content parses into
        // FunctionModuleBean.
        return service.getAppFunctionModule(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取 联盟集成广告内容
     * @return
     */
    public Observable<Result<FindModuleBean>> getAdWallXmlAd(){
        // No parameters; this and the Sina variant below differ only in the service method called.
        return service.getAdWallXmlAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取 新浪 联盟集成广告内容
     * @return
     */
    public Observable<Result<FindModuleBean>> getSinaAdWallXmlAd(){
        return service.getSinaAdWallXmlAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据经纬度获取城市
     * @param urlString
     * @param hashMap
     * @param callback
     * @return
     */
    public Call<SearchCityLonlatEntity> getCityByLonlat(String urlString , Map<String,Object> hashMap,NetCallback<SearchCityLonlatEntity> callback){
        // Returns the same SearchCityLonlatEntity type as getSearchCityBeanExecute but through a
        // different service method, asynchronously via the callback.
        Call<SearchCityLonlatEntity> call = service.getCityByLonlat(urlString,hashMap);
        call.enqueue(new RetrofitCallback<SearchCityLonlatEntity>(callback));
        return call;
    }

}
