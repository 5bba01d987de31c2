/*
 * Hides the choice list and shows the Pangle SDK version and whether it initialized. On load it
 * builds a full-screen splash request with the typed id as touTiaoCodeId and runs it through
 * TestSimpleScreen.loadTestAd.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lu.figerflyads.R;
import com.lu.figerflyads.bean.AdParameter;

/**
 * Test screen of the Pangle (Toutiao) SDK: its state and version, and one splash id loaded.
 */
public class TestAdToutiaoActivity extends TestSimpleScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getChoices().setVisibility(View.GONE);
        // Read once in onCreate; a load later replaces this line with its status.
        setInfo("SDK版本：" + TTAdSdk.getAdManager().getSDKVersion() + "  初始化：" + TTAdSdk.isInitSuccess());
        findViewById(R.id.bt_test_load).setOnClickListener(this);
    }

    @Override
    protected String getShowTitle() {
        return "头条广告测试";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_test_load) {
            AdParameter adParameter = new AdParameter();
            adParameter.showType = AdParameter.Ad_Show_Type.OPEN_SCREEN_AD;
            adParameter.isFullAd = true;
            adParameter.touTiaoCodeId = getTestId();
            adParameter.defaultAd = AdParameter.Ad_Type.OPEN_SCREEN_AD_TOUTIAO;
            loadTestAd(adParameter);
        }
    }
}
