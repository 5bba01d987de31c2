/*
 * Drives a tabbed news page. startLoad reads the saved channel list for this type and page, or
 * falls back to built-in BaiDuChannel defaults, or for the UC types fetches channels from
 * InfoFlowApi on an io thread. showChannels then feeds the list to a FragmentStatePagerAdapter
 * tied to the tab strip. Channel management is opened with the current page and source type; its
 * result comes back on a LiveEventBus channel keyed by fromTag, and the list is then re-read from
 * preferences. The setters must run before startLoad, and onDestroy sets a flag that every async
 * callback checks.
 */
package com.lu.news.uc.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.base.BaseApplication;
import com.lu.news.city.uc.ResponseFragment;
import com.lu.news.listener.OnLoadChandlListener;
import com.lu.news.uc.activity.ChannelManagerActivity;
import com.lu.news.uc.bean.ChangeChannelBean;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.uc.fragment.SimpleResponseFragment;
import com.lu.news.uc.fragment.SimpleVideoFragment;
import com.lu.news.utils.PreferenceUtils;
import com.lu.recommendapp.base.BaseFragment;
import com.uc.application.infoflow.model.bean.channellist.ChannelItem;
import com.uc.application.infoflow.model.network.api.InfoFlowApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A news page of channel tabs over a pager of channel lists. Type 2 or 7: the UC feed, whose
 * channels come from the user's saved list or, the first time, from the server's channel list
 * (subscribed channels first, the rest offered as recommendations); type 4: Baidu news channels;
 * type 5: Baidu video channels. The channel button opens channel management, whose change comes
 * back through LiveEventBus under the page's tag.
 */
public class SimpleMainNewsControl {
    /**
     * Type codes passed to the constructor; TYPE_UC and TYPE_UC_NEWS_TAB behave the same here and
     * load the same channel lists.
     */
    public static final int TYPE_UC = 2;
    public static final int TYPE_BAIDU = 4;
    public static final int TYPE_BAIDU_VIDEO = 5;
    public static final int TYPE_UC_NEWS_TAB = 7;

    protected final int type;
    protected final Activity activity;
    protected final UcMainView ucMainView;
    protected final FragmentManager fragmentManager;
    /**
     * Location and city go only into the Local channel's fragment arguments and are read when a
     * fragment is created, so a change affects only tabs built afterwards.
     */
    protected double latitude;
    protected double longitude;
    protected String cityName;

    /**
     * Keys both the LiveEventBus channel and the choice of preference lists; "from_table_weather"
     * selects the weather page's own lists.
     */
    private String fromTag;
    private String appName;
    private int appLogo;
    private boolean isShortCutStart;
    /**
     * Defaults to true and is passed to UC fragments under IS_INTERCEPT_WEATHER.
     */
    private boolean isInterceptWeather = true;
    private OnLoadChandlListener onLoadChandlListener;
    /**
     * The current channel list; the adapter reads it by position, so it is cleared and refilled in
     * place rather than replaced.
     */
    private final List<ChannelItemEntity> channels = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter;
    private Disposable disposable;
    private Observer<ChangeChannelBean> channelObserver;
    /**
     * Set by onDestroy and cleared by startLoad; async results and bus events arriving after
     * destruction are dropped.
     */
    private boolean destroyed;

    public SimpleMainNewsControl(int type, Activity activity, UcMainView ucMainView, FragmentManager fragmentManager,
                                 double latitude, double longitude, String cityName) {
        this.type = type;
        this.activity = activity;
        this.ucMainView = ucMainView;
        this.fragmentManager = fragmentManager;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityName = cityName;
    }

