/*
 * Keeps the main page's tab fragments in one container, android.R.id.tabcontent, and shows one tab
 * at a time: each switch hides every known fragment in a fresh FragmentTransaction, then adds the
 * chosen fragment or shows it again. Fragment references are reloaded from the FragmentManager by
 * tag on each switch, so they point to the instances the manager actually holds. The same
 * references are used to pass network, Wi-Fi, read-mode, text-size and date-change events to
 * whichever fragments exist. The constructor registers these listeners, and destroy unregisters
 * the network listener.
 */
package com.lu.ashionweather.mainpage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.valletix.calendar.bean.FestivalDataBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.ads.TabScreenAd;
import com.lu.ashionweather.almanac.AlmanacFragment;
import com.lu.ashionweather.almanac.CalendarMainFragment;
import com.lu.ashionweather.almanac.festival.presenter.FestivalNextListPresenter;
import com.lu.ashionweather.almanac.festival.view.IFestivalNextList;
import com.lu.ashionweather.audio.AudioFragment;
import com.lu.ashionweather.fragment.SetFragment;
import com.lu.ashionweather.fragment.SetFragment2;
import com.lu.ashionweather.fragment.weather.AbsBaseMainFragment;
import com.lu.ashionweather.fragment.weather.MainFragment;
import com.lu.ashionweather.fragment.weather.MainFragmentEn;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.enums.WifiConnStatus;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.listener.NetConnectListener;
import com.lu.news.NewsFragment;
import com.lu.news.toutiao.fragment.MiniVideoFragment;
import com.lu.utils.LogUtil;

import java.util.ArrayList;

public class MainPageFragmentControl implements IFestivalNextList {

    private FragmentActivity activity;

    /**
     * These fields stay null until their tab is first shown or until hideAllFragment finds them by
     * tag, so every callback checks them for null.
     */
    private MainFragment mainFragment;
    private MainFragmentEn mainFragmentEn;
    private NewsFragment newsFragment;
    private CalendarMainFragment calendarMainFragment;
    private AlmanacFragment almanacFragment;
    private AudioFragment audioFragment;

    /**
     * These tags are used both to add fragments and to find them again. Both main fragment classes
     * share MAIN_TABLE_FRAGMENT, and both settings classes share SET_TABLE_FRAGMENT.
     */
    private static final String MAIN_TABLE_FRAGMENT = "MAIN_TABLE_FRAGMENT";
    private static final String NEWS_TABLE_FRAGMENT = "NEWS_TABLE_FRAGMENT";
    private static final String CALENDAR_TABLE_FRAGMENT = "CALENDAR_TABLE_FRAGMENT";
    private static final String ALMANAC_TABLE_FRAGMENT = "ALMANAC_TABLE_FRAGMENT";
    private static final String AUDIO_TABLE_FRAGMENT = "AUDIO_TABLE_FRAGMENT";
    private static final String SET_TABLE_FRAGMENT = "SET_TABLE_FRAGMENT";
    private static final String MINI_TABLE_FRAGMENT = "MINI_TABLE_FRAGMENT";
    private static final String BOTTOM_TOUTIAO_COIN_FRAGMENT = "BOTTOM_TOUTIAO_COIN_FRAGMENT";
    private MiniVideoFragment videoFragment;

    private SetFragment setFragment;
    private SetFragment2 setFragment2;

    private FragmentManager fragmentManager;
    /**
     * hideAllFragment creates a new transaction on each tab switch, and commit() sends it; a show
     * method that skipped hideAllFragment would act on an already committed transaction.
     */
    private FragmentTransaction transaction;

    private NetConnectListener netConnectListener;

    /**
     * This is the last known connectivity, seeded in initNetConnectListener; the network callback
     * acts only when a new state differs from it.
     */
    private boolean netStatus;
    /**
     * True when there was no network at construction. It is cleared the first time the network
     * comes back, so the weather tab ad request is posted at most once.
     */
    private boolean isReloadWeatherTableAd;

