/*
 * Hosts the main weather screen as a pager with one weather child fragment per saved city, built
 * from the city list in initViewPager and resized to match it whenever a recreate event with value
 * 1 arrives. Event-bus observers, registered only after the adapter exists, react to city changes,
 * VIP-status and ad-status events, voice-expiry notices, restart flags and screen-state changes.
 * An activity-scoped view model supplies a title scroll offset that slides the title and pager
 * together. Network and Wi-Fi changes are forwarded to each child page, and the top-right ad slot
 * is loaded or hidden again on network, VIP or ad-status changes.
 */
package com.lu.ashionweather.fragment.weather;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.adpater.MyFragmentPageAdapter;
import com.lu.ashionweather.ads.AdUtils;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.fragment.weather.viewmodel.MainFragmentViewModel;
import com.lu.ashionweather.utils.OpenAppUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherVipVoiceUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.enums.WifiConnStatus;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.utils.DeviceUtil;

public class MainFragment extends AbsBaseMainFragment {
    /**
     * Obtained from the activity rather than this fragment, so other fragments of the same
     * activity share the same instance and its titleOffsetY value.
     */
    private MainFragmentViewModel mainFragmentViewModel;
    //最大的偏移量
    private final int maxTitleOffsetY = DeviceUtil.dip2px(55);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainFragmentViewModel = ViewModelProviders.of(getActivity()).get(MainFragmentViewModel.class);
    }

    @Override
    protected void initViewPager() {
        super.initViewPager();

        if (Utils.getCityList().size() == 0) {//没有城市时候，提示用户添加城市
            // Opening the add-city screen does not stop the build below, so with no cities the
            // pager simply gets no pages.
            startActivity(new Intent(getActivity(), AddCityActivity.class));
        }

        // Page i is created for city i, so a page's "position" argument equals its index in
        // fragmentList.
        for (int i = 0; i < Utils.getCityList().size(); i++) {
            fragmentList.add(createWeatherFragment(i));
        }

        viewPager.setOnPageChangeListener(this);
        adapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Opens on the city index held in static state rather than on page 0.
        viewPager.setCurrentItem(AppConstant.StaticVariable.currentCityIndex);

        // Must run after the adapter is set, because the recreate handler calls
        // adapter.setFragmentList.
        registerObserve();

        // Once there is more than one page, the "SLIDE_TO_RIGHT" flag is saved as false.
        if (fragmentList.size() > 1) {
            SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), "SLIDE_TO_RIGHT", false);
        }
    }

    private void registerObserve() {
        LiveEventBus
                .get("KEY_MAIN_FRAGMENT_RECREATE", Integer.class)
                .observe(this, integer -> {
                    cityChanged(integer);
                });

        LiveEventBus
                .get("KEY_VIP_STATSU", String.class)
                .observe(this, s -> {
                    loadOrHideAd();
                });

        LiveEventBus
                .get("KEY_AD_STATUS", String.class)
                .observe(this, s -> {
                    loadOrHideAd();
                });

        LiveEventBus
                .get("FORECAST_ANNOUNCER_CURRENT_EXPIRE", Integer.class)
                .observe(this, integer -> {
                    WeatherVipVoiceUtils.vipVoiceExpire(getActivity(), integer);
                });

        LiveEventBus
                .get("RESTART_APP", Boolean.class)
                .observe(this, aBoolean -> isRestart = aBoolean);


        // Sets the clip bounds on the pager's next layout; it runs again on every screen-state
        // change.
        setViewPagerLayoutChange();

        LiveEventBus
                .get("KEY_SCREEN_STATE_CHANGE", boolean.class)
                .observe(this, aBoolean -> {
                    setViewPagerLayoutChange();
                });

        mainFragmentViewModel.titleOffsetY.observe(this, integer -> {
            // A null offset, or weather news turned off, leaves the title and pager untouched.
            if (integer != null && Utils.isShowWeatherNews()) {
                weatherTitle.setScrollY(integer);
                // The pager moves up by the same amount the title scrolls, so the two move as one
                // block.
                viewPager.setTranslationY(-integer);
                // Example at 3x density (maxTitleOffsetY 165 px) with a 1000 px pager: offset 0
                // clips at 835; offset 60 clips at 895 while the pager sits 60 px higher, so its
                // visible bottom stays at 835 on screen. Horizontal bounds are left unbounded.
                viewPager.setClipBounds(new Rect(Integer.MIN_VALUE, 0, Integer.MAX_VALUE, viewPager.getHeight() - maxTitleOffsetY + integer));
                // Swiping between cities is allowed only while the title is fully unscrolled.
                viewPager.setPagingEnabled(integer == 0);
            }
        });

    }

    /**
     * Scrolls the current page back to its top and hides the news title; isclick only adds an
     * analytics event. Any exception gives false, otherwise true, even when there is no current
     * page.
     */
    private boolean showWeather(boolean isclick) {
        try {
            AbsWeatherFragment weatherFragment = adapter.getCurrentWeatherFragment();
            if (weatherFragment != null) {
                weatherFragment.scrollTopShowWeather();
                if (mainFragmentTitleUtils != null) {
                    mainFragmentTitleUtils.hideNewsTitle();
                }
            }

            if (isclick) {
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_News_ReturnWeather");
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private void setViewPagerLayoutChange() {
        //确定首次的顶部偏移量
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Same bottom clip as the offset observer, taken with an offset of zero.
                viewPager.setClipBounds(new Rect(Integer.MIN_VALUE, 0, Integer.MAX_VALUE, viewPager.getHeight() - maxTitleOffsetY));
                // Removes itself so the clip is applied only on the first layout after each
                // setViewPagerLayoutChange call.
                viewPager.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * A value of 1 means the city list changed and the pages are resized; any other value only
     * refreshes the title and the selected page.
     */
    private void cityChanged(Integer integer) {
        // City changed, reload cityList
        if (1 == integer) {
            int cityListSize = Utils.getCityList().size();

            if (cityListSize == 0) {
                startActivity(new Intent(getActivity(), AddCityActivity.class));
            }

            int fragmentListSize = fragmentList.size();

            if (cityListSize > fragmentListSize) {
                for (int i = 0; i < cityListSize - fragmentListSize; i++) {
                    // New pages are appended with index equal to the current list size; for
                    // example 2 pages and 4 cities create pages with positions 2 and 3.
                    fragmentList.add(createWeatherFragment(fragmentList.size()));
                }
            } else if (cityListSize < fragmentListSize) {

                for (int i = 0; i < fragmentListSize - cityListSize; i++) {
                    // Pages are dropped from the end; for example 4 pages and 2 cities remove
                    // positions 3 then 2, keeping index and position aligned.
                    fragmentList.remove(fragmentList.get(fragmentList.size() - 1));
                }
            }
            adapter.setFragmentList(fragmentList);
        }

        initTitle(AppConstant.StaticVariable.currentCityIndex);
        viewPager.setCurrentItem(AppConstant.StaticVariable.currentCityIndex);

        // The right slide view is hidden once there are more than two pages.
        if (rightSlideView != null && fragmentList.size() > 2) {
            rightSlideView.setVisibility(View.GONE);
        }
    }

    /**
     * Every page gets its city index plus this screen's start type and autoplay flag.
     */
    private AbsWeatherFragment createWeatherFragment(int index) {
        Bundle b = new Bundle();
        b.putInt("position", index);
        b.putString("start_type", startType);
        b.putBoolean("AUTOPLAY_WEATHER", isAutoplay);
        AbsWeatherFragment weatherFragment = new WeatherFragment();
        weatherFragment.setArguments(b);
        return weatherFragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Every page, not only the selected one, refreshes its share bitmap cache on each page
        // change.
        for (AbsWeatherFragment fragment: fragmentList) {
            fragment.updateShareBitmapCache();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static share-view fields are cleared so they hold no views after this fragment is
        // destroyed.
        mainFragmentTitleUtils = null;
        com.lu.AppConstant.StaticVairable.shareViewHourForeast = null;
        com.lu.AppConstant.StaticVairable.shareViewDailyForecast = null;
        com.lu.AppConstant.StaticVairable.shareTodayTomorrowLayout = null;
    }

    public boolean isBackWeatherPager() {
        // Because curentPagerIsShowUCNews returns false, this returns false without calling
        // showWeather.
        if (curentPagerIsShowUCNews()) {
            return showWeather(false);
        }
        return false;
    }

    /**
     * Returns false after scrolling the current page to its top when it was not there; returns
     * true when it was at the top, when there is no current page, or on any exception.
     */
    public boolean isWeatherTop() {
        try {
            AbsWeatherFragment weatherFragment = adapter.getCurrentWeatherFragment();
            if (weatherFragment != null && !weatherFragment.isScrollTop()) {
                weatherFragment.scrollTopShowWeather();
                return false;
            }
        } catch (Exception e) {

        }

        return true;
    }

    public boolean isShowFirstScreen() {

        try {
            AbsWeatherFragment weatherFragment = adapter.getCurrentWeatherFragment();

            // As with isWeatherTop, a missing page or an exception counts as showing the first
            // screen.
            if (weatherFragment != null && !weatherFragment.isShowFirstScreen()) {
                return false;
            }
        } catch (Exception e) {

        }

        return true;
    }

    public boolean curentPagerIsShowUCNews() {
        return false;
    }

    @Override
    public void changeNetwork(boolean isConnected, boolean changed) {
        if (fragmentList != null) {
            for (AbsWeatherFragment weatherFragment : fragmentList) {
                weatherFragment.changeNetwork(isConnected, changed);
            }
        }

        // The ad slot is reloaded when connected or when the state changed; a disconnect with
        // changed false skips it.
        if (isConnected || changed) {
            loadOrHideAd();
        }
    }

    @Override
    public void changeWifiStatus(WifiConnStatus wifiConnStatus) {
        if (fragmentList != null) {
            for (AbsWeatherFragment weatherFragment : fragmentList) {
                weatherFragment.changeWifiStatus(wifiConnStatus);
            }
        }
    }

    public void onGlobalLayoutChange() {
        try {
            if (fragmentList != null && fragmentList.size() > 0) {
                for (AbsWeatherFragment weatherFragment : fragmentList) {
                    // Only WeatherFragment pages are resized; any exception during the loop is
                    // ignored.
                    if (weatherFragment instanceof WeatherFragment)
                        ((WeatherFragment) weatherFragment).resetViewPagerHeight();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getPageName() {
        return "中文主页";
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initTopRightAd() {
        super.initTopRightAd();
        // Runs after the base setup so the ad views it uses are already assigned.
        loadOrHideAd();
    }

    private void loadOrHideAd() {
        // Does nothing while btnAd is null.
        if (btnAd == null) {
            return;
        }
        // The ad loads only when native ads are not all hidden, download ads are not hidden and
        // first-page banner ads are enabled; otherwise the slot is hidden.
        if (!AdHideUtils.getInstance().isHideAllNativeAd(false)
                && !com.lu.figerflyads.utils.Utils.isHideDownAd()
                && AdUtils.BannerWeatherLoadFirstPageAds()) {
            if (OpenAppUtils.getInstance().isHideRightTopAd2()) {
                rlvAdTop.setVisibility(View.GONE);
                // When the right-top ad is set to be hidden, that choice is also recorded through
                // OpenAppUtils.
                OpenAppUtils.addUmHideRightTop2Ad();
            } else {
                new BannerAd().loadWeatherIconAd(getActivity(), getAdTopIconNativeAdsInfo(),
                        AdParameterUtils.getWeatherRightTopIconAdParamter(), "天气首页右顶部广告位");
            }
        } else {
            rlvAdTop.setVisibility(View.GONE);
        }
    }

    /**
     * Packs the icon view and its container so the banner loader can fill and show them.
     */
    private NativeAdsInfo getAdTopIconNativeAdsInfo() {
        NativeAdsInfo adsInfo = new NativeAdsInfo();
        adsInfo.setFirstImageView(btnAd);
        adsInfo.setRootViewRelativeLayout(rlvAdTop);
        return adsInfo;
    }

    @Override
    protected void initUserGuide() {
        super.initUserGuide();
    }
}
