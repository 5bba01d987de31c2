/*
 * Runs the WeChat sign-in flow. toLogin puts one static LiveEventBus observer on WX_LOGIN_MESSAGE,
 * then sends an OpenSDK authorization request. Messages posted on that channel drive the rest.
 * Type 1 shows the loading dialog. Type 3 carries the access token and openid, which are used to
 * fetch the WeChat profile, parse it into a WxLoginUserBean and post it to the app backend. The
 * backend reply is decrypted and saved through UserUtils before iLogin hears of success. Any
 * failed step records an analytics event and ends in wxLoginFaile.
 */
package com.lu.ashionweather.associator.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.WxLoginEntryBean;
import com.lu.ashionweather.bean.WxLoginUserBean;
import com.lu.ashionweather.dialog.CustomLoadingDialog;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.UserUtils;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.autoupdate.utils.GsonUtil;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.EncryptUtils;
import com.lu.pay.Utils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.SystemConfigure;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * description: 登录封装在这里
 */
public class WXLogin implements LifecycleObserver {

    /**
     * Tag placed at the front of the authorization request's state value.
     */
    public static final String WX_LOGIN = "WX_LOGIN";
    /**
     * LiveEventBus channel that carries WxLoginEntryBean messages to the observer set up in
     * registerObserve.
     */
    public static final String WX_LOGIN_MESSAGE = "WX_LOGIN_MESSAGE";
    private Context context;
    private LifecycleOwner lifecycleOwner;
    /**
     * Told of success and failure; when null, results only update the dialog and the saved user
     * data.
     */
    private ILogin iLogin;
    /**
     * Static, so it is shared by every WXLogin instance; because registerObserve removes the old
     * one first, only the latest observer stays on the channel.
     */
    private static Observer observer;
    /**
     * Created lazily on the first type-1 message and reused after that.
     */
    private CustomLoadingDialog loadingDialog;

