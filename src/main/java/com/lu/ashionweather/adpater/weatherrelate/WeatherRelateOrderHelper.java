/*
 * Drives the ranking card on the weather page. The constructor looks up the city's leader name and
 * country and sets the card's click to open the ranking activity. getWeatherRelateOrder either
 * hides the card or requests the temperature or air ranking. The callback stores the result in
 * static fields shared by all instances, numbers entries from 1, marks the entry that matches the
 * leader name, and posts to the handler. The handler hides the card on failure, or writes the rank
 * and title on success. onDestroy removes pending messages and resets the statics.
 */
package com.lu.ashionweather.adpater.weatherrelate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.WeatherRelateOrderActivity;
import com.lu.ashionweather.bean.WeatherRelateBean;
import com.lu.ashionweather.bean.WeatherRelateOrderEntity;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApiServiceHelper;
import com.lu.news.city.CityInfo;
import com.lu.utils.LanguageUtils;

import java.util.List;

/**
 * 排行卡片
 */
public class WeatherRelateOrderHelper {
    /**
     * Static, so the most recent response replaces the list for every instance and for any other
     * reader.
     */
    public static List<WeatherRelateOrderEntity> data;
    public static final int FAIL_MARK = 1;
    public static WeatherRelateBean weatherRelateBean;
    /**
     * Zero-based index of the matched entry, or -1 when no entry matches.
     */
    public static int index = -1;               //用来判断当前位置是否在排行榜之内
    private View rootView;
    private TextView title;
    private Context context;
    private TextView showNumber;
    private String type;
    private String leaderName;
    private String country;

    /**
     * Created with the no-arg constructor, so it binds to the Looper of the thread that builds
     * this helper. Any message other than FAIL_MARK, such as the 0 sent on success, updates the
     * rank and title.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FAIL_MARK) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
                return;
            }
            setShowNumber();
        }
    };

    public WeatherRelateOrderHelper(Context context, View rootView, String type, String cityId) {
        this.context = context;
        this.rootView = rootView;
        if (rootView != null) {
            showNumber = (TextView) rootView.findViewById(R.id.tv_order);
            title = (TextView) rootView.findViewById(R.id.tv_order_title);
        }
        this.type = type;
        // If the id is not in the city database, leaderName and country stay null, and
        // getWeatherRelateOrder then hides the card.
        CityInfo cityinfo = WeatherCityDB.getCityDB(MyApplication.getContextObject()).getCityInfoById(cityId);
        if (null != cityinfo) {
            leaderName = cityinfo.getLeaderZh();
            country = cityinfo.getCountry();
        }
        initListener();
    }

    public void getWeatherRelateOrder() {
        // The request is made only when the language check passes, the leader name and country are
        // both set, and the country is not "2"; otherwise the card is hidden.
        if (!LanguageUtils.isChinaContainsTWUser() || TextUtils.isEmpty(leaderName) || TextUtils.isEmpty(country)
                || "2".equals(country)) {
            hide();//只有中国的天气才有排行榜，如果天气不存在中国/台湾 则不会请求服务器
            return;
        }
        getWeatherRelateData(handler, type, leaderName, context);
    }


    /**
     * 天气排名
     */
    public static void getWeatherRelateData(final Handler handler, String type, final String leaderName,
                                            final Context mContext) {
        BaseApiServiceHelper.NetCallback<WeatherRelateBean> command = new BaseApiServiceHelper.NetCallback<WeatherRelateBean>() {
            @Override
            public void success(WeatherRelateBean bean) {
                try {
                    weatherRelateBean = bean;
                    // The index is reset before matching, so a response with no match shows "-"
                    // rather than an earlier rank.
                    index = -1;
                    // When the bean is null, data keeps the list from any earlier response.
                    if (weatherRelateBean != null)
                        data = weatherRelateBean.getOrderEntityList();
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            WeatherRelateOrderEntity entity = data.get(i);
                            // For example, the third entry gets position 3; if its city name
                            // equals leaderName, index becomes 2 and setShowNumber displays 第3位.
                            entity.setPosition(i + 1);
                            // If several entries match, all of them are selected, but index keeps
                            // the last one.
                            if (!TextUtils.isEmpty(leaderName) && leaderName.equals(entity.getCityName())) {
                                index = i;
                                entity.setSelect(true);
                            }
                        }
                    }
                    // Sends what=0, which handleMessage treats as success.
                    if (handler != null)
                        handler.sendEmptyMessage(0);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void fail(String message) {
                if (handler != null)
                    handler.sendEmptyMessage(FAIL_MARK);
            }
        };

        // Any type other than "TEMPERATURE_ORDER", including null, requests the air ranking.
        if ("TEMPERATURE_ORDER".equals(type)) {
            FingerFlyApiServiceHelper.get().getTemperatureOrder(command);
        } else {
            FingerFlyApiServiceHelper.get().getAirOrder(command);
        }
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // With the handler set to null, a callback that arrives later skips messaging.
        handler = null;

        // Clearing the static list empties it for every holder of that reference.
        if (data != null)
            data.clear();
        data = null;

        index = -1;
        context = null;
        rootView = null;
        showNumber = null;
        title = null;
    }

    private void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void setShowNumber() {
        if (showNumber != null) {
            if (index != -1) {
                // Shows the one-based rank, e.g. index 0 gives 第1位.
                showNumber.setText("第" + (index + 1) + "位");
            } else {
                showNumber.setText("-");
            }
        }

        // The title is overwritten only with a non-empty server title; otherwise the layout's
        // existing text stays.
        if (title != null && weatherRelateBean != null && !TextUtils.isEmpty(weatherRelateBean.getTitle())) {
            title.setText(weatherRelateBean.getTitle());
        }
    }

    private void initListener() {
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped so the activity is not opened twice.
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    WeatherRelateOrderActivity.startWeatherRelateOrderActivity(context, type, leaderName);
                    // Any type other than "AIR_ORDER" logs the temperature-ranking event.
                    if ("AIR_ORDER".equals(type))
                        UmengUtils.onEvent(context, "AirQuality_AirRanking_Click");
                    else
                        UmengUtils.onEvent(context, "WeatherInformation_TemperatureRanking_Click");
                }
            });
        }
    }
}
