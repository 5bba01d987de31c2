/*
 * Shows one day of a forecast as a pager page: a ring and label for that day's fishing index, a
 * reminder text, a horizontal gear list, six condition tiles, a 24-hour view, and a banner ad. The
 * 24-hour view and the wind and temperature pair appear only when the page is today. create hands
 * over the data through setInfo. initUI then binds the views, subscribes to two LiveEventBus keys
 * and runs changeContentStatus. changeContentStatus either covers the page with a member layer or
 * fills it with data, then applies text sizes. Each event reruns changeContentStatus, and lazyLoad
 * refreshes the member texts and loads the ad whenever the content is not hidden.
 */
package com.lu.ashionweather.activity.fishing.viewpager;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.FishToolsAdapter;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.fishing.FishingIndex;
import com.lu.ashionweather.view.fishing.FishingUtils;
import com.lu.ashionweather.view.fishing.TextInRingView;
import com.lu.ashionweather.view.twentyfourweather.FishingTwentyFourWeatherView;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.news.fragment.AbsFragment;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

/**
 * 钓鱼Item ViewPager界面
 */
public class FishingItemFragment extends AbsFragment {

    private ScrollView scrollViewAll;
    private LinearLayout ll_content_fishing;
    private ConstraintLayout fishingHeaderLayout;
    private LinearLayout fishLL;

    private TextInRingView fishLivenessView;
    private TextView fishLivenessTv;
    private TextView info1HeadTv, info1ContentTv;
    private TextView info2HeadTv, info2ContentTv;
    private TextView fishDetailTv;

    private TextView fishGearHeadTv;
    private RecyclerView fishGearRecyclerView;

    private TextView weatherTag1Tv, weatherTag2Tv;
    private TextView windTag1Tv, windTag2Tv;
    private TextView pressureTag1Tv, pressureTag2Tv;
    private TextView humidityTag1Tv, humidityTag2Tv;
    private TextView temperatureTag1Tv, temperatureTag2Tv;
    private TextView sunTimeTag1Tv, sunTimeTag2Tv;

    private TextView hourForecastLeftTitleTv, hourForecastHighTempTv, hourForecastLowTempTv, hourForecastAirPressureTv, hourForecastHumTv;
    private View hourForecastLine;

    private RelativeLayout adRlv;
    private View adLine;
    private FishingTwentyFourWeatherView fishingTwentyFourWeatherView;
    private ConstraintLayout conBottom;
    private ImageView  ivFishingLayer;
    private TextView tvMember;
    private TextView tvBuyMember;
    private ConstraintLayout weatherInfoLayout;
    private ConstraintLayout windInfoLayout;
    private ConstraintLayout pressureInfoLayout;
    private ConstraintLayout humidityInfoLayout;
    private ConstraintLayout temperatureInfoLayout;
    private ConstraintLayout sunTimeInfoLayout;
    private View line1Fishing;
    private View line2Fishing;
    private View line3Fishing;
    private View line4Fishing;
    private View lineThin1;

    private WeatherInfo weatherInfo;
    private NowInfo nowInfo;
    private DailyForecastInfo dailyForecastInfo;
    /**
     * Built on the first loadAd call and reused by later calls. While it is null, the text-size
     * and read-mode code skips the ad views.
     */
    private NativeAdsInfo fishNativeAdsInfo;
    /**
     * Compared with todayIndex: isToday is index == todayIndex, and isHideContent needs index -
     * todayIndex > 0, so only days after today can be covered.
     */
    private int index; //当前是第几天
    private int todayIndex;//今天
    private boolean isToday;

    /**
     * setInfo runs before the fragment has views, so every loader can read the data when initUI
     * fires; a page built any other way must call setInfo before its views are created.
     */
    public static FishingItemFragment create(WeatherInfo weatherInfo, DailyForecastInfo dailyForecastInfo, int index) {
        FishingItemFragment fishingItemFragment = new FishingItemFragment();
        fishingItemFragment.setInfo(weatherInfo, dailyForecastInfo, index);
        return fishingItemFragment;
    }

