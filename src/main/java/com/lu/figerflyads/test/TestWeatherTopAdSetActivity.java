/*
 * Lets a tester pick one of three styles for the weather top ad (online setting, small or banner)
 * with one radio group. The choice is saved through TestUtils and restored when the screen opens.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.lu.figerflyads.R;

public class TestWeatherTopAdSetActivity extends TestBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup weatherTopBannerAdGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weatherTopBannerAdGroup = findViewById(R.id.weather_top_bannerad_rg);
        weatherTopBannerAdGroup.setOnCheckedChangeListener(this);
        // This runs after the listener is set, so restoring the selection also saves it again
        // through setWeatherTopBannerAd.
        setSelect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_weather_topad;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setWeatherTopBannerAd(checkedId);
    }

    private void setWeatherTopBannerAd(int checkedId) {
        // Any other id, such as -1 when the group is cleared, saves nothing.
        if (checkedId == R.id.rb_weatherTopAd_online) {
            TestUtils.setWeatherTopAdShowOnLine();
        } else if (checkedId == R.id.rb_weather_top_ad_samll) {
            TestUtils.setWeatherTopAdShowSmall();
        } else if (checkedId == R.id.rb_weather_top_ad_banner) {
            TestUtils.setWeatherTopAdShowBanner();
        }
    }

    private void setSelect() {
        // Banner is the fallback. When TestUtils reports neither online nor small, the banner
        // button is checked, and through the listener that case is saved as banner.
        if (TestUtils.weatherTopAdIsShowOnLine()) {
            weatherTopBannerAdGroup.check(R.id.rb_weatherTopAd_online);
        } else if (TestUtils.weatherTopAdIsShowSmall()) {
            weatherTopBannerAdGroup.check(R.id.rb_weather_top_ad_samll);
        } else {
            weatherTopBannerAdGroup.check(R.id.rb_weather_top_ad_banner);
        }
    }

    @Override
    protected String getShowTitle() {
        return "设置天气顶部广告加载样式界面";
    }

}
