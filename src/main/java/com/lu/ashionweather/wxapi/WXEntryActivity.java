/*
 * Receives WeChat SDK responses through UMeng's callback activity and turns an accepted login
 * authorisation into events on the "WX_LOGIN_MESSAGE" bus. An accepted auth response posts code 1
 * and attaches a UMAuthListener to mWxHandler; that listener later posts code 3 with the access
 * token and openid, or code 2 on failure. Cancel and start post nothing, so subscribers get no
 * event when the user cancels.
 */
package com.lu.ashionweather.wxapi;

import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.associator.login.WXLogin;
import com.lu.ashionweather.bean.WxLoginEntryBean;
import com.lu.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.Map;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp resp){
        //微信登陆
        wxLoginSetAuthListener(resp);
        // The login check runs first so the auth listener is already set on mWxHandler when the
        // superclass handles the same response.
        super.onResp(resp);
    }

    /**
     * 微信登陆
     */
    private void wxLoginSetAuthListener(BaseResp resp) {
        // Any other error code or response type, such as a share result, is left to the superclass
        // alone.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK&&resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth_resp = (SendAuth.Resp) resp;
            //用于判断当前接收的回调数据是否是登陆使用
            if (auth_resp.state != null && auth_resp.state.startsWith("WX_LOGIN")) {
                LogUtil.i("微信登录 用户授权允许微信登录");
                LiveEventBus.get("WX_LOGIN_MESSAGE", WxLoginEntryBean.class).post(new WxLoginEntryBean(1));
                //设置友盟Auth回调监听
                mWxHandler.setAuthListener(getAuthListener());
            }
        }
    }



    /**
     * Auth微信授权回调
     *
     */
    private UMAuthListener getAuthListener() {
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Both values are required; if either is empty or missing, failure code 2 is
                // posted instead of the data.
                String access_token = data.get("access_token");
                String open_id = data.get("openid");
                if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(open_id)) {
                    LogUtil.i("微信登录 获取access_token失败 发送消息");
                    //不上报access_token本身，只标明是否为空
                    WXLogin.wxLoginErrorEvent("获取AccessToken回调成功，解析数据为空: " + open_id + ".." + (TextUtils.isEmpty(access_token) ? access_token : "***"));
                    LiveEventBus.get("WX_LOGIN_MESSAGE", WxLoginEntryBean.class).post(new WxLoginEntryBean(2));
                    return;
                }
                // Code 3 is the only event that carries the token and openid.
                WxLoginEntryBean wxLoginEntryBean = new WxLoginEntryBean(3);
                wxLoginEntryBean.setAccess_token(access_token);
                wxLoginEntryBean.setOpenid(open_id);
                LogUtil.i("微信登录 获取access_token成功 发送消息");
                LiveEventBus.get("WX_LOGIN_MESSAGE", WxLoginEntryBean.class).post(wxLoginEntryBean);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtil.i("微信登录 获取access_token失败2 发送消息");
                WXLogin.wxLoginErrorEvent("获取AccessToken失败回调");
                LiveEventBus.get("WX_LOGIN_MESSAGE", WxLoginEntryBean.class).post(new WxLoginEntryBean(2));
            }

            // No event is posted here, so subscribers waiting for a login result hear nothing on
            // cancel.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        };
        return authListener;
    }
}