    /**
     * initView must run first, because both the listeners and changeContentStatus touch the bound
     * views.
     */
    @Override
    protected void initUI() {
        initView(mRootView);
        initListener();
        changeContentStatus();
    }

    /**
     * Runs at start-up and again from both event observers, so it must be safe to repeat. Hiding
     * does not clear text already loaded; it only lays the foreground and member layer over it.
     * Text sizes are applied in both branches.
     */
    private void changeContentStatus() {
        if (isHideContent()) {
            hideContent();
        } else {
            showContent();
            loadData();
        }
        changeTextMode();
    }

    /**
     * The ad is requested here only while the page is visible; a page filled off-screen gets its
     * ad from lazyLoad. loadAd runs before changeTextMode, so a newly created ad info already gets
     * its text size in the same pass.
     */
    private void loadData() {
        loadHeadInfo();
        loadFishingGear();
        loadInfoTag();
        load24Hour();

        if (isVisible) {
            loadAd();
        }
    }

    /**
     * View.setForeground is only available from API 23, so older devices show just the layer image
     * and member texts.
     */
    private void hideContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ll_content_fishing.setForeground(ContextCompat.getDrawable(MyApplication.getContext(), ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER));
        }

        ivFishingLayer.setVisibility(View.VISIBLE);

        tvMember.setVisibility(View.VISIBLE);
        tvBuyMember.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses each step of hideContent so the page can toggle back and forth as the member state
     * changes.
     */
    private void showContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ll_content_fishing.setForeground(null);
        }

        ivFishingLayer.setVisibility(View.GONE);

        tvMember.setVisibility(View.GONE);
        tvBuyMember.setVisibility(View.GONE);
    }

    /**
     * Both observers are bound to this fragment's lifecycle through observe(this, …), so they stop
     * delivering once it is destroyed. A null adRlv means initView has not bound the views, and in
     * that case the refresh is skipped.
     */
    private void initListener() {
        //VIP状态变化后，刷新内容
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (adRlv != null) {
                    changeContentStatus();
                }
            }
        });
        //看完激励视频后，刷新内容
        LiveEventBus.get("KEY_WATCH_FISH_WEATHER_STATUS", Boolean.class).observe(this, new Observer<Boolean>() {
            // Only a true value acts. The watch timer for the city is saved before
            // changeContentStatus runs, so the reward check in isHideContent already sees it and
            // the page unlocks in the same pass.
            @Override
            public void onChanged(Boolean b) {
                if (b) {
                    //保存看广告后的倒计时时间
                    if (weatherInfo != null && weatherInfo.getBasicInfo() != null) {
                        NoAdvertisementByFreeDialogUtils
                                .saveWatchFishWeatherTimerForWatchRewardVideo(weatherInfo.getBasicInfo().getCity());
                    }

                    if (adRlv != null) {
                        changeContentStatus();
                    }
                }
            }
        });
    }


    @Override
    protected void registerTouchEvent() {
        if (tvBuyMember != null) {
            // Sends this page's name with the login request so the login flow can tell where it
            // was opened from.
            tvBuyMember.setOnClickListener(v -> LoginUtils.toLoginIncludeVipLogOut(getContext(), this, getPageName()));
        }
    }

    /**
     * Both views are hidden first and shown again only for today, so a reload of a later day never
     * leaves them visible. The today view is fed the whole WeatherInfo, not the day record.
     */
    private void load24Hour() {
        String date = dailyForecastInfo.getDate();

        fishingTwentyFourWeatherView.setVisibility(View.GONE);
        hourForecastLine.setVisibility(View.GONE);
        if (isToday) {
            fishingTwentyFourWeatherView.updateWeather(weatherInfo);
            fishingTwentyFourWeatherView.setVisibility(View.VISIBLE);
            hourForecastLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Switches the member texts to the logged-out wording only while they are showing;
        // otherwise the texts chosen in initView stay.
        if (AppConstant.StaticVairable.isVipLogOut) {
            if (tvMember != null && tvBuyMember != null && tvMember.getVisibility() == View.VISIBLE) {
                tvMember.setText(R.string.member_fishing_str_login_out);
                tvBuyMember.setText(R.string.login_vip);
            }
        }

        // Hidden pages never request an ad, so a locked day costs no ad load until it is unlocked.
        if (adRlv != null && !isHideContent()) {
            loadAd();
        }
    }

    /**
     * Every call builds a new BannerAd but shares one NativeAdsInfo. The read-mode colours are
     * applied only when that info is first created, not on every load.
     */
    private void loadAd() {
        BannerAd ad = new BannerAd();
        if (fishNativeAdsInfo == null) {
            fishNativeAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(getActivity(), "钓鱼界面广告位");
            changeAdsTextMode();
        }
        AdParameter adParameter = AdParameterUtils.getWeatherSecondPageBigAdParameter(Utils.getShareAppName());
        ad.load(getActivity(), fishNativeAdsInfo, adParameter, adRlv, true, "钓鱼界面广告位", adLine);

    }

    private void changeTextMode() {
        // The layout params are cast straight to their margin types, so the layout must keep the
        // scroll view in a ConstraintLayout and the forecast texts in margin-aware parents. The
        // margins are changed in place on those objects.
        ConstraintLayout.LayoutParams sclLp = (ConstraintLayout.LayoutParams) scrollViewAll.getLayoutParams();
        ViewGroup.MarginLayoutParams hourForecastHighTempTvParams = (ViewGroup.MarginLayoutParams) hourForecastHighTempTv.getLayoutParams();
        ViewGroup.MarginLayoutParams hourForecastLowTempTvParams = (ViewGroup.MarginLayoutParams) hourForecastLowTempTv.getLayoutParams();
        ViewGroup.MarginLayoutParams hourForecastAirPressureTvParams = (ViewGroup.MarginLayoutParams) hourForecastAirPressureTv.getLayoutParams();
        ViewGroup.MarginLayoutParams hourForecastHumTvParams = (ViewGroup.MarginLayoutParams) hourForecastHumTv.getLayoutParams();
        // SMALL and MIDDLE share one set of sizes. LARGE raises most texts by 2, and MAX by 4. For
        // example, the tag values move 16 → 18 → 20 and the detail text 14 → 16 → 18. Any other
        // type leaves the sizes as they are.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                fishLivenessView.setTextSize(40);
                fishLivenessTv.setTextSize(20);

                info1HeadTv.setTextSize(12);
                info1ContentTv.setTextSize(12);
                info2HeadTv.setTextSize(12);
                info2ContentTv.setTextSize(12);

                fishDetailTv.setTextSize(14);

                fishGearHeadTv.setTextSize(14);

                weatherTag1Tv.setTextSize(14);
                windTag1Tv.setTextSize(14);
                humidityTag1Tv.setTextSize(14);
                pressureTag1Tv.setTextSize(14);
                temperatureTag1Tv.setTextSize(14);
                sunTimeTag1Tv.setTextSize(14);

                weatherTag2Tv.setTextSize(16);
                windTag2Tv.setTextSize(16);
                pressureTag2Tv.setTextSize(16);
                humidityTag2Tv.setTextSize(16);
                temperatureTag2Tv.setTextSize(16);
                sunTimeTag2Tv.setTextSize(16);

                if (fishNativeAdsInfo != null) {
                    TextSizeUtils.setTextSize_16(fishNativeAdsInfo.getDescriptionView(), fishNativeAdsInfo.getVerticalDes());
                }

                hourForecastLeftTitleTv.setTextSize(14);
                hourForecastHighTempTv.setTextSize(12);
                hourForecastLowTempTv.setTextSize(12);
                hourForecastAirPressureTv.setTextSize(12);
                hourForecastHumTv.setTextSize(12);
                // The pressure and humidity top margins change with the text size so the
                // right-hand forecast labels stay spaced against the taller text: 32/8 dp for
                // small, 35/6 for large, 35/10 for max.
                hourForecastAirPressureTvParams.topMargin = DeviceUtil.dip2px(32);
                hourForecastHumTvParams.topMargin = DeviceUtil.dip2px(8);


                // The scroll view's top offset is 80 dp in SMALL, MIDDLE and LARGE and 90 dp only
                // in MAX.
                sclLp.topMargin = DeviceUtil.dip2px(80);

                TextSizeUtils.setTextSize_18(tvMember, tvBuyMember);
                break;

            case LARGE:
                fishLivenessView.setTextSize(44);
                fishLivenessTv.setTextSize(22);

                info1HeadTv.setTextSize(14);
                info1ContentTv.setTextSize(14);
                info2HeadTv.setTextSize(14);
                info2ContentTv.setTextSize(14);

                fishDetailTv.setTextSize(16);

                fishGearHeadTv.setTextSize(16);

                weatherTag1Tv.setTextSize(16);
                windTag1Tv.setTextSize(16);
                humidityTag1Tv.setTextSize(16);
                pressureTag1Tv.setTextSize(16);
                temperatureTag1Tv.setTextSize(16);
                sunTimeTag1Tv.setTextSize(16);

                weatherTag2Tv.setTextSize(18);
                windTag2Tv.setTextSize(18);
                pressureTag2Tv.setTextSize(18);
                humidityTag2Tv.setTextSize(18);
                temperatureTag2Tv.setTextSize(18);
                sunTimeTag2Tv.setTextSize(18);

                if (fishNativeAdsInfo != null) {
                    TextSizeUtils.setTextSize_18(fishNativeAdsInfo.getDescriptionView(), fishNativeAdsInfo.getVerticalDes());
                }

                hourForecastLeftTitleTv.setTextSize(16);
                hourForecastHighTempTv.setTextSize(14);
                hourForecastLowTempTv.setTextSize(14);
                hourForecastAirPressureTv.setTextSize(14);
                hourForecastHumTv.setTextSize(14);
                hourForecastAirPressureTvParams.topMargin = DeviceUtil.dip2px(35);
                hourForecastHumTvParams.topMargin = DeviceUtil.dip2px(6);

                sclLp.topMargin = DeviceUtil.dip2px(80);

                TextSizeUtils.setTextSize_20(tvMember, tvBuyMember);
                break;

            case MAX:
                fishLivenessView.setTextSize(44);
                fishLivenessTv.setTextSize(24);

                info1HeadTv.setTextSize(16);
                info1ContentTv.setTextSize(16);
                info2HeadTv.setTextSize(16);
                info2ContentTv.setTextSize(16);

                fishDetailTv.setTextSize(18);

                fishGearHeadTv.setTextSize(18);

                weatherTag1Tv.setTextSize(18);
                windTag1Tv.setTextSize(18);
                humidityTag1Tv.setTextSize(18);
                pressureTag1Tv.setTextSize(18);
                temperatureTag1Tv.setTextSize(18);
                sunTimeTag1Tv.setTextSize(18);

                weatherTag2Tv.setTextSize(20);
                windTag2Tv.setTextSize(20);
                pressureTag2Tv.setTextSize(20);
                humidityTag2Tv.setTextSize(20);
                temperatureTag2Tv.setTextSize(20);
                sunTimeTag2Tv.setTextSize(20);

                hourForecastLeftTitleTv.setTextSize(18);
                hourForecastHighTempTv.setTextSize(16);
                hourForecastLowTempTv.setTextSize(16);
                hourForecastAirPressureTv.setTextSize(16);
                hourForecastHumTv.setTextSize(16);
                hourForecastAirPressureTvParams.topMargin = DeviceUtil.dip2px(35);
                hourForecastHumTvParams.topMargin = DeviceUtil.dip2px(10);

                if (fishNativeAdsInfo != null) {
                    TextSizeUtils.setTextSize_20(fishNativeAdsInfo.getDescriptionView(), fishNativeAdsInfo.getVerticalDes());
                }
                sclLp.topMargin = DeviceUtil.dip2px(90);

                TextSizeUtils.setTextSize_22(tvMember, tvBuyMember);
                break;

            default:
                break;
        }

        // The ring draws its own text, so it is invalidated to redraw after its size has changed.
        fishLivenessView.invalidate();
    }

    /**
     * Colours the ad's background, description, title and close image using the current read mode;
     * it does nothing before the ad info exists.
     */
    private void changeAdsTextMode() {
        if (fishNativeAdsInfo != null) {
            ViewGroup viewGroup = GDTNativeAd.getSelfView(fishNativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, viewGroup);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, fishNativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, fishNativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) fishNativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
    }

    //设置头数据
    public void loadHeadInfo() {
        // With no fishing index, the ring, its label and the detail text keep whatever they showed
        // before, because setFishLivenessView also fills the detail text.
        FishingIndex fishingIndex = dailyForecastInfo.getFishingIndex();
        if (fishingIndex != null) {
            fishLivenessTv.setText(fishingIndex.getFishingDesc());
            setFishLivenessView(dailyForecastInfo.getFishingIndex().getFishingIndex());
        }

        //不可见隐藏
        info1HeadTv.setVisibility(View.GONE);
        info1ContentTv.setVisibility(View.GONE);
        info2HeadTv.setVisibility(View.GONE);
        info2ContentTv.setVisibility(View.GONE);

        // The set is cloned from the live header, so any constraint not changed below stays as the
        // layout defines it. applyTo must come after every connect call to take effect.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(fishingHeaderLayout);
        // Today the ring sits at the parent's top-left with its end chained to the label. Other
        // days push the ring 60 dp from the start and attach the label's start to the ring's end
        // with no margin.
        if (isToday) {
            //今天
            constraintSet.connect(fishLivenessView.getId(), ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(fishLivenessView.getId(), ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(fishLivenessView.getId(), ConstraintSet.END, fishLivenessTv.getId(), ConstraintSet.START);
        } else {
            //其他天
            constraintSet.connect(fishLivenessView.getId(), ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START, DeviceUtil.dip2px(60));
            constraintSet.connect(fishLivenessView.getId(), ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(fishLivenessTv.getId(), ConstraintSet.START, fishLivenessView.getId(), ConstraintSet.END, 0);
        }
        constraintSet.applyTo(fishingHeaderLayout);


        // Only today adds the wind speed and temperature pair; other days leave the four views
        // hidden by the earlier block.
        if (isToday) {
            if (fishingIndex != null) {
                fishLivenessTv.setText("今天" + fishingIndex.getFishingDesc());
            }

            String spd = nowInfo.getSpd();
            // An empty speed becomes "0" so the content view is never blank.
            if (spd.isEmpty()) {
                spd = "0";
            }
            // The unit is added only when Utils.isDataUnusual rejects nothing; for example "12"
            // becomes "12km/h", while a value it flags is shown bare.
            info1ContentTv.setText(new StringBuilder(spd).append(Utils.isDataUnusual(spd) ? "" : "km/h").toString());
            info2ContentTv.setText(nowInfo.getTmp() + "°");


            //可见显示
            info1HeadTv.setVisibility(View.VISIBLE);
            info1ContentTv.setVisibility(View.VISIBLE);
            info2HeadTv.setVisibility(View.VISIBLE);
            info2ContentTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter and a horizontal layout manager are installed on every load. The adapter gets
     * only the activity, so the gear list depends on the adapter alone and not on the day shown.
     */
    private void loadFishingGear() {
        FishToolsAdapter adapter = new FishToolsAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        fishGearRecyclerView.setLayoutManager(linearLayoutManager);
        fishGearRecyclerView.setAdapter(adapter);
    }

    /**
     * Pressure, humidity and wind level follow one pattern: value plus unit, unless
     * Utils.isDataUnusual flags the value. For example, pres "1012" becomes "1012hPa".
     */
    private void loadInfoTag() {
        //温度和天气
        weatherTag1Tv.setText(dailyForecastInfo.getTxt_d());

        // The high and low share one degree sign, giving a result like "28/20°".
        weatherTag2Tv.setText(dailyForecastInfo.getMax() + "/" + dailyForecastInfo.getMin() + "°");

        //风向
        windTag1Tv.setText(dailyForecastInfo.getDir());

        String sc = dailyForecastInfo.getSc();
        windTag2Tv.setText(new StringBuilder().append(sc).append(Utils.isDataUnusual(sc) ? "" : "级").toString());

        //大气压
        pressureTag1Tv.setText("气压");
        String pres = dailyForecastInfo.getPres();
        pressureTag2Tv.setText(new StringBuilder().append(pres).append(Utils.isDataUnusual(pres) ? "" : "hPa").toString());

        //湿度
        humidityTag1Tv.setText("湿度");
        String hum = dailyForecastInfo.getHum();
        humidityTag2Tv.setText(new StringBuilder().append(hum).append(Utils.isDataUnusual(hum) ? "" : "%").toString());

        //水温
        temperatureTag1Tv.setText("水温");
        // Water temperature needs the fishing index; without it the tile keeps its earlier or
        // layout text.
        if (dailyForecastInfo.getFishingIndex() != null) {
            temperatureTag2Tv.setText(dailyForecastInfo.getFishingIndex().getWaterTemp() + "°");
        }

        //日出日落
        sunTimeTag1Tv.setText("日出日落");
        // Sunrise and sunset are joined with "/" exactly as the day record stores them, with no
        // formatting.
        sunTimeTag2Tv.setText(dailyForecastInfo.getSr() + "/" + dailyForecastInfo.getSs());
    }

    /**
     * Casts assume the layout's widget types. The member texts are chosen here by the logged-out
     * flag, and lazyLoad can change them later.
     */
    private void initView(View view) {
        scrollViewAll = view.findViewById(R.id.scrollView);
        ll_content_fishing = view.findViewById(R.id.ll_content_fishing);
        fishingHeaderLayout = view.findViewById(R.id.fish_header_layout);
        fishLL = view.findViewById(R.id.fish_gear_layout);

        fishLivenessView = (TextInRingView) view.findViewById(R.id.fishLivenessView);
        fishLivenessTv = (TextView) view.findViewById(R.id.fishLiveness_tv);

        info1HeadTv = (TextView) view.findViewById(R.id.info1_head_tv);
        info1ContentTv = (TextView) view.findViewById(R.id.info1_content_tv);
        info2HeadTv = (TextView) view.findViewById(R.id.info2_head_tv);
        info2ContentTv = (TextView) view.findViewById(R.id.info2_content_tv);

        fishDetailTv = (TextView) view.findViewById(R.id.detail_desc_tv);

        fishGearHeadTv = (TextView) view.findViewById(R.id.fish_gear_head_tv);
        fishGearRecyclerView = view.findViewById(R.id.recyclerView);

        weatherTag1Tv = (TextView) view.findViewById(R.id.weather_tag1_tv);
        weatherTag2Tv = (TextView) view.findViewById(R.id.weather_tag2_tv);

        windTag1Tv = (TextView) view.findViewById(R.id.wind_tag1_tv);
        windTag2Tv = (TextView) view.findViewById(R.id.wind_tag2_tv);

        pressureTag1Tv = (TextView) view.findViewById(R.id.pressure_tag1_tv);
        pressureTag2Tv = (TextView) view.findViewById(R.id.pressure_tag2_tv);

        humidityTag1Tv = (TextView) view.findViewById(R.id.humidity_tag1_tv);
        humidityTag2Tv = (TextView) view.findViewById(R.id.humidity_tag2_tv);

        temperatureTag1Tv = (TextView) view.findViewById(R.id.temperature_tag1_tv);
        temperatureTag2Tv = (TextView) view.findViewById(R.id.temperature_tag2_tv);

        sunTimeTag1Tv = (TextView) view.findViewById(R.id.sun_time_tag1_tv);
        sunTimeTag2Tv = (TextView) view.findViewById(R.id.sun_time_tag2_tv);

        hourForecastLeftTitleTv = view.findViewById(R.id.tv_title);
        hourForecastHighTempTv = view.findViewById(R.id.high_temp);
        hourForecastLowTempTv = view.findViewById(R.id.low_temp);
        hourForecastAirPressureTv = view.findViewById(R.id.tv_air_pressure);
        hourForecastHumTv = view.findViewById(R.id.tv_hum);

        adRlv = view.findViewById(R.id.ad_rlv_fishingItem);
        fishingTwentyFourWeatherView = view.findViewById(R.id.hour_forecast_layout_fish);
        hourForecastLine = view.findViewById(R.id.hour_forecast_line);
        adLine = view.findViewById(R.id.view_line_fishingAdItem);
        conBottom = view.findViewById(R.id.con_bottom_fishing_vp);
        ivFishingLayer = view.findViewById(R.id.ivMemberLayer);
        tvMember = view.findViewById(R.id.tv_member);
        tvBuyMember = view.findViewById(R.id.tv_buy_member);
        if (AppConstant.StaticVairable.isVipLogOut) {
            tvMember.setText(R.string.member_fishing_str_login_out);
            tvBuyMember.setText(R.string.login_vip);
        } else {
            tvMember.setText(R.string.member_fishing_str);
            tvBuyMember.setText(R.string.member_dialog_buy);
        }

        weatherInfoLayout = view.findViewById(R.id.weather_info_layout);
        windInfoLayout = view.findViewById(R.id.wind_info_layout);
        pressureInfoLayout = view.findViewById(R.id.pressure_info_layout);
        humidityInfoLayout = view.findViewById(R.id.humidity_info_layout);
        temperatureInfoLayout = view.findViewById(R.id.temperature_info_layout);
        sunTimeInfoLayout = view.findViewById(R.id.sun_time_info_layout);
        line1Fishing = view.findViewById(R.id.line1_fishing);
        line2Fishing = view.findViewById(R.id.line2_fishing);
        // line3Fishing and line4Fishing look up the same ids as adLine and hourForecastLine, so
        // they are the same views under a second name.
        line3Fishing = view.findViewById(R.id.view_line_fishingAdItem);
        line4Fishing = view.findViewById(R.id.hour_forecast_line);
        lineThin1 = view.findViewById(R.id.line_thin_1);

        // Read-mode colours are applied as soon as the views are bound, before any data fills
        // them.
        updateReadMode();
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, fishingHeaderLayout);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, fishLL, adRlv, fishingTwentyFourWeatherView, conBottom);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, lineThin1);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, line1Fishing, line2Fishing, line3Fishing, line4Fishing);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, info1HeadTv, info2HeadTv, fishDetailTv, fishGearHeadTv, weatherTag2Tv, windTag2Tv,
                pressureTag2Tv, humidityTag2Tv, temperatureTag2Tv, sunTimeTag2Tv, hourForecastLeftTitleTv, hourForecastHighTempTv,
                hourForecastLowTempTv, hourForecastAirPressureTv, hourForecastHumTv, tvMember);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99_80, weatherTag1Tv, windTag1Tv, pressureTag1Tv, humidityTag1Tv, temperatureTag1Tv, sunTimeTag1Tv);

        switch (ReadModeManager.readModeType) {
            case DAY:
                ReadModeUtils.setBackgroundResource(R.drawable.iv_meteoro_bg, weatherInfoLayout, windInfoLayout, pressureInfoLayout, humidityInfoLayout, temperatureInfoLayout, sunTimeInfoLayout);
                ReadModeUtils.setTextColor(R.color.color_0099ff, info1ContentTv, info2ContentTv);
                ReadModeUtils.setBackgroundResource(R.drawable.bg_rectangle_corner5dp_e9f6ff, info1ContentTv, info2ContentTv);

                break;
            case NIGHT:
                ReadModeUtils.setBackgroundResource(R.drawable.iv_fishing_bg_night, weatherInfoLayout, windInfoLayout, pressureInfoLayout, humidityInfoLayout, temperatureInfoLayout, sunTimeInfoLayout);
                ReadModeUtils.setTextColor(R.color.color_323a24, info1ContentTv, info2ContentTv);
                ReadModeUtils.setBackgroundResource(R.drawable.bg_rectangle_corner5dp_e0e0e0, info1ContentTv, info2ContentTv);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(R.drawable.iv_meteoro_bg, weatherInfoLayout, windInfoLayout, pressureInfoLayout, humidityInfoLayout, temperatureInfoLayout, sunTimeInfoLayout);
                ReadModeUtils.setTextColor(R.color.color_323a24, info1ContentTv, info2ContentTv);
                ReadModeUtils.setBackgroundResource(R.drawable.bg_rectangle_corner5dp_c1d0a6, info1ContentTv, info2ContentTv);
                break;

            default:
                break;
        }
    }

    private class OnFishGearItemListener implements FishToolsAdapter.OnItemListener {

        @Override
        public void onItemClickListener(View itemView, int position, FishToolsAdapter.Bean bean) {
        }
    }

    /**
     * 设置鱼活跃度
     *
     * @param livenessValue
     */
    private void setFishLivenessView(int livenessValue) {
        // Only the last two digits set the sweep. For example, 75 gives 75 / 100 = 0.75, and 0.75
        // × 360 = 270 degrees; the result is cut to a whole number.
        float degrees = (int) ((livenessValue % 100 / 100.0f) * 360);
        // The ring, the ring's background and the label all take colours from the same value, so
        // they change together.
        int color = FishingUtils.getColor(livenessValue, false);
        int bgColor = FishingUtils.getBgColor(livenessValue, false);

        fishLivenessView.setSweepAngle((int) degrees);
        fishLivenessView.setColor(color);
        fishLivenessView.setBgColor(bgColor);
        fishLivenessTv.setTextColor(color);
        fishLivenessView.setText(livenessValue + "", 0);

        if (dailyForecastInfo.getFishingIndex() != null) {
            fishDetailTv.setText(dailyForecastInfo.getFishingIndex().getReminder());
        }
        //如果fishDetailTv.getLineCount() == 1，手动把fishDetailTv居中，不然只会居左
        fishDetailTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fishDetailTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (fishDetailTv.getLineCount() > 1) {
                    fishDetailTv.setGravity(Gravity.LEFT);
                } else {
                    fishDetailTv.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.viewpager_fragment_fishing_native;
    }

    /**
     * Keeps a new DailyForecastInfo built from the argument rather than the caller's instance,
     * while weatherInfo and nowInfo are stored as given. isToday starts false, and this method
     * only ever sets it to true.
     */
    public void setInfo(WeatherInfo weatherInfo, DailyForecastInfo dailyForecastInfo, int index) {
        this.weatherInfo = weatherInfo;
        this.dailyForecastInfo = new DailyForecastInfo(dailyForecastInfo);
        this.nowInfo = weatherInfo.getNowInfo();
        this.index = index;
        todayIndex = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
        if (todayIndex == index) {
            isToday = true;
        }
    }

    /**
     * 判断是否需要隐藏
     */
    private boolean isHideContent() {
        // Content is hidden only when all four conditions hold. For example, with todayIndex 1 and
        // index 3 the difference is 2, so the page is hidden if the associator is shown, the user
        // is not a valid VIP, and no reward window is open for this city. Today and earlier days
        // are never hidden.
        return AssociatorManager.getInstance().isShow()
                && !UserInfo.IS_VALID_VIP()
                && !NoAdvertisementByFreeDialogUtils.isCanWatchFishWeatherForWatchRewardVideo(weatherInfo.getBasicInfo().getCity()) //看激励视频后可查看
                && index - todayIndex > 0; //超出了今天
    }

    @Override
    public String getPageName() {
        // The same name is passed to the login flow when the buy-member button is tapped.
        return "钓鱼界面Item";
    }

}
