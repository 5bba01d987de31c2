/*
 * Shows a ranked list of cities by air quality index or by temperature, chosen by the SHOW_TYPE
 * extra, with two summary cards for the first and last entries. initData copies the shared list
 * from WeatherRelateOrderHelper into orderData and reads its index as the scroll target. initView
 * needs showType and orderData from initData; it binds the views, fills the adapter and cards, and
 * scrolls near that index. When no list was copied, a network listener asks
 * WeatherRelateOrderHelper to fetch one with the activity's handler, and handleMessage repeats the
 * copy, fill and scroll steps. The sort button reverses only the local copy, and onDestroy stops
 * the listener and drops pending handler messages.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.adpater.weatherrelate.WeatherRelateOrderAdapter;
import com.lu.ashionweather.adpater.weatherrelate.WeatherRelateOrderHelper;
import com.lu.ashionweather.bean.WeatherRelateOrderEntity;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.listener.NetConnectListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DataUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 空气质量，温度排行
 */

public class WeatherRelateOrderActivity extends BaseActivity implements View.OnClickListener {

    //显示空气质量排行
    public static final String AIR_ORDER = "AIR_ORDER";
    //显示温度排行
    public static final String TEMPERATURE_ORDER = "TEMPERATURE_ORDER";
    /**
     * SHOW_TYPE carries AIR_ORDER or TEMPERATURE_ORDER. Any other value, including a missing
     * extra, selects the temperature view.
     */
    private static final String SHOW_TYPE = "SHOW_TYPE";
    private RelativeLayout rl_title, rl_content, rl_top;
    private TextView tv_order_num, tv_order_city, tv_aqi_value;
    private String showType;
    private PracticalRecyclerView recyclerView;
    private WeatherRelateOrderAdapter adapter;
    private TextView noNetWords;
    private Button noNetButton;
    private ImageButton sortButton;
    private View lowRoot, highRoot, viewLayer,noNetView;
    private TextView lowDes, lowCity, lowContent, highDes, highCity, highContent;
    /**
     * Private copy of WeatherRelateOrderHelper.data. It stays null until shared data exists, and
     * the sort button reverses it in place without touching the shared list.
     */
    private List<WeatherRelateOrderEntity> orderData;
    /**
     * Zero-based list position taken from WeatherRelateOrderHelper.index. scrollToPosition shifts
     * it back by a few rows before scrolling.
     */
    private int scrollIndex;
    private RelativeLayout rlRoot;
    private static final String LEADERNAME = "LEADERNAME";
    private String leaderName;
    private NetConnectListener netConnectListener;
    private int sortType = 0;
    /**
     * While this is true, the first sort press only scrolls to the top, so reversal starts with
     * the second press.
     */
    private boolean isFirst = true;

    @Override
    public void initData() {
        Intent intent = getIntent();
        showType = intent.getStringExtra(SHOW_TYPE);
        leaderName = intent.getStringExtra(LEADERNAME);
        cloneOrderDat();
        // The same index is later shown as the one-based rank in getShareWord.
        scrollIndex = WeatherRelateOrderHelper.index;
        //netLister
        initNetChangeListener();
    }

    /**
     * 复制一份数据，防止对原始数据的影响
     */
    private void cloneOrderDat() {
        // When the helper holds no list, orderData keeps its previous value, which is null on the
        // first call. In that case initListener shows the offline panel if there is no network.
        if (null != WeatherRelateOrderHelper.data) {
            orderData = new ArrayList<>();
            for (WeatherRelateOrderEntity weatherRelateOrderEntity : WeatherRelateOrderHelper.data) {
                // Entries are rebuilt field by field through the constructor from their six
                // getters instead of being shared.
                orderData.add(new WeatherRelateOrderEntity(weatherRelateOrderEntity.getCityName(), weatherRelateOrderEntity.getProvince(), weatherRelateOrderEntity.getAqi(), weatherRelateOrderEntity.getMaxtTemp(), weatherRelateOrderEntity.getPosition(), weatherRelateOrderEntity.isSelect()));
            }
        }
    }