    public WXLogin(Context context, LifecycleOwner lifecycleOwner, Login iLogin) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.iLogin = iLogin;
    }


    /**
     * The observer is registered before the request goes out so that messages posted in answer to
     * it find a listener. Without WeChat installed, no request is sent, but the observer stays
     * until the next toLogin or a type 2, 3 or 4 message.
     */
    public void toLogin() {
        registerObserve();
        sendAuthRequest();
    }

    /**
     * 注册观察者，观察登录流程！！！
     */
    private void registerObserve() {
        // Removes an observer left by an earlier toLogin, even one from another instance, so one
        // message cannot start two flows.
        if (observer != null) {
            LiveEventBus.get(WX_LOGIN_MESSAGE, WxLoginEntryBean.class).removeObserver(observer);
        }
        observer = new Observer<WxLoginEntryBean>() {
            @Override
            public void onChanged(WxLoginEntryBean wxLoginEntryBean) {
                // Null payloads and unlisted types are ignored, and the observer stays registered.
                if (wxLoginEntryBean != null) {
                    if (wxLoginEntryBean.getMsgType() == 1) {
                        LogUtil.i("微信登录 接收到显示加载动画消息");
                        //开始登录
                        showLoadingDialog();
                        // Records the authorization as an analytics event.
                        UmengUtils.onEvent(BaseApplication.getContext(), "Weixin_AuthorizedLogin");
                    } else if (wxLoginEntryBean.getMsgType() == 2) {
                        LogUtil.i("微信登录 接收到获取token失败消息");
                        // The token could not be fetched: unregister, then hide the dialog and
                        // report failure to iLogin.
                        LiveEventBus.get(WX_LOGIN_MESSAGE, WxLoginEntryBean.class).removeObserver(observer);
                        observer = null;
                        //登录失败
                        wxLoginFaile();
                    } else if (wxLoginEntryBean.getMsgType() == 4) {
                        //用户取消授权
                        LogUtil.i("微信登录 接收到用户授权微信取消登录消息");
                        // A cancel only unregisters; neither iLogin nor the loading dialog is
                        // touched here.
                        LiveEventBus.get(WX_LOGIN_MESSAGE, WxLoginEntryBean.class).removeObserver(observer);
                        observer = null;
                    } else if (wxLoginEntryBean.getMsgType() == 3) {
                        //获取微信信息成功！！！
                        LogUtil.i("微信登录 接收到获取token成功消息");
                        // Unregister before fetching user info, so a repeated type-3 message
                        // cannot start a second fetch. Types 2 and 4 also unregister; the next
                        // registerObserve clears the rest.
                        LiveEventBus.get(WX_LOGIN_MESSAGE, WxLoginEntryBean.class).removeObserver(observer);
                        observer = null;
                        getWxUserInfo(wxLoginEntryBean);
                    }
                }
            }
        };
        // observeForever is not tied to any lifecycle. The observer stays until it is removed in
        // registerObserve or on type 2, 3 or 4.
        LiveEventBus.get(WX_LOGIN_MESSAGE, WxLoginEntryBean.class).observeForever(observer);
    }

    /**
     * Shared end of every failure path: it hides the dialog only if it is showing, then calls
     * wxLoginFailer when a listener is set.
     */
    private void wxLoginFaile() {
        hideLoadingDialog();
        if (iLogin != null) {
            iLogin.wxLoginFailer();
        }
    }

    /**
     * 向微信发起第一次请求，获取code
     */
    private void sendAuthRequest() {
        // The third argument turns on the SDK signature check; registerApp must run before
        // sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstant.Constant.WX_App_key_Id, true);
        api.registerApp(AppConstant.Constant.WX_App_key_Id);
        //判断用户是否安装了微信
        if (!api.isWXAppInstalled()) {
            // Returns without sending a request and without any callback to iLogin.
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        //作用域，这是应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo";
        // The state is "WX_LOGIN" followed by the current time in milliseconds, so each request
        // carries a distinct value.
        req.state = WX_LOGIN + System.currentTimeMillis();
        api.sendReq(req);
    }


    //开始微信后台登录
    private void userWxLogin(WxLoginUserBean wxLoginUserBean) {
        LogUtil.i("微信登录 开始微信登录 后台");
        // Only the unionid from the profile goes into the parameters; UserUtils.getEncryptParam
        // encrypts the map before it is sent.
        HashMap hashMap = getLoginParams(wxLoginUserBean.getNickName(), wxLoginUserBean.getUnionId());
        FingerFlyApiServiceHelper.get().userWxLogin(UserUtils.getEncryptParam(hashMap),
                new BaseApiServiceHelper.NetCallback<ResponseBody>() {
                    @Override
                    public void success(ResponseBody responseBody) {
                        //请求成功！！
                        String result = null;
                        try {
                            // string() reads the body only once, so later steps use this copy.
                            String responseBodyStr = responseBody.string();
                            if (BaseApplication.isDebug()) {
                                LogUtil.i("微信登录 返回后台用户信息 " + responseBodyStr);
                            }
                            if (!TextUtils.isEmpty(responseBodyStr)) {
                                JSONObject jsonObject = new JSONObject(responseBodyStr);
                                if (jsonObject.has("resultStatus")) {
                                    int resultStatus = jsonObject.getInt("resultStatus");
                                    // Success needs resultStatus 1 and a resultMsg field.
                                    // resultMsg is AES-encrypted, and its decrypted JSON is the
                                    // user record that gets saved. Every other shape sets result
                                    // and falls through to the failure handling after the try
                                    // block.
                                    if (resultStatus == 1) {
                                        if (jsonObject.has("resultMsg")) {
                                            String resultMsg = jsonObject.getString("resultMsg");
                                            String json = EncryptUtils.decryptAES(resultMsg, "YOUR_AES_KEY", false);
                                            if (BaseApplication.isDebug()) {
                                                LogUtil.i("微信登录 返回用户信息 解密：" + json);
                                            }
                                            // Saves the WeChat profile, the decrypted user record
                                            // and the login type; the steps below run after these
                                            // saves.
                                            UserUtils.saveWxUser(GsonUtil.toJson(wxLoginUserBean));
                                            UserUtils.saveUserMessage(json);
                                            UserUtils.saveUserLoginType(AppConstant.Constant.LOGIN_WX);
                                            //日常记录登录用户
                                            Utils.addLogin(MyApplication.getContextObject(), "" + UserInfo.User_Id);
                                            //登录成功后 直接置false
                                            com.lu.AppConstant.StaticVairable.isVipLogOut = false;
                                            //会员登录后刷新通知栏服务
                                            if (UserInfo.IS_VIP && SkinUtils.isExpires) {
                                                // The notification service is refreshed only when
                                                // both UserInfo.IS_VIP and SkinUtils.isExpires are
                                                // true.
                                                NotificationUtils.updateNotifiService();
                                            }
                                            hideLoadingDialog();
                                            if (iLogin != null) {
                                                iLogin.wxLoginSuccess();
                                            }
                                            UmengUtils.onEvent(BaseApplication.getContext(), "Weixin_BackendSuccess");
                                            // The return skips the failure handling below.
                                            return;
                                        }
                                        result = "请求失败";
                                    } else {
                                        result = "请求失败";
                                    }
                                } else {
                                    result = "请求失败";
                                }
                            } else {
                                result = "返回值为空";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, such as bad JSON or a failed decrypt, gives this
                            // reason.
                            result = "解析数据异常";
                        }
                        LogUtil.i("微信登录 微信登录后台 接口成功 解析失败了");
                        // Reached for every outcome that is not a success. For example, the body
                        // {"resultStatus":0} records "请求失败" in the event and then calls the
                        // failure callback.
                        wxLoginErrorEvent("请求后台用户数据回调成功 解析失败：" + result);
                        wxLoginFaile();
                    }

                    @Override
                    public void fail(String message) {
                        //请求失败！！
                        LogUtil.i("微信登录 微信登录后台 失败了" + message);
                        wxLoginErrorEvent("请求后台用户数据失败: " + message);
                        wxLoginFaile();
                    }
                });
    }

    /**
     * For unionid "u1" the map holds version code, version name, userName "wx", unionid "u1",
     * client "Android", os as manufacturer_model, OS version and device id: seven entries in a map
     * sized for eight.
     */
    private static HashMap<String, String> getLoginParams(String name, String unionId) {
        HashMap<String, String> hashMap = Maps.newHashMapWithExpectedSize(8);
        hashMap.put("version", com.lu.ashionweather.utils.Utils.getVersionCode(MyApplication.getContextObject()) + "");
        hashMap.put("versionName", com.lu.ashionweather.utils.Utils.getVersionName(MyApplication.getContextObject()));
        //默认传输  wx
        hashMap.put("userName", "wx");
        hashMap.put("unionid", unionId);
        hashMap.put("client", "Android");
        hashMap.put("os", SystemConfigure.getInstance().getMobileFactureName() + "_" + SystemConfigure.getInstance().getMobileName());
        hashMap.put("osVer", SystemConfigure.getInstance().getMobileVersion());
        hashMap.put("deviceID", DeviceUtil.getDeviceId());
        return hashMap;
    }

    private void getWxUserInfo(WxLoginEntryBean wxLoginEntryBean) {
        LogUtil.i("微信登录 开始获取 微信用户数据");
        HashMap hashMap = Maps.newHashMapWithExpectedSize(2);
        // The token and openid come from the type-3 message and are used to fetch the WeChat user
        // profile.
        hashMap.put("access_token", wxLoginEntryBean.getAccess_token());
        hashMap.put("openid", wxLoginEntryBean.getOpenid());
        FingerFlyApiServiceHelper.get().getWxUserInfo(hashMap, new BaseApiServiceHelper.NetCallback<ResponseBody>() {
            @Override
            public void success(ResponseBody responseBody) {
                try {
                    String wxUserInfo = responseBody.string();
                    // A null result means analysisWxInfo has already recorded why, so only the
                    // failure callback remains.
                    WxLoginUserBean wxLoginUserBean = analysisWxInfo(wxUserInfo);
                    if (wxLoginUserBean != null) {
                        userWxLogin(wxLoginUserBean);
                        return;
                    }
                } catch (Exception e) {
                    // Exceptions while reading the body land here and also end in wxLoginFaile
                    // below.
                    wxLoginErrorEvent("解析微信用户数据异常");
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("微信登录 异常了 " + MyExceptionHandler.getThrowableDetail(e));
                    }
                }
                //解析失败  回调到失败模块
                LogUtil.i("微信登录 获取 微信用户数据 成功 解析失败");
                wxLoginFaile();
            }

            @Override
            public void fail(String message) {
                LogUtil.i("微信登录 获取 微信用户数据 失败" + message);
                wxLoginErrorEvent("获取微信用户数据失败");
                wxLoginFaile();
            }
        });
    }


    /**
     * Parses the profile JSON into a WxLoginUserBean, or returns null after recording the reason.
     * For example, {"unionid":"","nickname":"a","headimgurl":"b"} reports "unionId 值为空". A reply
     * with no nickname or headimgurl throws from getString, so the default reason "解析异常了" is
     * reported.
     */
    private WxLoginUserBean analysisWxInfo(String wxUserInfo) {
        String errorCode = "解析异常了";
        try {
            if (BaseApplication.isDebug()) {
                LogUtil.i("微信登录 获取 微信用户数据：" + wxUserInfo);
            }
            if (!TextUtils.isEmpty(wxUserInfo)) {
                JSONObject data = new JSONObject(wxUserInfo);
                if (data.has("unionid")) {
                    String unionId = data.getString("unionid");
                    String nickName = data.getString("nickname");
                    String iconUrl = data.getString("headimgurl");
                    if (!TextUtils.isEmpty(unionId)) {
                        WxLoginUserBean wxLoginUserBean = new WxLoginUserBean();
                        wxLoginUserBean.setUnionId(unionId);
                        wxLoginUserBean.setIconUrl(iconUrl);
                        wxLoginUserBean.setNickName(nickName);
                        return wxLoginUserBean;
                    } else {
                        errorCode = "unionId 值为空";
                    }
                } else {
                    errorCode = "返回值 不包含 unionId";
                }
            } else {
                errorCode = "返回微信用户值为空";
            }
        } catch (Exception e) {
            //解析异常时沿用默认错误信息上报
        }
        wxLoginErrorEvent("获取微信用户数据回调成功 解析失败 " + errorCode);
        return null;
    }

    /**
     * One dialog, built with the constructor's context, is reused for every show.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(context);
        }
        loadingDialog.showLoading();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Static, so it can be called without an instance; records the failure analytics event with
     * the reason under FailedPosition.
     */
    public static void wxLoginErrorEvent(String error) {
        //失败时触发
        UmengUtils.onEvent(BaseApplication.getContext(), "Weixin_LoadFailed", "FailedPosition", error);

    }

}
