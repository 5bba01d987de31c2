/*
 * Builds a WeChat PayReq from the server order's fields and sends it through the WeChat open SDK.
 * Only setup failures are reported here.
 */
package com.lu.pay.wxpay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lu.pay.interfaces.OnPaySucessListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat pay of an order; the answer comes back through WXPayEntryActivity's broadcast. */
public class WxPay {
    /**
     * Must be set before pay. The same id creates the API, registers the app and goes into the
     * request.
     */
    public static String APP_ID;

    public void pay(Activity activity, JsonObject order, OnPaySucessListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        if (!api.isWXAppInstalled()) {
            listener.onPayError("未安装微信，无法使用微信支付");
            return;
        }
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = string(order, "partnerId");
        req.prepayId = string(order, "prepayId");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = string(order, "nonceStr");
        req.timeStamp = string(order, "timeStamp");
        req.sign = string(order, "sign");
        if (!api.sendReq(req)) {
            listener.onPayError("微信支付请求失败");
        }
    }

    /**
     * Missing keys become empty strings, so an incomplete order still builds a request.
     */
    private static String string(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
