/*
 * Offers three interstitial kinds as radio choices, with the first checked at start. On the load
 * button it writes the typed id into the slot field that kind reads, sets defaultAd to match and
 * lets TestSimpleScreen run the load. The order of NAMES must match the case numbers in onClick:
 * choice i has index i.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.view.View;

import com.lu.figerflyads.R;
import com.lu.figerflyads.bean.AdParameter;

/**
 * Test screen of the tab (interstitial) ads: loads one id of the chosen source and kind.
 */
public class TestAdTableScreenSetActivity extends TestSimpleScreen {
    private static final String[] NAMES = {"广点通模板插屏", "穿山甲新模板插屏", "穿山甲自渲染插屏"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < NAMES.length; i++) {
            addChoice(i, NAMES[i], i == 0);
        }
        // Only the load button is registered here; the base class wires the back button.
        findViewById(R.id.bt_test_load).setOnClickListener(this);
    }

    @Override
    protected String getShowTitle() {
        return "插屏广告测试";
    }

    @Override
    public void onClick(View v) {
        // super closes the screen on the back button.
        super.onClick(v);
        if (v.getId() == R.id.bt_test_load) {
            AdParameter adParameter = new AdParameter();
            adParameter.showType = AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
            adParameter.locationName = getShowTitle();
            switch (getCheckedIndex()) {
                case 1:
                    adParameter.touTiaoFullMdId = getTestId();
                    adParameter.defaultAd = AdParameter.Ad_Type.TABLE_SPLASH_AD_TOUTIAO_NEW;
                    break;
                case 2:
                    adParameter.touTiaoTableCodeId = getTestId();
                    adParameter.defaultAd = AdParameter.Ad_Type.CUSTOM_TABLE_SPLASH_AD_TOUTIAO;
                    break;
                // Index 0 lands here, and so does -2 when nothing is checked, both as the GDT
                // template kind.
                default:
                    adParameter.GdtTemplatePosId = getTestId();
                    adParameter.defaultAd = AdParameter.Ad_Type.TABLE_SPLASH_AD_GDT;
                    break;
            }
            loadTestAd(adParameter);
        }
    }
}