    public void setOnLoadChandlListener(OnLoadChandlListener listener) {
        this.onLoadChandlListener = listener;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    public void setIsShortCutStart(boolean isShortCutStart) {
        this.isShortCutStart = isShortCutStart;
    }

    public void setIsInterceptWeather(boolean isInterceptWeather) {
        this.isInterceptWeather = isInterceptWeather;
    }

    private boolean isUc() {
        return type == TYPE_UC || type == TYPE_UC_NEWS_TAB;
    }

    private boolean isWeatherPage() {
        return "from_table_weather".equals(fromTag);
    }

    /** Source type that channel management reads and writes the lists of. */
    private int sourceType() {
        // Both UC types report TYPE_UC, so channel management edits one shared set of UC lists.
        return isUc() ? TYPE_UC : type;
    }

    /**
     * Can run again after onDestroy: it clears the destroyed flag and re-registers the observer
     * that onDestroy removed.
     */
    public void startLoad() {
        destroyed = false;
        registerListener();
        // The button is optional; without it this page cannot open channel management.
        if (ucMainView != null && ucMainView.getBtnChannelManager() != null) {
            ucMainView.getBtnChannelManager().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChannelManager();
                }
            });
        }
        List<ChannelItemEntity> saved = readMyChannels();
        // A non-empty saved list is shown for every type. The Baidu types fall back to built-in
        // defaults, which are saved as well. Only UC types with nothing saved ask the server. The
        // pager starts on the first tab.
        if (!saved.isEmpty() || !isUc()) {
            showChannels(saved.isEmpty() ? defaultBaiduChannels() : saved, 0);
            return;
        }
        // The request runs on an io thread when subscribed and its result returns on the main
        // thread; the disposable is kept so onDestroy can cancel it.
        disposable = Observable.fromCallable(InfoFlowApi::getChannels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onServerChannels, throwable -> {
                    // A failure arriving after destruction is not reported.
                    if (!destroyed && onLoadChandlListener != null) {
                        onLoadChandlListener.onLoadChaneFaile();
                    }
                });
    }

    private void onServerChannels(List<ChannelItem> items) {
        if (destroyed) {
            return;
        }
        List<ChannelItemEntity> mine = new ArrayList<>();
        List<ChannelItemEntity> recommend = new ArrayList<>();
        for (ChannelItem item : items) {
            ChannelItemEntity entity = new ChannelItemEntity();
            entity.copyChannelItem(item);
            // Subscribed, fixed or default channels become the user's tabs; the rest are saved as
            // recommendations for channel management.
            if (item.getIs_subscribed() || item.getIs_fixed() || item.is_default()) {
                mine.add(entity);
            } else {
                recommend.add(entity);
            }
        }
        // A list with none of those flags counts as a failure and nothing is saved, so the next
        // startLoad asks the server again.
        if (mine.isEmpty()) {
            if (onLoadChandlListener != null) {
                onLoadChandlListener.onLoadChaneFaile();
            }
            return;
        }
        // Both lists are saved before showing, so the next startLoad finds a non-empty saved list
        // and skips the server.
        if (isWeatherPage()) {
            PreferenceUtils.writeWeatherPageChannelMyList(BaseApplication.getContext(), mine);
            PreferenceUtils.writeWeatherPageChannelRecommList(BaseApplication.getContext(), recommend);
        } else {
            PreferenceUtils.writeChannelMyList(BaseApplication.getContext(), mine);
            PreferenceUtils.writeChannelRecommList(BaseApplication.getContext(), recommend);
        }
        showChannels(mine, 0);
    }

    /**
     * The preference list depends on type and page: UC and Baidu news each have a separate
     * weather-page list, while Baidu video has a single list.
     */
    private List<ChannelItemEntity> readMyChannels() {
        if (isUc()) {
            return isWeatherPage()
                    ? PreferenceUtils.readWeatherPageChannelMyList(BaseApplication.getContext(), ChannelItemEntity.class)
                    : PreferenceUtils.readChannelMyList(BaseApplication.getContext(), ChannelItemEntity.class);
        } else if (type == TYPE_BAIDU_VIDEO) {
            return PreferenceUtils.readBaiDuChannelVideolList(ChannelItemEntity.class);
        }
        return isWeatherPage() ? PreferenceUtils.readBaiDuChannellWeatherPageList(ChannelItemEntity.class)
                : PreferenceUtils.readBaiDuChannelList(ChannelItemEntity.class);
    }

    /** Baidu channels before the user has arranged any. */
    private List<ChannelItemEntity> defaultBaiduChannels() {
        List<ChannelItemEntity> list = new ArrayList<>();
        // Video pages default to two BaiDuChannel entries, news pages to six.
        BaiDuChannel[] defaults = type == TYPE_BAIDU_VIDEO
                ? new BaiDuChannel[]{BaiDuChannel.RecommendVideo, BaiDuChannel.XiaoPinVideo}
                : new BaiDuChannel[]{BaiDuChannel.Recommend, BaiDuChannel.Car, BaiDuChannel.Life, BaiDuChannel.Health,
                BaiDuChannel.Fashion, BaiDuChannel.Sports};
        for (BaiDuChannel channel : defaults) {
            // getValue returns the boxed int id, so the cast to Integer holds for this enum.
            list.add(new ChannelItemEntity((Integer) channel.getValue(), channel.getLabel()));
        }
        // The defaults are saved at once, so later loads find them as the saved list and channel
        // management can edit them.
        if (type == TYPE_BAIDU_VIDEO) {
            PreferenceUtils.writeBaiDuChannelVideoList(list);
        } else if (isWeatherPage()) {
            PreferenceUtils.writeBaiDuChannelWeatherPageList(list);
        } else {
            PreferenceUtils.writeBaiDuChannelList(list);
        }
        return list;
    }

    /**
     * current is the tab to select; an out-of-range value leaves the pager where it is.
     */
    private void showChannels(List<ChannelItemEntity> list, int current) {
        // The update is dropped when destroyed or when the view has no pager, and the listener
        // then hears nothing.
        if (destroyed || ucMainView == null || ucMainView.getViewPagerNews() == null) {
            return;
        }
        channels.clear();
        channels.addAll(list);
        // The first call creates the adapter and binds the tabs to the pager. Later calls only
        // notify, and POSITION_NONE from getItemPosition makes the pager rebuild every page from
        // the new list.
        if (pagerAdapter == null) {
            pagerAdapter = new ChannelPagerAdapter(fragmentManager);
            ucMainView.getViewPagerNews().setAdapter(pagerAdapter);
            if (ucMainView.getTabNews() != null) {
                ucMainView.getTabNews().setupWithViewPager(ucMainView.getViewPagerNews());
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // After a change in channel management, the index it returns is reselected; false skips
        // the scroll animation.
        if (current >= 0 && current < channels.size()) {
            ucMainView.getViewPagerNews().setCurrentItem(current, false);
        }
        if (onLoadChandlListener != null) {
            // Success is reported on every show, including after a channel change.
            onLoadChandlListener.onLoadChaneSuccess();
        }
    }

    /**
     * Passes the current tab index and the source type, so channel management works on the
     * matching lists and can return an index to reselect.
     */
    private void openChannelManager() {
        Intent intent = new Intent(activity, ChannelManagerActivity.class);
        intent.putExtra("from_tag", fromTag);
        intent.putExtra("CURRENT_PAGER_INDEX", ucMainView.getViewPagerNews().getCurrentItem());
        intent.putExtra("SOURCE_TYPE", sourceType());
        activity.startActivity(intent);
    }

    private void registerListener() {
        // Registers at most once, and only when there is a tag to listen on and the activity is a
        // LifecycleOwner, to whose lifecycle LiveEventBus ties the observer.
        if (channelObserver != null || fromTag == null || !(activity instanceof LifecycleOwner)) {
            return;
        }
        channelObserver = new Observer<ChangeChannelBean>() {
            @Override
            public void onChanged(ChangeChannelBean bean) {
                if (bean != null && !destroyed) {
                    // The new list is read from preferences rather than taken from the bean, which
                    // supplies only the page index to select.
                    showChannels(readMyChannels(), bean.getCURRENT_PAGER_INDEX());
                }
            }
        };
        LiveEventBus.get(fromTag, ChangeChannelBean.class).observe((LifecycleOwner) activity, channelObserver);
    }

    /**
     * Called by onDestroy; clearing the field lets a later startLoad register again.
     */
    public void unRegisterListener() {
        if (channelObserver != null && fromTag != null) {
            LiveEventBus.get(fromTag, ChangeChannelBean.class).removeObserver(channelObserver);
            channelObserver = null;
        }
    }

    /**
     * Looks up the fragment that getItem last created for the current index; returns null before
     * the first show or when that index has no entry.
     */
    private Fragment currentFragment() {
        if (pagerAdapter == null || ucMainView.getViewPagerNews() == null) {
            return null;
        }
        int index = ucMainView.getViewPagerNews().getCurrentItem();
        // Positions never created hold null, which the callers' instanceof checks treat as no
        // fragment.
        return index >= 0 && index < pagerAdapter.fragments.size() ? pagerAdapter.fragments.get(index) : null;
    }

    /**
     * Only the two fragment types with an onRefresh method are refreshed; any other current page
     * is left alone.
     */
    public void onRefreshNews() {
        Fragment fragment = currentFragment();
        if (fragment instanceof SimpleResponseFragment) {
            ((SimpleResponseFragment) fragment).onRefresh();
        } else if (fragment instanceof SimpleVideoFragment) {
            ((SimpleVideoFragment) fragment).onRefresh();
        }
    }

    public void updateReadMode() {
        if (pagerAdapter == null) {
            return;
        }
        // Every page created so far, not only the visible one, gets the new read mode.
        for (Fragment fragment : pagerAdapter.fragments) {
            if (fragment instanceof SimpleResponseFragment) {
                ((SimpleResponseFragment) fragment).updateReadMode();
            }
        }
    }

    /** The weather page's city changed; city news follows it. */
    public void refreshCity(String city) {
        this.cityName = city;
    }

    public void changeNetwork(boolean isWifiConnect, boolean isMobileConnect) {
        Fragment fragment = currentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).changeNetwork(isWifiConnect, isMobileConnect);
        }
    }

    /**
     * The flag is set first so a result already queued on the main thread is ignored; then the
     * observer and the pending request are released.
     */
    public void onDestroy() {
        destroyed = true;
        unRegisterListener();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Called by the adapter each time the pager needs a page. Baidu video gets the id and name,
     * Baidu news the whole entity, and the UC types the entity plus the weather flag.
     */
    protected Fragment createFragment(ChannelItemEntity channel) {
        Bundle bundle = new Bundle();
        bundle.putString("from_tag", fromTag);
        bundle.putString("appName", appName);
        bundle.putInt("applogo", appLogo);
        bundle.putBoolean("IS_SHORTCUT_START", isShortCutStart);
        Fragment fragment;
        if (type == TYPE_BAIDU_VIDEO) {
            // The id is narrowed to int, matching BaiDuChannel's int ids.
            bundle.putInt("BaiDuChannelId", (int) channel.getId());
            bundle.putString("ChannelName", channel.getName());
            fragment = new SimpleVideoFragment();
        } else if (type == TYPE_BAIDU) {
            bundle.putSerializable("BAIDU_CHANNEL", channel);
            fragment = new SimpleResponseFragment();
        } else {
            bundle.putSerializable("entity", channel);
            bundle.putBoolean(SimpleResponseFragment.IS_INTERCEPT_WEATHER, isInterceptWeather);
            // Only the Local channel gets coordinates and city, taken from the fields at the
            // moment the fragment is created.
            if (UcChannel.parse(channel.getId()) == UcChannel.Local) {
                bundle.putDouble(SimpleResponseFragment.LOCATION_LATITUDE, latitude);
                bundle.putDouble(SimpleResponseFragment.LOCATION_LONGITUDE, longitude);
                bundle.putString(SimpleResponseFragment.LOCATION_CITY_NAME, cityName);
            }
            fragment = new ResponseFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pages are created by the pager as it needs them and remembered in fragments by position, so
     * the control can reach the current page.
     */
    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();

        @SuppressWarnings("deprecation")
        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a new fragment on every call; the pager calls this only when it holds no
            // page for the position, which includes every position after notifyDataSetChanged.
            Fragment fragment = createFragment(channels.get(position));
            // Pads with nulls so set works past the current size: position 3 on an empty list adds
            // four nulls, then replaces index 3.
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged drops all pages and calls
            // getItem again; otherwise a changed channel list would keep showing the old
            // fragments.
            return POSITION_NONE;
        }
    }
}
