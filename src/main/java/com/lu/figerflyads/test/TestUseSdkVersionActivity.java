/*
 * Builds one multi-line text that lists several SDK versions plus the app channel name, and shows
 * it in a single text view. Some versions are read from the libraries at run time, while others
 * are fixed strings written here. A few entries appear only under a condition: a non-null ad
 * manager or Tanx instance, a device matched by DeviceUtil.isPhone, a location client that builds
 * without error, or Android 10 and above.
 */
package com.lu.figerflyads.test;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.alimm.tanx.ui.TanxSdkManager;
import com.amap.api.location.AMapLocationClient;
import com.baidu.mobads.sdk.api.AdSettings;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SolarEngineUtils;
import com.lu.utils.SystemConfigure;
import com.qq.e.comm.managers.status.SDKStatus;
import com.umeng.umverify.UMVerifyHelper;

public class TestUseSdkVersionActivity extends TestBaseActivity {

    private TextView tvSdkVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvSdkVersion = findViewById(R.id.tv_sdk_version);
        setSdkVersion();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_use_sdkversion;
    }

    private void setSdkVersion() {
        // Each entry is appended as a label, a value and a newline, so the finished text ends with
        // a newline after the channel line.
        StringBuffer sdkVersionBuffer = new StringBuffer();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // If the ad manager is null, its line is left out instead of the call throwing.
        if (ttAdManager != null) {
            sdkVersionBuffer.append("头条广告SDK：" + ttAdManager.getSDKVersion() + "\n");
        }
        sdkVersionBuffer.append("广点通广告SDK：" + SDKStatus.getIntegrationSDKVersion() + "\n");
        sdkVersionBuffer.append("百度广告SDK：" + AdSettings.getSDKVersion() + "\n");
        TanxSdkManager tanxSdkManager = TanxSdkManager.getInstance();
        if (tanxSdkManager != null) {
            sdkVersionBuffer.append("TanXSDK：" + tanxSdkManager.getSDKVersion() + "\n");
        }
        if (DeviceUtil.isPhone(new String[]{"huawei", "honor"})) {
            // This version, like the other literal ones below, is a fixed string, so it changes
            // only when this code is edited.
            sdkVersionBuffer.append("华为广告 SDK：13.4.77.300\n");
        }
        sdkVersionBuffer.append("友盟推送SDK：6.7.1\n");
        sdkVersionBuffer.append("友盟分享SDK：7.3.5\n");
        sdkVersionBuffer.append("友盟一键登录SDK：" + UMVerifyHelper.getUVerifyVersion() + "\n");
        sdkVersionBuffer.append("VIVO推送SDK：3.0.0.7\n");
        sdkVersionBuffer.append("巨量引擎归因 SDK：2.0.0\n");
        sdkVersionBuffer.append("汇量云热力引擎 SDK：" + SolarEngineUtils.getSdkVersion() + "\n");
        // Building the location client can throw. Any exception is swallowed, so only the location
        // line is dropped and the rest of the list is kept.
        try {
            AMapLocationClient mLocationClient = new AMapLocationClient(BaseApplication.getContext());
            sdkVersionBuffer.append("高德定位SDK：" + mLocationClient.getVersion() + "\n");
        } catch (Exception e) {
        }
        // Build.VERSION_CODES.Q is API level 29 (Android 10); on older devices the OAID line is
        // left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sdkVersionBuffer.append("OAID SDK：" + MdidSdkHelper.SDK_VERSION_CODE + "\n");
        }
        sdkVersionBuffer.append("app渠道号：" + SystemConfigure.getInstance().getChannelName(getApplicationContext()) + "\n");
        tvSdkVersion.setText(sdkVersionBuffer.toString());
    }

    @Override
    protected String getShowTitle() {
        return "使用SDK版本号";
    }
}