    @Override
    public void initView() {
        // setValue below reads showType and orderData, so initData must already have set them.
        setContentView(R.layout.activity_weather_relate_order);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_city = (TextView) findViewById(R.id.tv_order_city);
        tv_aqi_value = (TextView) findViewById(R.id.tv_air_temp);
        noNetView = findViewById(R.id.no_net_layout);
        // The title bar's share button id is reused here as the sort control, and onClick routes
        // R.id.shareBtn to reverseData.
        sortButton = (ImageButton) findViewById(R.id.shareBtn);
        sortButton.setImageResource(R.drawable.sort);
        sortButton.setVisibility(View.VISIBLE);
        findViewById(R.id.lineView).setVisibility(View.GONE);
        recyclerView = (PracticalRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WeatherRelateOrderAdapter(showType);
        recyclerView.setAdapter(adapter);
        lowRoot = findViewById(R.id.rl_low_root);
        lowDes = (TextView) lowRoot.findViewById(R.id.tv_low_des);
        lowCity = (TextView) lowRoot.findViewById(R.id.tv_low_city);
        lowContent = (TextView) lowRoot.findViewById(R.id.tv_low_content);
        highRoot = findViewById(R.id.rl_high_root);
        highDes = (TextView) highRoot.findViewById(R.id.tv_high_des);
        highCity = (TextView) highRoot.findViewById(R.id.tv_high_city);
        highContent = (TextView) highRoot.findViewById(R.id.tv_high_content);
        // setValue fills the cards and the list before setTextSize and updateReadMode restyle the
        // same views.
        setValue();
        showScrollBar();
        setTextSize();
        updateReadMode();
    }

    /**
     * 根据类型显示数据和设置指定颜色
     */
    private void setValue() {
        TextView tv = ((TextView) findViewById(R.id.tv_air_temp));
        TextView tvTitle = ((TextView) findViewById(R.id.tvNewsTitle));
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        // The title width is forced to wrap content, so the title takes only its text's width.
        relParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvTitle.setLayoutParams(relParams);
        // Anything other than AIR_ORDER, including a null type, falls to the temperature branch.
        if (AIR_ORDER.equals(showType)) {
            sortType = 0;
            tvTitle.setText(getString(R.string.air_quity_rank));
            tv.setText(getString(R.string.air_index));
        } else {
            sortType = 1;
            tvTitle.setText(getString(R.string.temp_quity_rank));
            tv.setText(getString(R.string.rel_templ));
            lowRoot.setBackgroundResource(R.drawable.compar_temp_low_bg);
            highRoot.setBackgroundResource(R.drawable.compar_temp_high_bg);
        }
        setTopComparValue();
        // Without a copied list the adapter stays empty until handleMessage fills it after a
        // fetch.
        if (null != orderData) {
            adapter.addAll(orderData);
            adapter.notifyDataChanged();

            scrollToPosition();
        }
    }

    private void setTopComparValue() {
        if (AIR_ORDER.equals(showType)) {
            setComparAirValue();
        } else {
            setComparTempValue();
        }
    }

    /**
     * 设置空气质量排行最顶端和最低端的显示
     */
    private void setComparAirValue() {
        // These backgrounds are set before the casts below, which expect them to inflate to
        // GradientDrawable shapes.
        lowRoot.setBackgroundResource(R.drawable.compar_air_low_bg);
        highRoot.setBackgroundResource(R.drawable.compar_air_high_bg);
        lowDes.setText(R.string.air_best_city);
        highDes.setText(R.string.air_worst_city);
        if (null != orderData && orderData.size() > 0) {
            // The first entry is shown as the best-air city and the last as the worst, so the list
            // is expected in ascending AQI order.
            WeatherRelateOrderEntity lowData = orderData.get(0);
            WeatherRelateOrderEntity highData = orderData.get(orderData.size() - 1);
            if (null != lowData) {
                lowCity.setText(lowData.getCityName());
                lowContent.setText("AQI  " + lowData.getAqi());
                //判断颜色
                double lowAqi = Double.parseDouble(lowData.getAqi());
                GradientDrawable myGrad = (GradientDrawable) lowRoot.getBackground();
                myGrad.mutate();  //避免修改颜色影响其他使用该背景的视图
                // The parsed AQI is truncated before the colour is picked, so 57.8 is looked up as
                // 57. getAqi must hold a number, or Double.parseDouble above throws.
                myGrad.setColor(AqiUtils.getViewBackG((int) lowAqi));
            }
            if (null != highData) {
                highCity.setText(highData.getCityName());
                highContent.setText("AQI  " + highData.getAqi());
                // Same parsing and colouring as the low card, applied to the last entry.
                double highAqi = Double.parseDouble(highData.getAqi());
                GradientDrawable myGrad = (GradientDrawable) highRoot.getBackground();
                myGrad.mutate();  //避免修改颜色影响其他使用该背景的视图
                myGrad.setColor(AqiUtils.getViewBackG((int) highAqi));
            }
        }
    }

    private void setComparTempValue() {
        lowRoot.setBackgroundResource(R.drawable.compar_temp_low_bg);
        highRoot.setBackgroundResource(R.drawable.compar_temp_high_bg);
        lowDes.setText(R.string.temp_low_city);
        highDes.setText(R.string.temp_high_city);
        if (orderData != null && orderData.size() > 0) {
            // Here the last entry is the coolest city and the first the hottest, the reverse of
            // the air cards, so the list is expected in descending temperature order.
            WeatherRelateOrderEntity entityLow = orderData.get(orderData.size() - 1);
            WeatherRelateOrderEntity entityHigh = orderData.get(0);
            if (null != entityLow) {
                lowCity.setText(entityLow.getCityName());
                // getMaxtTemp is printed as is with a Celsius suffix, so 31 shows as 温度：31℃.
                lowContent.setText("温度：" + entityLow.getMaxtTemp() + "℃");
            }
            if (null != entityHigh) {
                highCity.setText(entityHigh.getCityName());
                highContent.setText("温度：" + entityHigh.getMaxtTemp() + "℃");
            }
        }
    }

    /**
     * 设置指定字体的大小
     */
    private void setTextSize() {
        TextSizeManager.setTextSize_14_14_16_18(tv_order_num, tv_order_city, tv_aqi_value, noNetButton);
        TextSizeManager.setTextSize_16_16_18_20(noNetWords, lowContent, highContent);
        TextSizeManager.setTextSize_20_20_22_24(lowCity, highCity);
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rlRoot, rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, rl_content);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ef_1c_c1, rl_top);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_order_num, tv_order_city, tv_aqi_value);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }


    @Override
    public void initListener() {
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        sortButton.setOnClickListener(this);
        // The offline panel appears only when there is no network and no list to show. With copied
        // data the page stays usable offline.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            if (null == orderData || orderData.size() == 0) {
                noNetView.setVisibility(View.VISIBLE);
                noNetWords = (TextView) noNetView.findViewById(R.id.noNetWords);
                ReadModeUtils.setTextColor(R.color.color_ffffff, noNetWords);
                noNetButton = (Button) noNetView.findViewById(R.id.noNetButton);
                noNetButton.setBackgroundResource(R.drawable.bg_set_net);
                noNetButton.setText(R.string.network_setting);
                // FastClickUtil drops rapid repeat taps before network settings open.
                noNetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FastClickUtil.isFastDoubleClick(view)) {
                            return;
                        }
                        NetworkUtils.connectNetworkDirect(WeatherRelateOrderActivity.this);
                    }
                });
            }
        }
    }

    @Override
    public String getPageName() {
        // The page name uses the same AIR_ORDER test as the view, so an unknown type reports the
        // temperature page.
        if (AIR_ORDER.equals(showType)) {
            return "空气质量排行界面";
        } else {
            return "温度排行界面";
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public void onClick(View view) {
        // Double taps are filtered once here for all three buttons.
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.shareBtn:
                reverseData();
                break;
            // Calls SharUtils.shareImage with the text from getShareWord, an event name that
            // depends on the ranking kind, and the bottom cut height.
            case R.id.tv_share:
                String eventStr;
                if (AIR_ORDER.equals(showType)) {
                    eventStr = "AirRanking_SharingSuccess";
                } else {
                    eventStr = "TemperatureRanking_SharingSuccess";
                }
                SharUtils.shareImage(WeatherRelateOrderActivity.this, getShareWord(),
                        eventStr, SharUtils.getBottomCutHeight());
                break;
        }

    }

    /**
     * 反转数据
     */
    private void reverseData() {
        // There is nothing to reverse until a list has been copied.
        if (orderData == null) {
            return;
        }
        // The first press only returns to the top. Each later press reverses orderData in place,
        // reloads the adapter and logs a sort event, so two reversals restore the original order.
        if (isFirst) {
            isFirst = false;
            recyclerView.get().scrollToPosition(0);
        } else {
            Collections.reverse(orderData);
            // clearData runs before addAll, so the adapter holds only the reversed rows.
            adapter.clearData();
            adapter.addAll(orderData);
            recyclerView.get().scrollToPosition(0);
            if (AIR_ORDER.equals(showType)) {
                UmengUtils.onEvent(MyApplication.getContextObject(), "AirRanking_Sort");
            } else {
                UmengUtils.onEvent(MyApplication.getContextObject(), "TemperatureRanking_Sort");
            }
        }
    }

    /**
     * 滑动到指定位置
     */
    private void scrollToPosition() {
        if (null != orderData && orderData.size() > 0) {
            //屏幕类型
            int maxNum = 4;
            // maxNum is four rows of lead-in by default and three on screens reported as
            // SCREEN_16_9.
            String screenType = DeviceUtil.getScreenType(MyApplication.getContext());
            if ("SCREEN_16_9".equals(screenType)) {
                maxNum = 3;
            }
            // The offset applies when the target is more than maxNum rows from the start, or more
            // than maxNum rows before the end. For example, index 10 in 30 rows with maxNum 4
            // becomes a scroll to row 6.
            if (scrollIndex - maxNum > 0 || scrollIndex + maxNum < orderData.size() - 1) {
                scrollIndex -= maxNum;
            }
            recyclerView.get().scrollToPosition(scrollIndex);
        }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    /**
     * @param context
     * @param orderShowType 显示空气质量排行还是温度排行
     * @param leader
     */
    public static void startWeatherRelateOrderActivity(Context context, String orderShowType, String leader) {
        Intent intent = new Intent(context, WeatherRelateOrderActivity.class);
        // NEW_TASK lets callers start this page from a non-Activity Context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SHOW_TYPE, orderShowType);
        intent.putExtra(LEADERNAME, leader);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the listener and clearing pending messages keeps later fetch results and
        // network callbacks from reaching this destroyed page. The handler is then set to null.
        netConnectListener.unregisterListener();
        orderData = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private void initNetChangeListener() {
        netConnectListener = new NetConnectListener(this);
        netConnectListener.setOnNetChangeListener(new NetConnectListener.NetChangeListener() {
            @Override
            public void changeNetwork(boolean isConnect, boolean isWifi) {
                // This runs on each network change but fetches only when the views exist and no
                // list was copied at start.
                if (null != recyclerView) {
                    if (null == orderData) {
                        // The fetch gets this activity's handler, and handleMessage ignores the
                        // message contents and rereads WeatherRelateOrderHelper.data and index.
                        WeatherRelateOrderHelper.getWeatherRelateData(handler, showType, leaderName, getApplicationContext());
                    }
                }
            }
        });
        netConnectListener.begin();
    }

    /**
     * The field initializer creates this at construction, so it already exists when initData
     * installs the network listener. The no-argument Handler binds to the Looper of the
     * constructing thread, the main thread for an activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //防止首次加载无网络，有网络后未加载的情况
            cloneOrderDat();
            // scrollIndex is refreshed together with the copy, so the scroll position and the
            // share rank match the newly fetched list.
            scrollIndex = WeatherRelateOrderHelper.index;
            if (null != orderData) {
                setTopComparValue();
                // Hides the offline panel from initListener once data arrives.
                noNetView.setVisibility(View.GONE);
                adapter.addAll(orderData);
                adapter.notifyDataChanged();
                scrollToPosition();
            }
        }
    };

    /**
     * 显示右侧滚动条
     */
    private void showScrollBar() {
        try {
            // These two calls take effect even if the reflective step below fails.
            recyclerView.get().setVerticalScrollBarEnabled(true);
            recyclerView.get().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // initializeScrollbars is looked up by reflection and invoked with a null TypedArray.
            // Any exception is swallowed, so this step is best effort.
            Method initializeScrollbars = recyclerView.get().getClass().getDeclaredMethod("initializeScrollbars", TypedArray.class);
            initializeScrollbars.setAccessible(true);
            initializeScrollbars.invoke(recyclerView.get(), new Object[]{null});
        } catch (Exception e) {
        }
    }

    private String getShareWord() {
        String shareWord = "";
        try {
            // The current city comes from Utils.getCityList at currentCityIndex and is then looked
            // up in the weather map. Any exception here, such as a missing city, leaves shareWord
            // empty, and only the download text follows.
            WeatherInfo weatherInfo = Utils.getWeatherInfoMap()
                    .get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
            if (AIR_ORDER.equals(showType)) {
                shareWord = weatherInfo.getBasicInfo().getCity() + "今天空气质量"
                        + weatherInfo.getAqiInfo().getAqi() + AqiUtils.getAqiString(getApplicationContext(),
                        Integer.parseInt(weatherInfo.getAqiInfo().getAqi()));
            }
            // The air text is city + 今天空气质量 + AQI + its description from AqiUtils. The temperature
            // text is city + 今天温度 + the current reading.
            if (AIR_ORDER.equals(showType)) {
                shareWord = weatherInfo.getBasicInfo().getCity() + "今天空气质量" + weatherInfo.getAqiInfo().getAqi() + AqiUtils.getAqiString(getApplicationContext(),
                        DataUtils.parseInt(weatherInfo.getAqiInfo().getAqi()));
            } else {
                shareWord = weatherInfo.getBasicInfo().getCity() + "今天温度" + weatherInfo.getNowInfo().getTmp();
            }
            // The rank is one-based, so index 4 becomes 全国排名第5位.
            shareWord += ",全国排名第" + (WeatherRelateOrderHelper.index + 1) + "位";
        } catch (Exception e) {

        }
        // This line is outside the try, so every share text carries the download line and link.
        shareWord += " ( " + getString(R.string.free_download) + ")" + getString(R.string.shareUrl_weather);
        return shareWord;
    }

    /**
     * 事件统计接入
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Page tracing is reported before super in create, restart, start and stop, and after
        // super in resume with a false flag.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
