/*
 * Hides the choices, the id field and the load button, leaving only the info line. It shows the
 * static SharedPreferenceUtils.locationCityName, read once when the screen opens.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.view.View;

import com.lu.autoupdate.utils.SharedPreferenceUtils;

/**
 * Test screen of the location: shows the city the app last located.
 */
public class TestLocationSetActivity extends TestSimpleScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getChoices().setVisibility(View.GONE);
        findViewById(com.lu.figerflyads.R.id.et_test_id).setVisibility(View.GONE);
        findViewById(com.lu.figerflyads.R.id.bt_test_load).setVisibility(View.GONE);
        setInfo("定位城市：" + SharedPreferenceUtils.locationCityName);
    }

    @Override
    protected String getShowTitle() {
        return "定位测试";
    }
}
