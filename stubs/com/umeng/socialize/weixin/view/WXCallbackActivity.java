/*
 * Stands in for the Umeng share SDK's WeChat callback screen
 * (com.umeng.socialize.weixin.view.WXCallbackActivity). WeChat is not installed here, so no
 * answer arrives; an answer handed in (onResp) reaches the handler's listener as cancelled, since
 * no access token can be fetched without WeChat.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    public static class WeixinHandler {
        private UMAuthListener authListener;

        public void setAuthListener(UMAuthListener listener) {
            authListener = listener;
        }

        void onResp(BaseResp resp) {
            if (authListener != null) {
                authListener.onCancel(SHARE_MEDIA.WEIXIN, 0);
            }
        }
    }

    protected WeixinHandler mWxHandler = new WeixinHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity closes without reading its intent, whereas Umeng's callback activity first
        // passes the WeChat intent to the WeChat API.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        mWxHandler.onResp(resp);
        finish();
    }
}
