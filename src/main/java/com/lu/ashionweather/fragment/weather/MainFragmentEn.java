/*
 * English main weather pager: it builds one WeatherFragmentEn per saved city, passing the city
 * index as "position", and resizes that list when a recreate event with value 1 arrives. It
 * registers only that recreate observer, forwards network and Wi-Fi changes to each page without
 * touching ads, and with an empty city list it builds no pages.
 */
package com.lu.ashionweather.fragment.weather;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.adpater.MyFragmentPageAdapter;
import com.lu.ashionweather.utils.Utils;
import com.lu.enums.WifiConnStatus;

/**
 * desc: 天气首页(英文)
 */

public class MainFragmentEn extends AbsBaseMainFragment {

    /**
     * Reused for each page created; after a build it points at the last page added.
     */
    private WeatherFragmentEn fragmentEn;

    /**
     * Also reused; each page gets its own new Bundle, so pages never share arguments.
     */
    private Bundle bundle;

    @Override
    protected void initViewPager() {
        super.initViewPager();
        // 初始化ViewPager
        // 遍历城市list,新建fragment
        for (int i = 0; i < Utils.getCityList().size(); i++) {
            bundle = new Bundle();
            bundle.putInt("position", i);
            fragmentEn = new WeatherFragmentEn();
            fragmentEn.setArguments(bundle);
            // Pages are added in city order, so index and "position" match.
            fragmentList.add(fragmentEn);
        }
        viewPager.setOnPageChangeListener(this);
        adapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(AppConstant.StaticVariable.currentCityIndex);

        // The observer is bound to this fragment's lifecycle, so it receives events only while the
        // fragment is active.
        LiveEventBus
                .get("KEY_MAIN_FRAGMENT_RECREATE", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        // City changed, reload cityList
                        if (1 == integer) {
                            int cityListSize = Utils.getCityList().size();
                            int fragmentListSize = fragmentList.size();

                            if (cityListSize > fragmentListSize) {
                                for (int i = 0; i < cityListSize - fragmentListSize; i++) {
                                    bundle = new Bundle();
                                    // The new page's position is the list size before adding it,
                                    // so 3 pages and 5 cities create positions 3 and 4.
                                    bundle.putInt("position", fragmentList.size());
                                    fragmentEn = new WeatherFragmentEn();
                                    fragmentEn.setArguments(bundle);
                                    fragmentList.add(fragmentEn);
                                }
                            } else if (cityListSize < fragmentListSize) {
                                for (int i = 0; i < fragmentListSize - cityListSize; i++) {
                                    // Removes pages from the end until the list length matches the
                                    // city count.
                                    fragmentList.remove(fragmentList.get(fragmentList.size() - 1));
                                }
                            }
                            adapter.setFragmentList(fragmentList);
                        }

                        // Runs for every event value so the title follows the current city index.
                        initTitle(AppConstant.StaticVariable.currentCityIndex);
                        viewPager.setCurrentItem(AppConstant.StaticVariable.currentCityIndex);
                    }
                });
    }

    @Override
    protected void initInterstitialAds() {
        super.initInterstitialAds();
    }

    @Override
    public void changeNetwork(boolean isConnected, boolean changed) {
        // Each page gets the same connection state and change flag in list order.
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).changeNetwork(isConnected, changed);
        }
    }

    @Override
    public void changeWifiStatus(WifiConnStatus wifiConnStatus) {
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).changeWifiStatus(wifiConnStatus);
        }
    }


    @Override
    public String getPageName() {
        return "英文主页";
    }

    @Override
    protected void lazyLoad() {

    }
}
