/*
 * Drives a top banner ad for an Android activity. Subclasses do the actual loading through
 * loadAdFromBeiye and loadAd, while this base class handles the hiding rules, a periodic refresh
 * timer, the close button and a simple status value. load cancels any running timer and starts a
 * fresh load. regularLoadAd starts an RxJava interval that hands out one tick per explicit request
 * and drops the ticks nobody asked for. Closing the ad records the time, so isCanRefresh can later
 * decide whether enough seconds have passed; when the activity is a LifecycleOwner, its ON_DESTROY
 * cancels the timer.
 */
package com.lu.ashionweather.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lu.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class MainBannerAd implements LifecycleObserver {
    public Activity activity;
    public View adRootView;
    public NativeAdsInfo nativeAdsInfo;
    public NativeAdsInfo nativeAdsInfoTextOnly;
    public AdParameter adParameter;
    private View adTagView;
    /**
     * Status codes kept in adStatus; within this class only CLOSE_STATUS is ever read back, by
     * isCanRefresh and isClose.
     */
    private final int DEFAULT_STATUS = -1;
    private final int LOADING_STATUS = 1;
    protected final int LOAD_FAILED_STATUS = 2;
    protected final int LOAD_SUCCESS_STATUS = 3;
    private final int CLOSE_STATUS = 4;
    private int adStatus = DEFAULT_STATUS;
    /**
     * 关闭广告的时间
     */
    private long closeTimer;
    private View.OnClickListener deleteViewOnClick;
    /**
     * Set when a tick finds adTagView not visible enough, so a caller can see that a load was
     * skipped; every load call clears it.
     */
    private boolean waitVisibleLoad;
    /**
     * Holds the interval's subscription; null means no timer is running, which is what lets
     * regularLoadAd start a new one.
     */
    protected Subscription mSubscription;
    protected LifecycleOwner lifecycleOwner;

    public MainBannerAd(Activity activity, View adRootView, View adTagView) {
        this.activity = activity;
        this.adRootView = adRootView;
        this.adTagView = adTagView;
        // Only lifecycle-aware activities get the timer cancelled automatically on destroy; for
        // others, destroy or cancelTimer must be called directly.
        if (activity instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) activity;
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public void load() {
        load(false);
    }

    public void load(boolean isHome) {
        // AdHideUtils is asked with the inverted isHome flag; when it says hide, the status and
        // the timer stay as they were.
        if (AdHideUtils.getInstance().isHideAllNativeAd(!isHome)) {
            return;
        }
        setStatus(LOADING_STATUS);
        this.waitVisibleLoad = false;
        // Any running refresh timer is stopped before the subclass load, so regularLoadAd can
        // create a fresh one afterwards.
        cancelTimer();
        loadAdFromBeiye();
    }

    /**
     * 创建定时刷新的Subscriber
     *
     * @param seconds 多少秒刷新一次广告
     */
    protected void regularLoadAd(int seconds, boolean isHome) {
        if (mSubscription == null) {
            // Emits at once and then every given number of seconds. Only one item is requested at
            // a time and backpressure drops the rest, so ticks that arrive before the next
            // request(1) are discarded, not queued. For example, with 30 seconds and no new
            // request until 40 seconds, the 30-second tick is lost and the 60-second tick is the
            // next one delivered.
            Flowable.interval(0, seconds, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            mSubscription = s;
                            mSubscription.request(1);
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Returning here without request(1) leaves later ticks dropped until
                            // other code requests again, as the close listener does.
                            if (AdHideUtils.getInstance().isHideAllNativeAd(!isHome)) {
                                return;
                            }
                            // A gone ad root ends polling entirely instead of skipping just this
                            // tick.
                            if (adRootView != null && adRootView.getVisibility() == View.GONE) {
                                cancelTimer();
                                return;
                            }
                            // Ad slot off screen: skip this load, ask for the next tick and
                            // remember that a load is owed.
                            if (adTagView != null && !ViewUtils.isShow(adTagView, 50)) {
                                LogUtil.i("天气界面广告 顶部广告不可见 不能加载");
                                mSubscription.request(1);
                                waitVisibleLoad = true;
                                return;
                            }
                            // No further tick is requested here; the next one arrives only once
                            // request(1) is called elsewhere.
                            loadAd();
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    protected abstract void loadAdFromBeiye();

    protected abstract void loadAd();

    /**
     * 设置关闭事件
     *
     * @param closeview
     */
    public void setClose(final View closeview) {
        // The listener is created once per instance and reused by later calls.
        if (deleteViewOnClick == null) {
            deleteViewOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    closeview.setVisibility(View.GONE);
                    ViewUtils.setVisibility(adRootView, View.GONE);
                    // The close time and CLOSE_STATUS together are what isCanRefresh checks.
                    closeTimer = System.currentTimeMillis();
                    setStatus(CLOSE_STATUS);
                    if (mSubscription != null) {
                        /** 关闭广告后记得重新触发下一次事件*/
                        mSubscription.request(1);
                    }
                    UmengUtils.onEvent(MyApplication.getContextObject(), "home_TopTextAD_close");
                }
            };
        }
        if (closeview != null) {
            closeview.setOnClickListener(deleteViewOnClick);
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        cancelTimer();
    }

    /**
     * Nulling the field after cancel lets regularLoadAd subscribe again.
     */
    public void cancelTimer() {
        if (mSubscription != null) {
            mSubscription.cancel();
            mSubscription = null;
        }
    }


    /**
     * 顶部广告刷新时间
     *
     * @return 单位是秒
     */
    protected int getWeatherTopRefreshTime() {
        // Low-end devices always get 0. Otherwise the stored parameter is parsed, and a missing,
        // empty or non-numeric value (its parse exception is swallowed) also gives 0.
        try {
            if (AppConstant.StaticVairable.isLowPhone) {
                return 0;
            }
            String param = ParamUtils.getParamLocal(BaseApplication.getContext(), "TOP_AD_REFRESH_TIME");
            if (!TextUtils.isEmpty(param)) {
                return Integer.parseInt(param);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * 顶部广告刷新时间
     *
     * @return 单位是秒
     */
    protected int getMoonTopRefreshTime() {
        // Same rules as getWeatherTopRefreshTime, but reads the moon-page parameter.
        try {
            if (AppConstant.StaticVairable.isLowPhone) {
                return 0;
            }
            String param = ParamUtils.getParamLocal(BaseApplication.getContext(), "TOP_AD_MOON_REFRESH_TIME");
            if (!TextUtils.isEmpty(param)) {
                return Integer.parseInt(param);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }


    public boolean isWaitVisibleLoad() {
        return waitVisibleLoad;
    }

    /**
     * @param seconds 再次刷新的间隔
     */
    public boolean isCanRefresh(boolean isHome, long seconds) {
        // True only after a close, once at least the given seconds have passed since it; off the
        // home page, a seconds value below 1 never allows a refresh. Example: closed at time T
        // with seconds 30, a call at T plus 29 s sees 29000 < 30000 and returns false, while at T
        // plus 30 s it returns true; on the home page with seconds 0 it is true at once.
        if (adStatus == CLOSE_STATUS) {
            if (isHome || seconds >= 1) {
                long minuteTime = System.currentTimeMillis() - closeTimer;
                if (minuteTime >= TimeUnit.SECONDS.toMillis(seconds)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isClose() {
        return adStatus == CLOSE_STATUS;
    }

    protected void setStatus(int status) {
        this.adStatus = status;
    }
}
