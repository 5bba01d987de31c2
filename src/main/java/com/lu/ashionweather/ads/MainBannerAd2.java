/*
 * Shows the weather page's top ad in one of two forms: an image banner chosen from the default
 * city's weather data, or a rolling text ad loaded through BannerAd. The constructor picks the
 * image banner. load then shows that banner only for the default city, hides the root for other
 * cities, or sets up the text ad when no banner applies. The text-ad path may start an RxJava
 * interval whose ticks are requested one at a time, with loadAd's success and failure callbacks
 * requesting the next, so loads never overlap. onPauseOrDestroy stops that timer and the rolling
 * text.
 */
package com.lu.ashionweather.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.MainPageBannerAd;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.fragment.weather.WeatherFragment2;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.MediaInfoAdUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.view.roll.DataSetAdapter;
import com.lu.figerflyads.view.roll.VerticalRollingTextView;
import com.lu.imgloader.ImageLoade;
import com.lu.utils.DeviceUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 顶部广告
 *
 */

public class MainBannerAd2 {

    private LinearLayout adLayout;
    private RelativeLayout adRootView;
    private WeatherFragment2 fragment;
    /**
     * Pixel sizes converted from dp once in the constructor; dp15 is the text size getAccountWidth
     * measures with.
     */
    private int dp15;
    private int dp36;
    private int dp40;
    private BannerAd loadBannerAd;
    /**
     * Lets the first tick of a new timer load even when the fragment does not ask for polling.
     */
    private boolean isFirst = true;
    private AdParameter adParameter;
    private View contentView;
    private VerticalRollingTextView adTextContentView;
    private View animationRootView;
    private boolean isNeedAnim;
    private NativeAdsInfo nativeAdsInfo;
    private Activity activity;

    private MainPageBannerAd bannerAd;
    private ImageView backstageAdImg;
    /**
     * Upper bound in pixels (228 dp) on the width getAccountWidth returns.
     */
    private int maxWidth;
    private BannerAdListener bannerAdListener;
    /**
     * Once true, startAnimation only makes the views visible, without animating.
     */
    private boolean isStartAnimation;

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public interface BannerAdListener {
        void onBannerAdClicked();
    }

