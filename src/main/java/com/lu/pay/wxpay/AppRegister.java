/*
 * Broadcast receiver that, for any intent it gets, creates an IWXAPI with a null app id and then
 * registers WxPay.APP_ID with it.
 */
package com.lu.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @ Description： 注册微信 AppRegister.java
 **/
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WxPay.APP_ID);
    }
}