    /**
     * The VPN check runs on every connected callback, even before the page is in use. Fragments
     * are notified only on a change: with netStatus false, a Wi-Fi callback gives isNet true, so
     * netStatus becomes true, the fragments are told, and the ad request is posted if
     * isReloadWeatherTableAd was set. A second true callback then does nothing beyond the VPN
     * check.
     */
    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean isWifiNet, boolean isMobileNet) {
            //网络连接上时检查VPN连接情况
            if (isWifiNet || isMobileNet) {
                AdHideUtils.getInstance().checkVpnConnected();
            }
            //当主页已经运行起来之后在处理网络变化问题，如果主页还未显示就断网了，则判断为断网（不需要处理）
            if (Utils.userIsUsing()) {
                boolean isNet = (isWifiNet || isMobileNet);
                if (BaseApplication.isDebug()) {
                    LogUtil.i("网络状态变化回调，之前网络状态" + netStatus + "..当前回调状态." + isNet);
                }
                if (netStatus != isNet) {
                    netStatus = isNet;
                    if (mainFragment != null) {
                        mainFragment.changeNetwork(isWifiNet, isMobileNet);
                    }
                    if (mainFragmentEn != null) {
                        mainFragmentEn.changeNetwork(isWifiNet, isMobileNet);
                    }
                    //新闻页面变化
                    if (newsFragment != null) {
                        newsFragment.changeNetwork(isWifiNet, isMobileNet);
                    }
                    //小视频页面变化
                    if (videoFragment != null) {
                        videoFragment.changeNetwork(isWifiNet, isMobileNet);
                    }
                    //启动时没有网络则此标志为true，当网络连接上后重新加载广告
                    if (isReloadWeatherTableAd && isNet) {
                        isReloadWeatherTableAd = false;
                        LiveEventBus
                                .get(TabScreenAd.REQUEST_WEATHER_TAB_SCREENAD)
                                .post(true);
                    }
                }
            }
        }
    };

    /**
     * Starts false, so the first Wi-Fi status that arrives while userIsUsing is true is dropped
     * and every later one goes to the main fragments. Callbacks that arrive before that are
     * ignored and do not use up the drop.
     */
    private boolean isChangeWifiStatus = false;

    private NetConnectListener.WifiStatusListener wifiChangeListener = new NetConnectListener.WifiStatusListener() {
        @Override
        public void changeWifiStatus(WifiConnStatus status) {
            if (Utils.userIsUsing()) {
                //Wifi状态变化标志，首次收到的状态丢弃一次
                if (isChangeWifiStatus) {
                    if (mainFragment != null) {
                        mainFragment.changeWifiStatus(status);
                    }
                    if (mainFragmentEn != null) {
                        mainFragmentEn.changeWifiStatus(status);
                    }
                } else {
                    isChangeWifiStatus = true;
                }
            }
        }
    };

    /**
     * Listeners are registered here, before any fragment exists. The two stored start values are
     * read only when MainFragment is first created.
     */
    public MainPageFragmentControl(FragmentActivity activity, String startType, boolean isAutoPlayWeatherVoice) {
        this.activity = activity;
        this.startType = startType;
        this.isPlayWeatherVoice = isAutoPlayWeatherVoice;

        this.fragmentManager = activity.getSupportFragmentManager();

        registerObserve();
        initNetConnectListener();
    }

    /**
     * Passed only to MainFragment through getWeatherBundle; MainFragmentEn is created without
     * arguments.
     */
    private String startType;
    private boolean isPlayWeatherVoice;

    /**
     * 界面改变(暗黑模式、字体大小等)同步
     */
    private void registerObserve() {
        // Read-mode changes reach videoFragment, while text-size changes do not. Neither change
        // reaches mainFragmentEn, setFragment2 or audioFragment.
        new ConfigChangeListener(activity)
                .registerReceiver(new ConfigChangeListener.ReadModeListener() {
                    @Override
                    public void onChangeReadMode() {
                        if (mainFragment != null) {
                            mainFragment.updateReadMode();
                        }
                        if (newsFragment != null) {
                            newsFragment.updateReadMode();
                        }
                        if (setFragment != null) {
                            setFragment.updateReadMode();
                        }
                        if (videoFragment != null) {
                            videoFragment.updateReadMode();
                        }
                        //calendar&almanac
                        if (calendarMainFragment != null) {
                            calendarMainFragment.updateReadMode();
                        }
                        if (almanacFragment != null) {
                            almanacFragment.updateReadMode();
                        }
                    }
                }, new ConfigChangeListener.TextSizeListener() {
                    @Override
                    public void onChangeTextSize() {
                        if (mainFragment != null) {
                            mainFragment.changeTextSize();
                        }
                        if (newsFragment != null) {
                            newsFragment.changeTextSize();
                        }
                        if (setFragment != null) {
                            setFragment.changeTextSize();
                        }
                        //calendar&almanac
                        if (calendarMainFragment != null) {
                            calendarMainFragment.changeTextSize();
                        }
                        if (almanacFragment != null) {
                            almanacFragment.changeTextSize();
                        }
                    }
                });
        //更新日历黄历日期
        LiveEventBus.get("SHOW_ALMANAC_FRAGMENT", Bundle.class).observe(activity, new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                if(calendarMainFragment != null) {
                    calendarMainFragment.updateDate(bundle);
                }
            }
        });
    }

    /**
     * 开启网络变化监听
     */
    private void initNetConnectListener() {
        // The initial state comes from a direct check, so a later callback reporting the same
        // state counts as no change.
        netStatus = NetworkUtils.isNetworkConnected(BaseApplication.getContext());
        isReloadWeatherTableAd = !netStatus;
        netConnectListener = new NetConnectListener(activity);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.setWifiStatusListener(wifiChangeListener);
        // Listening starts only after both listeners are attached, so no early callback is lost to
        // a missing listener.
        netConnectListener.begin();
    }

    public void showMainFragment() {
        // This call must come first, because it creates the transaction used below.
        hideAllFragment();
        // The region check chooses which main fragment to use on every call; both are stored under
        // the same tag.
        if (Utils.isChinaContainsTWUser()) {
            if (mainFragment == null) {
                mainFragment = new MainFragment();
                mainFragment.setArguments(getWeatherBundle());
                transaction.add(android.R.id.tabcontent, mainFragment, MAIN_TABLE_FRAGMENT);
            } else {
                transaction.show(mainFragment);
            }
            commit();
        } else {
            if (mainFragmentEn == null) {
                mainFragmentEn = new MainFragmentEn();
                transaction.add(android.R.id.tabcontent, mainFragmentEn, MAIN_TABLE_FRAGMENT);
            } else {
                transaction.show(mainFragmentEn);
            }
            commit();
        }
    }

    /**
     * Its keys are read by MainFragment the first time it is created; later switches do not pass
     * them again.
     */
    private Bundle getWeatherBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("AUTOPLAY_WEATHER", isPlayWeatherVoice);
        bundle.putString("start_type", startType);
        return bundle;
    }

    public void showNewsFragment() {
        hideAllFragment();
        // The fragment is created once and afterwards only hidden and shown, so its state survives
        // tab switches.
        if (newsFragment == null) {
            newsFragment = new NewsFragment();
            newsFragment.setArguments(getNewsFragmentBundle());
            transaction.add(android.R.id.tabcontent, newsFragment, NEWS_TABLE_FRAGMENT);
        } else {
            transaction.show(newsFragment);
        }
        commit();
    }

    private Bundle getNewsFragmentBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showShare", true);
        bundle.putString("appName", Utils.getShareAppName());
        bundle.putInt("applogo", Utils.getShareApplogo());

        return bundle;
    }

    public void showSetFragment() {
        hideAllFragment();
        //华为大字体界面使用SetFragment2
        if(Utils.isUseHuaWeiBigTextUI()) {
            if (setFragment2 == null) {
                setFragment2 = new SetFragment2();
                transaction.add(android.R.id.tabcontent, setFragment2, SET_TABLE_FRAGMENT);
            } else {
                transaction.show(setFragment2);
            }
        } else {
            if (setFragment == null) {
                setFragment = new SetFragment();
                transaction.add(android.R.id.tabcontent, setFragment, SET_TABLE_FRAGMENT);
            } else {
                transaction.show(setFragment);
            }
        }
        commit();
    }

    public void showMiniVideo() {
        hideAllFragment();
        if (videoFragment == null) {
            videoFragment = new MiniVideoFragment();
            videoFragment.setArguments(getMiniVideoBundle());
            transaction.add(android.R.id.tabcontent, videoFragment, MINI_TABLE_FRAGMENT);
        } else {
            transaction.show(videoFragment);
        }
        commit();
    }

    private Bundle getMiniVideoBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("appName", Utils.getShareAppName());
        bundle.putInt("applogo", Utils.getShareApplogo());
        bundle.putString("from", "FROM_MINIVIDEO_RECOMMEND_WEATHER");
        // The URLs are read from local params only when the fragment is first created, so later
        // param changes do not reach an existing fragment.
        bundle.putString("MINIVIDEO_RECOMMEND_URL", ParamUtils.getParamLocal(MyApplication.getContextObject(), "MINIVIDEO_RECOMMEND_URL"));
        bundle.putString("MINIVIDEO_LIST_URL", ParamUtils.getParamLocal(MyApplication.getContextObject(), "MINIVIDEO_LIST_URL"));
        return bundle;
    }

    public void showCalendarFragment() {
        hideAllFragment();
        if (calendarMainFragment == null) {
            calendarMainFragment = new CalendarMainFragment();
            transaction.add(android.R.id.tabcontent, calendarMainFragment, CALENDAR_TABLE_FRAGMENT);
        } else {
            transaction.show(calendarMainFragment);
        }
        commit();
    }

    /**
     * This is the presenter's callback for the request made in showAlmanacFragment. It does
     * nothing if the almanac fragment is gone or the list is null or empty, so an empty result
     * leaves the current data unchanged.
     */
    @Override
    public void getFestivalNextList(ArrayList<FestivalDataBean> data) {
        if (almanacFragment == null) {
            return;
        }
        if (data == null || data.size() <= 0) {
            return;
        }
        almanacFragment.setFestivalDataBeanArrayList(data);
    }

    public void showAudioFragment() {
        hideAllFragment();
        if (audioFragment == null) {
            audioFragment = new AudioFragment();
            transaction.add(android.R.id.tabcontent, audioFragment, AUDIO_TABLE_FRAGMENT);
        } else {
            transaction.show(audioFragment);
        }
        commit();
    }

    public void showAlmanacFragment() {
        hideAllFragment();
        if (almanacFragment == null) {
            almanacFragment = new AlmanacFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAlmanacTab",true);
            almanacFragment.setArguments(bundle);
            transaction.add(android.R.id.tabcontent, almanacFragment, ALMANAC_TABLE_FRAGMENT);
            // The festival list is requested only when the almanac fragment is first created. The
            // result arrives later through getFestivalNextList on this object.
            FestivalNextListPresenter festivalNextListPresenter = new FestivalNextListPresenter(this, activity);
            festivalNextListPresenter.getFestivalNextList();
        } else {
            transaction.show(almanacFragment);
        }
        commit();
    }

    private void hideAllFragment() {
        transaction = fragmentManager.beginTransaction();

        // The main tag can hold either class, and instanceof decides which field to update; the
        // other field keeps its previous value.
        AbsBaseMainFragment main = (AbsBaseMainFragment) fragmentManager.findFragmentByTag(MAIN_TABLE_FRAGMENT);
        if (main != null) {
            if (main instanceof MainFragment) {
                mainFragment = (MainFragment) main;
            } else {
                mainFragmentEn = (MainFragmentEn) main;
            }
        }

        // When no fragment has this tag, null is not a SetFragment, so setFragment2 is set to null
        // while setFragment keeps its old value.
        Fragment setTabFragment = fragmentManager.findFragmentByTag(SET_TABLE_FRAGMENT);
        if (setTabFragment instanceof SetFragment) {
            setFragment = (SetFragment) setTabFragment;
        } else {
            setFragment2 = (SetFragment2) setTabFragment;
        }
        // These assignments overwrite even with null, so the fields track exactly what the manager
        // holds under each tag.
        newsFragment = (NewsFragment) fragmentManager.findFragmentByTag(NEWS_TABLE_FRAGMENT);
        videoFragment = (MiniVideoFragment) fragmentManager.findFragmentByTag(MINI_TABLE_FRAGMENT);
        calendarMainFragment = (CalendarMainFragment) fragmentManager.
                findFragmentByTag(CALENDAR_TABLE_FRAGMENT);
        almanacFragment = (AlmanacFragment) fragmentManager.
                findFragmentByTag(ALMANAC_TABLE_FRAGMENT);
        audioFragment = (AudioFragment) fragmentManager.findFragmentByTag(AUDIO_TABLE_FRAGMENT);

        // Every known fragment is hidden, including the one about to be shown. The caller then
        // shows it again in the same transaction.
        hide(mainFragment);
        hide(mainFragmentEn);
        hide(newsFragment);
        hide(videoFragment);
        hide(calendarMainFragment);
        hide(almanacFragment);
        hide(audioFragment);
        hide(setFragment);
        hide(setFragment2);
    }

    private void hide(Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * commitAllowingStateLoss lets a switch go through after the activity has saved its state. Any
     * exception is swallowed, so a failed commit leaves the current tab in place with no error.
     */
    private void commit() {
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Only the network listener is released. Setting it to null makes a second call do nothing.
     */
    public void destroy() {
        //释放注册时需要的资源
        if (netConnectListener != null) {
            netConnectListener.unregisterListener();
        }
        netConnectListener = null;
    }

    /**
     * Returns null until the tab has been shown or found by tag. It also stays null for users
     * outside the Chinese region check, who get MainFragmentEn instead.
     */
    public MainFragment getMainFragment() {
        return mainFragment;
    }

    public NewsFragment getNewsFragment() {
        return newsFragment;
    }
}
