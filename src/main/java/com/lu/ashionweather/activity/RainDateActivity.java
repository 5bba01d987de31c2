/*
 * Lists the days marked as rain (weather type 1 or 2) taken from a forecast list passed in the
 * intent under "dataList", with a header row and a bottom button. initData looks up the current
 * city's weather and finishes the page if it or the list is missing, then filters the list into
 * waterWeatherBeans, which the adapter displays. Without forty-day access only the first 7 entries
 * are filtered. Three LiveEventBus events (VIP status, trial watch, reward-video watch) re-run the
 * filter and refresh both the adapter and the bottom button, whose text and visibility come from
 * FortyWeatherManager.
 */
package com.lu.ashionweather.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.adpater.RainDateListAdapter;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.FortyWeatherManager;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherBean;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;

public class RainDateActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RainDateListAdapter mRainDateListAdapter;
    private LinearLayout llTop;
    private TextView tvDateTitle;
    private TextView tvTemperatureTitle;
    private TextView tvWeatherTitle;
   private WeatherInfo weatherInfo;
    private RelativeLayout rl_title;
    private View share;
    /**
     * Unfiltered forecast list read from the intent; the filter step reads from it but never
     * changes it.
     */
    ArrayList<FortyWeatherBean> fortyWeatherBeanArrayList;
    /**
     * Filtered rain days shown by the adapter; it is refilled in place rather than replaced, so
     * the instance the adapter holds stays current.
     */
    ArrayList<FortyWeatherBean> waterWeatherBeans;
    private FrameLayout rootview;
    private LinearLayout llContent;
    private View viewLayer;
    private TextView tvGetMore;

    @Override
    public void initView() {
        setContentView(R.layout.activity_rain_date);
        rootview = findViewById(R.id.mainLayout);
        llContent = findViewById(R.id.ll_content);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rlTitle);
        share = findViewById(R.id.shareBtnLayout);
        share.setVisibility(View.VISIBLE);
        llTop = findViewById(R.id.ll_top);
        tvDateTitle = findViewById(R.id.tvDateTitle);
        tvTemperatureTitle = findViewById(R.id.tvTemperatureTitle);
        tvWeatherTitle = findViewById(R.id.tvWeatherTitle);
        mRecyclerView = findViewById(R.id.rv_rain_date);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list reference, so later refreshes only need notifyDataSetChanged
        // after the same list is refilled.
        mRainDateListAdapter = new RainDateListAdapter(waterWeatherBeans, this);
        mRecyclerView.setAdapter(mRainDateListAdapter);
        tvGetMore = findViewById(R.id.tv_get_more);
        changeTextSize();
        setStatusBarHeight();
        updateReadMode();

    }


    /**
     * When the window is not fullscreen, pushes the title bar below the status bar by setting its
     * top margin to the status bar height; the cast requires rl_title's parent to be a
     * LinearLayout.
     */
    private void setStatusBarHeight() {
        if (!StatusBarUtil.isFullScreen(this)) {
            //透明状态栏获取置顶高度
            LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            localLayoutParams.topMargin = Utils.getStatusBarHeight(this);
            rl_title.setLayoutParams(localLayoutParams);

        }
    }

    private void  changeTextSize(){
        // Sets the header column weights and text sizes from the global text size type. MIDDLE and
        // LARGE use weights 4:4:2, so date and weather each get 40% of the row and temperature
        // 20%; MAX uses 3:3:2, giving 37.5%, 37.5% and 25% so the larger text fits. Headers go
        // 14/16/18 and the button 16/18/20; any other type leaves the layout as inflated.
        switch (TextSizeManager.textSizeType){
            case MIDDLE:
                tvDateTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));

                tvWeatherTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));

                tvTemperatureTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
                TextSizeUtils.setTextSize_14(tvDateTitle,tvTemperatureTitle,tvWeatherTitle);
                TextSizeUtils.setTextSize_16(tvGetMore);
                break;
            case LARGE:
                tvDateTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));

                tvWeatherTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));

                tvTemperatureTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
                TextSizeUtils.setTextSize_16(tvDateTitle,tvTemperatureTitle,tvWeatherTitle);
                TextSizeUtils.setTextSize_18(tvGetMore);
                break;
            case MAX:
                tvDateTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));

                tvWeatherTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));

                tvTemperatureTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
                TextSizeUtils.setTextSize_18(tvDateTitle,tvTemperatureTitle,tvWeatherTitle);
                TextSizeUtils.setTextSize_20(tvGetMore);
                break;
        }
    }

    @Override
    public void updateReadMode() {
        // The layer is made visible before it is tinted, so the read-mode overlay always covers
        // the page.
        ViewUtils.setVisibility(viewLayer,View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND,rootview);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3,llContent);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ef_1c_c1,llTop);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,tvDateTitle,tvTemperatureTitle,tvWeatherTitle);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {
        try {
            // A city with no weather entry gives null and closes the page; an exception such as a
            // bad city index is only printed, and the page stays open.
            weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
            if(weatherInfo == null){
                isFinishCurrentActivity = true;
                finish();
                return;
            }
            if(getIntent() !=null){
                // The cast is unchecked; the extra must hold an ArrayList of FortyWeatherBean.
                fortyWeatherBeanArrayList = (ArrayList<FortyWeatherBean>) getIntent().getSerializableExtra("dataList");
            }
            setWaterWeatherDate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setWaterWeatherDate(){

        // With no forecast list there is nothing to show, so the page is closed.
        if(fortyWeatherBeanArrayList == null){
            isFinishCurrentActivity = true;
            finish();
            return;
        }
          if(waterWeatherBeans ==null){
              waterWeatherBeans =new ArrayList<>();

          }
           // Cleared on every call so repeated refreshes do not add the same days twice.
           waterWeatherBeans.clear();
          int size = fortyWeatherBeanArrayList.size();
        // Without forty-day access the loop stops early; for example, with 40 entries only indices
        // 0 to 6 are checked, so at most 7 rain days can appear.
        if(!FortyWeatherManager.isCanWatchFortyWeather()){
            size=7;
        }
        for (int i=0;i<size;i++){
            int weatherType = fortyWeatherBeanArrayList.get(i).getWeatherType();
            // 只保留天气类型为 1、2 的日期
            if(weatherType== 1 ||weatherType== 2){
                waterWeatherBeans.add(fortyWeatherBeanArrayList.get(i));
            }
        }

    }


    @Override
    public void initListener() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        share.setOnClickListener(this);
        tvGetMore.setOnClickListener(this);
        // Refreshes only once the user has become a member (Vip_Status 1); other values of this
        // event are ignored.
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(UserInfo.Vip_Status==1)//是会员
                updateWaterWeatherDate();
            }
        });
        // Refreshes only when the trial unlock is for the forty-day view.
        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_BY_TRY", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String position) {
                if("WATCH_FORTY_WEATHER".equals(position)) {//观看40日天气
                    updateWaterWeatherDate();
                }
            }
        });

        // After a reward video, stores the watch time for the current city first, so the refresh
        // that follows already sees the unlocked state.
        LiveEventBus.get("KEY_WATCH_FORTY_WEATHER_STATUS", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String position) {
                NoAdvertisementByFreeDialogUtils.saveWatchFortyWeatherTimerForWatchRewardVideo(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
                updateWaterWeatherDate();
            }
        });

    }

    /**
     * Re-filters, tells the adapter the data changed, then updates the bottom button; filtering
     * must come first or the adapter would redraw the old list.
     */
    private void updateWaterWeatherDate() {
        setWaterWeatherDate();
        mRainDateListAdapter.notifyDataSetChanged();
        setBottomBtnText();

    }


    @Override
    public String getPageName() {
        return "降雨具体日期";
    }

    @Override
    public void onClick(View v) {
        // Repeat taps within the debounce window are dropped, so the share or unlock flow does not
        // open twice.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.shareBtnLayout:
                share();
                break;
            case R.id.tv_get_more:
                // Starts the forty-day unlock flow; the label names the page it came from.
                FortyWeatherManager.setFortyWeatherShowViewAndListener(RainDateActivity.this, "40日天气-降雨具体日期");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }



    private void share() {
        SharUtils.shareImage(this, SharUtils.createShareAppWord(),"" );
    }



    @Override
    protected void onResume() {
        super.onResume();
      // Recomputed each time the page returns to the front, so the button shows the current unlock
      // state.
      setBottomBtnText();

    }

    @Override
    public void finish() {
        super.finish();
    }
    /**
     * Hides the button when FortyWeatherManager returns an empty or null string; otherwise shows
     * it with that text.
     */
    private void setBottomBtnText(){
        String str= FortyWeatherManager.getRainDateBottomBtnString();
        if(TextUtils.isEmpty(str)){
            ViewUtils.setVisibility(tvGetMore,View.GONE);
        }else {
            ViewUtils.setVisibility(tvGetMore,View.VISIBLE);
            tvGetMore.setText(str);
        }
    }
}
