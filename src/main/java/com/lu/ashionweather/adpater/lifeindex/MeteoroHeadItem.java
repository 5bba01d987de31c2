/*
 * Builds the header row of the meteorological detail list for the city selected at construction.
 * The constructor reads that city's WeatherInfo through the shared current-city index. createView
 * inflates and caches the views, starts the weather-related order helper, wires the air-quality
 * tap, and registers for read-mode and text-size changes. onBind then fills the nine real-time
 * tiles, the temperature, the condition and its icon, the air-quality circle and a native ad, and
 * applies text sizes last. Tile text views are cached in tagItemMap on first bind, so size changes
 * reach only tiles already filled; onDestroy releases the order helper.
 */
package com.lu.ashionweather.adpater.lifeindex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.AqiNewActivity;
import com.lu.ashionweather.activity.lifeindex.MeteoroDetailAddUCActivity;
import com.lu.ashionweather.adpater.weatherrelate.WeatherRelateOrderHelper;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.heweather.AqiInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.view.practicalRecyclerview.SectionItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MeteoroHeadItem implements SectionItem {
    /**
     * Event name sent through UmengUtils.onEvent when the air-quality block is tapped.
     */
    public static final String BURYING_POINT_AQI_ITEM = "Home_Temperature_AirQuality";//埋点
    private Context mContext;
    private Activity activity;
    private LifecycleOwner owner;

    private TextView tv_order_title;
    private TextView tv_order, tvRightAir;
    private View viewLine;
    private View viewLine2;
    private View viewLine3;
    private View line_thin4;
    private TextView hintTv, weatherTempTv, weatherConditionTv;
    private RelativeLayout rlOrder;

    private LinearLayout llTopMeteoro;

    private View airQualityLine, airQualityBgLine;
    private TextView aqiTitleTv;
    private TextView aqiNumTv, aqiDescTv, aqiDescDetailTv;

    private View airItemLayout;
    private View humidityItemLayout;
    private View windDirectItemLayout;
    private View sunRiseItemLayout;
    private View sunSetItemLayout;
    private View uvItemLayout;
    private View pressureItemLayout;
    private View visibilityItemLayout;
    private View windSpeedItemLayout;

    private NativeAdsInfo nativeAdsInfo;
    /**
     * Fills rlOrder with the temperature-related order entry; created in createView and released
     * in onDestroy.
     */
    private WeatherRelateOrderHelper orderHelper;
    private View aqiLayout;
    private ImageView aqiBgImageView;
    private LinearLayout  ll_one, ll_two, ll_three;
    /**
     * Container the banner ad is loaded into; hidden when the VIP event arrives while the user is
     * VIP.
     */
    RelativeLayout nativeAdsRootLayout;

    /**
     * Read once in the constructor and not reassigned, so every bind shows the city that was
     * current at construction.
     */
    private WeatherInfo weatherInfo;
    /**
     * Becomes non-null on the first ad load, which makes later initMiddleNativeAd calls return at
     * once.
     */
    private BannerAd bannerAd;
    private ImageView iv_weather_img;
    private TextView tvOrder;

    /**
     * 用来处理实时信息
     */
    private HashMap<View, TextView[]> tagItemMap = new HashMap<>();


    public MeteoroHeadItem(Context context, LifecycleOwner owner) {
        this.mContext = context;
        // The cast requires the context to be an Activity, which the ad loader receives.
        activity = (Activity) mContext;
        this.owner = owner;
        // Takes the city at the shared current-city index from the city list, then that city's
        // entry in the weather map; an index outside the list throws here.
        weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
    }

    @Override
    public View createView(ViewGroup root) {
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_head_meteoro_detail, root,
                false);
        viewLine2 = view.findViewById(R.id.viewLineAd2);
        viewLine3 = view.findViewById(R.id.viewLineAdNews);
        viewLine = view.findViewById(R.id.viewLineAd);
        hintTv = view.findViewById(R.id.hint_tv);
        iv_weather_img = view.findViewById(R.id.iv_weather_img);
        weatherTempTv = view.findViewById(R.id.tv_weather_temp);
        weatherConditionTv = view.findViewById(R.id.tv_weather_condition);
        llTopMeteoro = view.findViewById(R.id.ll_top_meteoro);
        //动态是实现单位的
        ll_one = view.findViewById(R.id.ll_one);
        ll_two = view.findViewById(R.id.ll_two);
        ll_three = view.findViewById(R.id.ll_three);

        // The numbered tile layouts map to readings by field: tag1 shows feels-like temperature,
        // tag2 humidity, tag3 wind direction, tag4 sunrise, tag5 sunset, tag6 UV, tag7 pressure,
        // tag8 visibility and tag9 wind speed.
        airItemLayout = view.findViewById(R.id.tag1_layout);
        humidityItemLayout = view.findViewById(R.id.tag2_layout);
        windDirectItemLayout = view.findViewById(R.id.tag3_layout);
        sunRiseItemLayout = view.findViewById(R.id.tag4_layout);
        sunSetItemLayout = view.findViewById(R.id.tag5_layout);
        uvItemLayout = view.findViewById(R.id.tag6_layout);
        pressureItemLayout = view.findViewById(R.id.tag7_layout);
        visibilityItemLayout = view.findViewById(R.id.tag8_layout);
        windSpeedItemLayout = view.findViewById(R.id.tag9_layout);
        nativeAdsRootLayout = view.findViewById(R.id.ad_rl);

        line_thin4 = view.findViewById(R.id.view_line_thin_4);


        tv_order_title = view.findViewById(R.id.tv_order_title);
        tv_order = view.findViewById(R.id.tv_order);
        rlOrder = view.findViewById(R.id.rl_order);

        // The helper is keyed by the city id from the basic info and the type string
        // TEMPERATURE_ORDER; getWeatherRelateOrder starts filling rlOrder.
        orderHelper = new WeatherRelateOrderHelper(mContext, rlOrder, "TEMPERATURE_ORDER", weatherInfo.getBasicInfo().getId());
        orderHelper.getWeatherRelateOrder();

        aqiLayout = view.findViewById(R.id.air_quality_layout);
        aqiTitleTv = view.findViewById(R.id.air_quality_title);
        aqiBgImageView = view.findViewById(R.id.air_quality_bg);
        aqiNumTv = view.findViewById(R.id.aqi_num);
        aqiDescTv = view.findViewById(R.id.aqi_desc);
        aqiDescDetailTv = view.findViewById(R.id.aqi_desc_detail);
        airQualityLine = view.findViewById(R.id.air_quality_line);
        airQualityBgLine = view.findViewById(R.id.air_quality_bg_line);

        tvRightAir = view.findViewById(R.id.tv_air_right);
        // Looks up the same id as tv_order, so tvOrder and tv_order name one TextView.
        tvOrder = view.findViewById(R.id.tv_order);

        // The air-quality block stays visible only when the country field equals the Chinese name
        // for China; for other countries it is hidden, but bindAqi still fills it.
        if (!("中国".equals(weatherInfo.getBasicInfo().getCnty()))) {
            aqiLayout.setVisibility(View.GONE);
        }

        aqiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in quick succession are ignored, so only one air-quality screen opens per
                // burst.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                UmengUtils.onEvent(mContext, BURYING_POINT_AQI_ITEM);
                mContext.startActivity(new Intent(mContext, AqiNewActivity.class));
            }
        });

        //广告字体。不是标签的必须我们自己设置。因为没有相关时间给监听
        new ConfigChangeListener(owner).registerReceiver(
                () -> updateReadMode(),
                () -> {
                    // Runs on text-size change; the ad description is resized only once
                    // initMiddleNativeAd has created the ad info.
                    changeTextSize();
                    if (nativeAdsInfo != null) {
                        TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView());
                    }
                });
        // Applies the current read mode right away rather than waiting for a change callback.
        updateReadMode();
        return view;
    }

    /**
     * 夜间业面
     */
    private void updateReadMode() {
        // Before the first bind there is no ad info and this does nothing; initMiddleNativeAd
        // calls it again once the ad info exists.
        changeAdsInfoStyle();

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, llTopMeteoro);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, aqiLayout);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, rlOrder);

        ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, new TextView[]{
                aqiTitleTv, aqiDescDetailTv, tv_order, tv_order_title});

        ReadModeUtils.setDrawableRight(WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR, tvRightAir, tvOrder);

        // All nine tiles share one read-mode background resource.
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ICON_METEORO_HEAD_ITEM, uvItemLayout,
                windSpeedItemLayout, windDirectItemLayout, visibilityItemLayout, humidityItemLayout, pressureItemLayout,
                sunRiseItemLayout, sunSetItemLayout, airItemLayout);

        // The three ad dividers and the thin line share one divider background.
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, viewLine,viewLine2,viewLine3,line_thin4);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_f4_40_c1, airQualityLine);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_e9_ff_aa, airQualityBgLine);
    }

    /**
     * 改变字体大小
     */
    private void changeTextSize() {

        // These casts require aqiDesc and aqiNum to sit in a ConstraintLayout and the three tile
        // rows in a LinearLayout.
        ConstraintLayout.LayoutParams aqiDescParams = (ConstraintLayout.LayoutParams) aqiDescTv.getLayoutParams();
        ConstraintLayout.LayoutParams aqiNumParams = (ConstraintLayout.LayoutParams) aqiNumTv.getLayoutParams();

        LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) ll_one.getLayoutParams();
        LinearLayout.LayoutParams twoParams = (LinearLayout.LayoutParams) ll_two.getLayoutParams();
        LinearLayout.LayoutParams threeParams = (LinearLayout.LayoutParams) ll_three.getLayoutParams();

        // SMALL and MIDDLE share one set. Each step up raises the temperature text from 36 to 40
        // to 44 and the tile label/value sizes from 14/14 to 16/18 to 18/20. Row height stays 63dp
        // and rises to 66dp only at MAX.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                weatherTempTv.setTextSize(36);
                oneParams.height = DeviceUtil.dip2px(63);
                twoParams.height = DeviceUtil.dip2px(63);
                threeParams.height = DeviceUtil.dip2px(63);
                // Only tiles already cached by setRealTimeInfo are resized, which is why onBind
                // calls this method after filling the tiles.
                setAllRealTimeTextSize(14, 14);
                TextSizeUtils.setTextSize_14(weatherConditionTv, hintTv, aqiDescTv, aqiDescDetailTv, aqiTitleTv);
                TextSizeUtils.setTextSize_16(tv_order, tv_order_title,aqiNumTv);
                // The gap between the AQI number and its description shrinks as the text grows:
                // 3dp/5dp, then 2dp/4dp, then 2dp/2dp at MAX.
                aqiNumParams.bottomMargin = DeviceUtil.dip2px(3);
                aqiDescParams.topMargin = DeviceUtil.dip2px(5);
                break;
            case LARGE:
                weatherTempTv.setTextSize(40);
                oneParams.height = DeviceUtil.dip2px(63);
                twoParams.height = DeviceUtil.dip2px(63);
                threeParams.height = DeviceUtil.dip2px(63);
                setAllRealTimeTextSize(16, 18);
                TextSizeUtils.setTextSize_16(weatherConditionTv, hintTv, aqiDescTv, aqiDescDetailTv, aqiTitleTv);
                TextSizeUtils.setTextSize_18(tv_order, tv_order_title,aqiNumTv);
                aqiNumParams.bottomMargin = DeviceUtil.dip2px(2);
                aqiDescParams.topMargin = DeviceUtil.dip2px(4);
                break;
            case MAX:
                weatherTempTv.setTextSize(44);
                oneParams.height = DeviceUtil.dip2px(66);
                twoParams.height = DeviceUtil.dip2px(66);
                threeParams.height = DeviceUtil.dip2px(66);
                setAllRealTimeTextSize(18, 20);

                TextSizeUtils.setTextSize_18(weatherConditionTv, hintTv, aqiDescTv, aqiDescDetailTv, aqiTitleTv);
                TextSizeUtils.setTextSize_20(tv_order, tv_order_title,aqiNumTv);
                aqiNumParams.bottomMargin = DeviceUtil.dip2px(2);
                aqiDescParams.topMargin = DeviceUtil.dip2px(2);
                break;
            default:
                break;
        }
        // Setting the params back requests a new layout, so the changed heights and margins take
        // effect.
        ll_one.setLayoutParams(oneParams);
        ll_two.setLayoutParams(twoParams);
        ll_three.setLayoutParams(threeParams);

        // Reapplies the margins changed in the switch above.
        aqiNumTv.setLayoutParams(aqiNumParams);
        aqiDescTv.setLayoutParams(aqiDescParams);


    }

    @Override
    public void onBind() {
        // Any exception aborts the remaining steps, so views later in this block keep their
        // previous content.
        try {
            NowInfo nowInfo = weatherInfo.getNowInfo();
            //根据矫正时间匹配今天在数据集合里面的索引
            int todayIndex = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
            // Today's forecast entry supplies sunrise and sunset; an index outside the list throws
            // and skips the rest of binding.
            DailyForecastInfo dailyfl = weatherInfo.getDailyForecastInfoList().get(todayIndex);

            setRealTimeInfo(uvItemLayout, "紫外线", weatherInfo.getSuggestionInfo().getBrf_uv());

            String spd = nowInfo.getSpd();
            // Values flagged by isDataUnusual are shown as received. Otherwise the speed is
            // converted by getSpeed and suffixed, so a converted value of 12 shows as 12km/h.
            spd = Utils.isDataUnusual(spd) ? spd : String.format("%skm/h", MeteoroDetailAddUCActivity.getSpeed(spd));
            setRealTimeInfo(windSpeedItemLayout, mContext.getString(R.string.meteoro_spd), spd);//风力

            String sc = nowInfo.getSc();
            // Here the wind direction is the tile's label, and the wind scale plus the localized
            // wind unit is its value.
            sc = Utils.isDataUnusual(sc) ? sc : String.format("%s%s", sc, mContext.getResources().getString(R.string.wind_unit));
            setRealTimeInfo(windDirectItemLayout, nowInfo.getDir(), sc);//风向

            String vis = nowInfo.getVis();
            vis = Utils.isDataUnusual(vis) ? vis : String.format("%skm", vis);
            setRealTimeInfo(visibilityItemLayout, mContext.getString(R.string.meteoro_vis),
                    vis);//能见度

            String hum = nowInfo.getHum();
            // %% yields a literal percent sign, so a humidity of 65 shows as 65%.
            hum = Utils.isDataUnusual(hum) ? hum : String.format("%s%%", hum);
            setRealTimeInfo(humidityItemLayout, mContext.getString(R.string.meteoro_hum),
                    hum);//湿度

            String pres = nowInfo.getPres();
            pres = Utils.isDataUnusual(pres) ? pres : String.format("%shPa", pres);
            setRealTimeInfo(pressureItemLayout, mContext.getString(R.string.meteoro_pres), pres);//气压

            setRealTimeInfo(sunRiseItemLayout, mContext.getString(R.string.meteoro_sr), dailyfl.getSr());//日出

            setRealTimeInfo(sunSetItemLayout, mContext.getString(R.string.meteoro_ss), dailyfl.getSs());//日落

            String fl = nowInfo.getFl();
            // A feels-like value of 18 shows as 18° unless it is flagged as unusual.
            fl = Utils.isDataUnusual(fl) ? fl : fl + "°";
            setRealTimeInfo(airItemLayout, mContext.getString(R.string.body_feel_temperature),
                    fl);//体感温度

            //温度
            weatherTempTv.setText(nowInfo.getTmp() + "°");
            //天气
            weatherConditionTv.setText(Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo.getCode()));

            // The same weather code selects both the condition word above and this icon.
            iv_weather_img.setImageResource(AqiUtils.getWeatherImgId(nowInfo.getCode()));

            // Only the first bind loads an ad; bannerAd stops the later calls.
            initMiddleNativeAd();

            //处理VIP
            LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(owner, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // The event's string payload is not read; the slot is hidden only if the user
                    // is VIP when the event arrives and the slot is still visible.
                    if (UserInfo.IS_VIP && nativeAdsRootLayout != null
                            && nativeAdsRootLayout.getVisibility() == View.VISIBLE) {
                        nativeAdsRootLayout.setVisibility(View.GONE);
                    }
                }
            });


            // Text sizes are applied last so the tiles cached just above are included.
            bindAqi();
            changeTextSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindAqi() {
        int bgImageId;
        // Starts at 0, so if AQI, PM2.5 and PM10 all fail to parse, or aqiInfo is null, the block
        // shows 0 in the best band.
        int aqiNumber = 0;
        String aqiNum;
        String aqiDesc;
        String aqiDetail;

        AqiInfo aqiInfo = weatherInfo.getAqiInfo();
        // Takes the first of AQI, PM2.5 and PM10 that parses as an integer; with an unparsable AQI
        // and a PM2.5 of 78, the block shows 78.
        try {
            aqiNumber = Integer.parseInt(aqiInfo.getAqi());
        } catch (Exception e) {
            try {
                aqiNumber = Integer.parseInt(aqiInfo.getPm25());
            } catch (Exception e2) {
                try {
                    aqiNumber = Integer.parseInt(aqiInfo.getPm10());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        // The circle, number, level word and detail text all derive from this one number, so they
        // always agree.
        bgImageId = getAqiCircleDrawable(aqiNumber);
        aqiNum = "" + aqiNumber;
        aqiDesc = AqiUtils.getAqiString(MyApplication.getContext(), aqiNumber);
        aqiDetail = getAqiDescDetail(aqiNumber);

        aqiBgImageView.setImageResource(bgImageId);
        aqiNumTv.setText(aqiNum);
        aqiDescTv.setText(aqiDesc);
        aqiDescDetailTv.setText(aqiDetail);
    }


    private int getAqiCircleDrawable(int number) {
        // Upper bounds are inclusive: 50 is still excellent and 51 fine, 120 picks mild, and
        // anything above 300 serious; negative values fall into the first band.
        if (number <= 50) {
            return R.drawable.aqi_circle_excellent;
        } else if (number <= 100) {
            return R.drawable.aqi_circle_fine;
        } else if (number <= 150) {
            return R.drawable.aqi_circle_mild;
        } else if (number <= 200) {
            return R.drawable.aqi_circle_moderate;
        } else if (number <= 300) {
            return R.drawable.aqi_circle_severe;
        } else {
            return R.drawable.aqi_circle_serious;
        }
    }

    private String getAqiDescDetail(int number) {
        String detail;
        // Uses the same band limits as getAqiCircleDrawable, so the detail text changes together
        // with the circle color.
        if (number <= 50) {
            detail = mContext.getResources().getString(R.string.aqi_excellent_word);
        } else if (number <= 100) {
            detail = mContext.getResources().getString(R.string.aqi_fine_word);
        } else if (number <= 150) {
            detail = mContext.getResources().getString(R.string.aqi_light_word);
        } else if (number <= 200) {
            detail = mContext.getResources().getString(R.string.aqi_mild_word);
        } else if (number <= 300) {
            detail = mContext.getResources().getString(R.string.aqi_serious_word);
        } else {
            detail = mContext.getResources().getString(R.string.aqi_high_serious_word);
        }
        return detail;
    }


    private void setRealTimeInfo(View item, String tag, String info) {
        // The first call for a tile finds its two text views and applies read-mode colors once;
        // later calls reuse the cached pair.
        if (!tagItemMap.containsKey(item)) {
            TextView tagView = item.findViewById(R.id.tag1);
            TextView infoView = item.findViewById(R.id.tag2);
            tagItemMap.put(item, new TextView[]{tagView, infoView});

            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, tagView);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, infoView);
        }
        TextView[] views = tagItemMap.get(item);
        // Index 0 is the label view, index 1 the value view, matching the order they were cached
        // in.
        views[0].setText(tag);
        views[1].setText(info);
    }

    private void setAllRealTimeTextSize(int tagSize, int infoSize) {
        // Iterates only the cached tiles, so any tile not yet passed to setRealTimeInfo keeps its
        // size.
        Set<Map.Entry<View, TextView[]>> entries = tagItemMap.entrySet();
        for (Map.Entry<View, TextView[]> entry : entries) {
            TextView[] views = entry.getValue();
            views[0].setTextSize(tagSize);
            views[1].setTextSize(infoSize);
        }
    }

    /**
     * 初始化广告
     */
    private void initMiddleNativeAd() {
        try {
            // Repeated binds must not start a second load into the same container.
            if (bannerAd != null) {
                return;
            }
            //广告位
            nativeAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(activity, "更多气象信息广告位");
            // Styles the ad views for the current read mode before the load begins.
            changeAdsInfoStyle();
            AdParameter adParameter = AdParameterUtils.getWeatherSecondPageBigAdParameter("爱尚天气");
            bannerAd = new BannerAd();
            // The slot name is passed both when building the ad info and when loading, and
            // viewLine goes to the loader along with the container.
            bannerAd.load(activity, nativeAdsInfo, adParameter, nativeAdsRootLayout, false, "更多气象信息广告位",viewLine);


            // Ad description and vertical description grow with the text-size setting: 16 for
            // SMALL and MIDDLE, 18 for LARGE, 20 for MAX.
            switch (TextSizeManager.textSizeType) {
                case SMALL:
                case MIDDLE:
                    TextSizeUtils.setTextSize_16(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                    break;
                case LARGE:
                    TextSizeUtils.setTextSize_18(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());

                    break;
                case MAX:
                    TextSizeUtils.setTextSize_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void onDestroy() {
        // Null until createView has run, so calling this before then does nothing.
        if (orderHelper != null) {
            orderHelper.onDestroy();
        }
    }

    private void changeAdsInfoStyle() {
        // Does nothing until initMiddleNativeAd has created the ad info, so read-mode changes
        // before the first bind skip the ad.
        if (nativeAdsInfo != null) {
            //改变广告主题
            ViewGroup relativeLayout = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, relativeLayout);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
    }


}