    public MainBannerAd2(WeatherFragment2 fragment, LinearLayout adLayout, RelativeLayout adRootView) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.adLayout = adLayout;
        this.adRootView = adRootView;
        dp36 = DeviceUtil.dip2px(MyApplication.getContextObject(), 36);
        dp40 = DeviceUtil.dip2px(MyApplication.getContextObject(), 40);
        dp15 = DeviceUtil.dip2px(MyApplication.getContextObject(), 15);
        maxWidth = DeviceUtil.dip2px(MyApplication.getContextObject(), 228);
        // bannerAd is chosen only here, so later load calls keep reusing it.
        getDefaultCityBannerAd();
    }

    /**
     * 默认城市广告
     */
    private void getDefaultCityBannerAd() {
        // Reads the weather of the city at the default index; without that info or its suggestion
        // info, bannerAd stays null and load falls back to the text ad.
        WeatherInfo weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.defaultCityIndex));
        if (weatherInfo != null && weatherInfo.getSuggestionInfo() != null) {
            List<MainPageBannerAd> mainPageBannerAds = weatherInfo.getSuggestionInfo().getMainPageBannerAds();
            Date currentTime = new Date();
            long test = currentTime.getTime();

            if (mainPageBannerAds != null && mainPageBannerAds.size() > 0) {
                for(MainPageBannerAd ad : mainPageBannerAds) {
                    // Takes the first ad in list order whose show window strictly contains now; an
                    // ad whose window starts or ends exactly now is skipped.
                    if (currentTime.after(ad.getStartShowDate()) && currentTime.before(ad.getEndShowDate())) {
                        bannerAd = ad;
                        break;
                    }
                }

            }
        }


    }

    /**
     * Texts fed to the rolling view; one entry is appended on each successful text-ad load.
     */
    private List<String> mDataSet;
    private DataSetAdapter dataSetAdapter;
    private View onlyTextAdTagView;

    public void load(int defaultCityIndex) {
        // When all native ads are hidden, the whole ad layout is hidden and nothing loads.
        if (AdHideUtils.getInstance().isHideAllNativeAd()) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (bannerAd == null) {
            loadAdFromBeiye();
        } else if (defaultCityIndex == AppConstant.StaticVariable.defaultCityIndex) {
            loadAdFromBackstage();
        } else {
            adRootView.setVisibility(View.GONE);
        }
    }

    private void loadAdFromBackstage() {
        // If the weak reference has already been cleared, nothing is shown for this call.
        WeakReference<ImageView> weakReference = new WeakReference<>(new ImageView(MyApplication.getContextObject()));
        ImageView adImg = weakReference.get();
        if (adImg == null) {
            return;
        }
        adImg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // A gray placeholder shows while loading; the ad root becomes visible only after the image
        // has loaded.
        ImageLoade.getInstance().displayImage(bannerAd.getImg(), adImg, ImageLoade.getOption(R.drawable.ic_gray_frame), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                adRootView.setVisibility(View.VISIBLE);
            }
        });
        UmengUtils.onEvent(MyApplication.getContextObject(),"MainPageBannerAdShow", "标题", bannerAd.getTitle());
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // A tap does nothing when the banner has no URL; otherwise it logs the click,
                // opens the page and notifies the listener.
                if (!TextUtils.isEmpty(bannerAd.getUrl())) {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Bannerads","标题", bannerAd.getTitle());
                    startNewsDetailActivity();

                    if (bannerAdListener != null) {
                        bannerAdListener.onBannerAdClicked();
                    }
                }
            }
        });

        // Each call replaces the ImageView added to adLayout by the previous call.
        if (backstageAdImg != null) {
            adLayout.removeView(backstageAdImg);
        }
        backstageAdImg = adImg;
        adLayout.addView(adImg);
    }

    private void loadAdFromBeiye() {
        ((RelativeLayout.LayoutParams)adLayout.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((RelativeLayout.LayoutParams)adRootView.getLayoutParams()).setMargins(0 ,0, 0, 0);
        // Views and adapter are built on the first call only; later calls reuse the same
        // nativeAdsInfo, rolling view and data set.
        if (nativeAdsInfo == null) {
            nativeAdsInfo = NativeAdsInfoUtils.getWeatherTopAdNativeAdsInfo(activity, "首页天气顶部纯文字广告");
            View adView = nativeAdsInfo.getRootViewRelativeLayout();
            animationRootView = adView.findViewById(R.id.ll_text_bg);
            contentView = adView.findViewById(R.id.ad_ll_content);
            adTextContentView = (VerticalRollingTextView) adView.findViewById(R.id.tv_ad_content);

            mDataSet = new ArrayList<>();
            if (dataSetAdapter == null) {
                isNeedAnim = true;
                dataSetAdapter = new DataSetAdapter<String>(mDataSet) {
                    @Override
                    protected CharSequence text(String item) {
                        return item;
                    }
                };
                adTextContentView.setDataSetAdapter(dataSetAdapter);
            }
            onlyTextAdTagView = adView.findViewById(R.id.iv_only_text_ad_tag);
        }

        LinearLayout linearLayout = nativeAdsInfo.getLinearLayout();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Sizes are in pixels: a container shorter than 72 px is raised to 72 px and its title set
        // to 30 px, so a height of 60 becomes 72, while taller containers keep their height and
        // text size.
        if (layoutParams.height < 72) {
            layoutParams.height = 72;
            nativeAdsInfo.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,30);
        }


        adParameter = AdParameterUtils.getWeatherTopOnlyTextAdParamter();
        // A new BannerAd is created on each call.
        loadBannerAd = new BannerAd();
        int refreshTime = getRefreshTime();
        // A positive refresh time polls every that many seconds; 0 (a low-end device or no valid
        // parameter) loads just once.
        if (refreshTime > 0) {
            regularLoadAd(refreshTime);
        } else {
            loadAd();
        }
        setClose();
    }

    private void regularLoadAd(int refreshTime) {
        // A running timer is kept as it is; onPauseOrDestroy must clear mSubscription before a new
        // timer can start.
        if (mSubscription == null) {
            // For a restarted timer, isFirst takes the value of isVipLogOut, so the forced first
            // load happens only in that case.
            if (!isFirst) {
                isFirst = com.lu.AppConstant.StaticVairable.isVipLogOut;
            }
            Flowable.interval(0, refreshTime, TimeUnit.SECONDS)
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

                            // A gone ad view stops the timer and the rolling text for good.
                            if (nativeAdsInfo.getRootViewRelativeLayout().getVisibility() == View.GONE) {
                                onPauseOrDestroy();
                                return;
                            }

                            // When the fragment does not want polling, the tick is skipped and the
                            // next one requested, except on the first tick.
                            if (!fragment.IsNeedPollAd() && !isFirst) {
                                mSubscription.request(1);
                                return;
                            }
                            isFirst = false;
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

    private void loadAd() {
        // Both callbacks request the next tick, so a new tick is taken only after the previous
        // load finished, and ticks in between are dropped. Example: with 30 s, a load that takes
        // 40 s loses the 30 s tick, and the 60 s tick loads next.
        loadBannerAd.load(activity, adParameter, nativeAdsInfo, adLayout, new OnLoadAdListener<MediaInfo>() {

            @Override
            public void loadFailed() {
                if (mSubscription != null) {
                    mSubscription.request(1);
                }
            }

            @Override
            public void loadSuccess(MediaInfo mediaInfo) {
                // The rolling view's current text is shown and appended to the data set before the
                // view starts rolling.
                adTextContentView.setText(adTextContentView.nowText);
                mDataSet.add(adTextContentView.nowText);
                adRootView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                adTextContentView.run();

                if (mSubscription != null) {
                    mSubscription.request(1);
                }
            }
        }, null, "首页天气顶部纯文字广告");

    }

    /**
     * 设置关闭事件
     */
    private void setClose() {
        // Closing is wired only when the native ad has a delete view.
        if (nativeAdsInfo.getDelteView() != null) {
            nativeAdsInfo.getDelteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    UmengUtils.onEvent(MyApplication.getContextObject(), "home_TopTextAD_close");
                    // Opens the close dialog, then replaces the shared static onAdViewGoneListener
                    // with one that hides this instance's ad root.
                    CloseAdUtis.showCloseDialog(activity, adRootView,"首页天气顶部纯文字广告");
                    CloseAdUtis.onAdViewGoneListener = new OnAdViewGoneListener() {
                        @Override
                        public void onAdViewGone() {
                            adRootView.setVisibility(View.GONE);
                        }
                    };
                }
            });
        }
    }

    private void startNewsDetailActivity() {
        String url;
        if (bannerAd.getUrl().startsWith("http://") || bannerAd.getUrl().startsWith("https://")) {
            url = bannerAd.getUrl();
        } else {
            url = "http://" + bannerAd.getUrl();
        }
        String title = bannerAd.getTitle();
        Utils.startNewsDetailView(MyApplication.getContextObject(), url, title, "", false);

        UmengUtils.onEvent(MyApplication.getContextObject(), "newsDetails-Clickon");
    }

    /**
     * 广告伸展动画
     *
     * @param mediaInfo
     */
    private void startAnimation(View adRootView, View contentView, MediaInfo mediaInfo) {

        // For media whose screen ad word matches this value, the animation is skipped and the
        // views are shown directly.
        if (mediaInfo != null && "aishangtianqi_tencent".equals(MediaInfoAdUtils.getScreenAdWord(mediaInfo))) {
            isStartAnimation = true;
        }

        // The animation runs at most once per instance; later calls just make the field's root and
        // the content visible.
        if (isStartAnimation) {
            this.adRootView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            return;
        }

        isStartAnimation = true;
        // Played in order: the root fades in over 300 ms, then widens over 300 ms, then the
        // content fades in over 200 ms, 800 ms in all.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(adRootView, "alpha", 0f, 1f);
        alphaAnimator.setDuration(300);

        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Makes the field's root visible, which need not be the adRootView argument being
                // animated.
                MainBannerAd2.this.adRootView.setVisibility(View.VISIBLE);
            }
        });

        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                // The animated view must sit in a LinearLayout for this cast. Its width grows from
                // 0 to screen width minus 32 dp: on a 1080 px screen where 32 dp is 96 px, the
                // halfway value 0.5 gives 0.5 × 984 = 492 px.
                LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) adRootView.getLayoutParams();
                contentLP.width = (int) (value * (DeviceUtil.getScreenWidth(activity) - DeviceUtil.dip2px(32)));
                adRootView.setLayoutParams(contentLP);
            }
        });

        ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        contentAlphaAnimator.setDuration(200);
        contentAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentView.setVisibility(View.VISIBLE);
            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(alphaAnimator, va, contentAlphaAnimator);
        animatorSet.start();

    }

    private int getAccountWidth(TextView title) {

        // Measures the title text at 15 dp text size and caps the result at maxWidth; text 800 px
        // wide on a device where maxWidth is 684 px returns 684.
        Paint paint = new Paint();
        paint.setTextSize(dp15);
        String text = title.getText().toString();

        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width() >= maxWidth ? maxWidth : textBounds.width();
    }

    public void onPauseOrDestroy() {
        // Nulling the subscription lets regularLoadAd start a new timer on a later
        // loadAdFromBeiye.
        if (mSubscription != null) {
            mSubscription.cancel();
            mSubscription = null;
        }
        if (adTextContentView != null) {
            adTextContentView.stop();
        }
    }

    /**
     * Timer for the text ad; it is non-null while polling runs.
     */
    private Subscription mSubscription;

    private int getRefreshTime() {
        // Low-end devices get 0. Otherwise the stored parameter is parsed, and a missing, empty or
        // non-numeric value also gives 0, which makes loadAdFromBeiye load once instead of
        // polling.
        try {
            if (com.lu.AppConstant.StaticVairable.isLowPhone) {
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
}
