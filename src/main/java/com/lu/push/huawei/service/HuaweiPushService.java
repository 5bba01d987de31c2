/*
 * Takes each new HMS push token, logs it only when BaseApplication is in debug, and stores it as
 * the registration id in ManufacturerPush.
 */
package com.lu.push.huawei.service;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.lu.base.BaseApplication;
import com.lu.push.ManufacturerPush;
import com.lu.utils.LogUtil;

/**
 * @ Description： 华为推送的Service HuaweiPushService.java
 **/
public class HuaweiPushService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        if (BaseApplication.isDebug())
            LogUtil.i("华为推送 regId:" + token);
        // An empty or null token is skipped, so the previously stored regId stays in place.
        if (!TextUtils.isEmpty(token))
            ManufacturerPush.getInstance().setRegId(token);
    }
}
