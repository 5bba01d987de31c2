/*
 * Lets the user report the weather they actually see for one city when it differs from the shown
 * current condition. initData picks that city's WeatherInfo, and initView sets the title and calls
 * updateView. updateView reads any code already saved for the city in WeatherFeedbackCash. With a
 * saved code it shows the success panel comparing the forecast with the report; without one it
 * shows a grid of every condition code and a submit button. Submitting saves the code and reports
 * it through Reporter and analytics. It then re-runs updateView, so the page switches to the
 * success panel.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.WeatherConditionFeedBackGridAdapter;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.db.WeatherFeedbackCash;
import com.lu.ashionweather.net.Reporter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.SystemConfigure;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;

public class WeaherConditionFeedBackActivity extends BaseActivity {

    /**
     * Intent extra keys, shared by the static launcher and initData so both sides use the same
     * names.
     */
    private static final String DEFAULTCITY = "DEFAULTCITY";
    private static final String INTO_WEATHER_PAGER = "INTO_WEATHER_PAGER";

    private TextView tv_weather_feedback_1;
    private GridView gvWeather;
    private TextView tv_weather_feedback_2;
    private TextView tv_weather_feedback_3;
    private TextView tv_weather_feedback;
    private LinearLayout ll_submit;
    private WeatherFeedbackCash weatherFeedbackCash;
    private ViewStub viewStub;
    private Button btn_submit;
    /**
     * Set only by toSubmitFeedback; onExit reads it to decide whether to reopen the main screen.
     */
    private boolean isSubmit;
    private TextView tv_choice;
    private TextView tv_weather;
    private ImageView iv_weather;
    private ImageView iv_choice;
    private View stubInculde;
    private ImageView iv_arrow;
    private WeatherInfo mData;
    private Context mContext;
    private LinearLayout ll_content;
    boolean isDefaultCity;
    boolean intoWeatherPager;
    /**
     * Holds the condition chosen in the grid, or the saved one when the city already has a report.
     * Being public static, it outlives this instance and any class can read it.
     */
    public static String weatherFeedbackCode;
    private ArrayList<String> weatherFeedBackCodes;
    private View viewLayer;
    boolean isLocationCity;
    private WeatherConditionFeedBackGridAdapter weatherConditionFeedBackGridAdapter;
    String isFrom;//进入路径


    @Override
    public void initData() {
        // Reads the launch flags; both default to false when absent.
        if (getIntent() != null) {
            isDefaultCity = getIntent().getExtras().getBoolean(DEFAULTCITY);
            intoWeatherPager = getIntent().getExtras().getBoolean(INTO_WEATHER_PAGER);
        }

        // In default-city mode the "Location" entry wins when present, and isLocationCity records
        // that choice for the title and the report. Otherwise the list index picks the city: the
        // default-city index or the current-city index.
        if (isDefaultCity) {
            mData = Utils.getWeatherInfoMap().get("Location");
            if (mData != null) isLocationCity = true;
            else
                mData = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.defaultCityIndex));
        } else {
            mData = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        }

        // FROM is only put by the launcher when non-empty, so the entry-point analytics event
        // fires only for callers that name a source.
        if (getIntent() != null && getIntent().hasExtra("FROM")) {
            isFrom = getIntent().getExtras().getString("FROM");
            UmengUtils.onEvent(BaseApplication.getContext(), "WeatherFeedback", "Position", isFrom);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_weather_condition_feedback);
        mContext = this;
        viewLayer = findViewById(R.id.viewLayer);
        ll_content = (LinearLayout) findViewById(R.id.llSubmit);
        findViewById(R.id.ib_aqi_back).setOnClickListener(v -> onExit());
        //点击底部分享按钮,进行分享的方法.
        findViewById(R.id.shareBtnLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a repeated tap on the same view that FastClickUtil treats as too quick.
                if (FastClickUtil.isFastDoubleClick(v)) return;

                UmengUtils.onEvent(WeaherConditionFeedBackActivity.this, "airqualitysharing");
                SharUtils.shareImage(WeaherConditionFeedBackActivity.this, "", "airqualitysharing", SharUtils.getBottomCutHeight());
            }
        });
        TextView view = (TextView) findViewById(R.id.aqi_city_name);
        // Matches the branch taken in initData: location name from preferences (falling back to
        // "N/A"), else the name at the chosen index.
        if (isDefaultCity) {
            if (isLocationCity)
                view.setText(SharedPreferenceUtils.getString(this, "Location", "N/A"));
            else
                view.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.defaultCityIndex));
        } else {
            view.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex));
        }

        // Must exist before updateView, which looks up the saved code for this city.
        weatherFeedbackCash = new WeatherFeedbackCash(mContext);
        updateView();
    }

    private void setTextSize() {
        TextSizeManager.setTextSize_13_13_15_17(tv_weather_feedback_3);
        TextSizeManager.setTextSize_15_15_17_19(tv_weather_feedback, tv_weather_feedback_1, tv_weather_feedback_2);
        TextSizeManager.setTextSize_16_16_18_20(btn_submit);
        TextSizeManager.setTextSize_22_22_24_26(tv_weather, tv_choice);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initAd() {

    }

    @Override
    public void updateReadMode() {

        // The layer view is made visible and tinted for the current read mode on every call, both
        // after the first layout and after each view switch.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, findViewById(R.id.aqi_bg));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_weather_feedback, tv_weather_feedback_1, tv_weather_feedback_2);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99_80, tv_weather_feedback_3);

        // DAY and NIGHT use the selected top-corner background, while PRODUCT uses the plain one.
        // Both are applied to the form container, the inflated success panel and the stub.
        switch (ReadModeManager.readModeType) {

            case DAY:
            case NIGHT:
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER_SELECT, ll_content, stubInculde, viewStub);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, ll_content, stubInculde, viewStub);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs onExit, which finishes the page, and the event still goes on to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onExit();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onExit() {
        // Only after a submit made during this visit, and only when the caller asked for it, is
        // MainActivity started and 1 posted on "KEY_TO_MAIN_FRAGMENT"; in every case the page then
        // finishes.
        if (isSubmit && intoWeatherPager) {
            startActivity(new Intent(this, MainActivity.class));
            LiveEventBus.get("KEY_TO_MAIN_FRAGMENT").post(1);
        }
        finish();
    }

    private void updateView() {

        // The saved code is keyed by the city id, so each city keeps its own single report.
        weatherFeedbackCode = weatherFeedbackCash.getFeedbackSubmitWeatherCode(mData.getBasicInfo().getId());

        ll_submit = (LinearLayout) findViewById(R.id.llSubmit);

        // A non-empty code means a report exists, so the success panel replaces the form.
        if (weatherFeedbackCode != null && !weatherFeedbackCode.isEmpty()) {

            ViewUtils.setVisibility(ll_submit, View.GONE);
            // A ViewStub can be inflated only once, so the first call inflates it and binds its
            // views. Later calls, such as the one after submit, just show the inflated panel
            // again.
            if (stubInculde == null) {
                viewStub = (ViewStub) findViewById(R.id.vs_submit_success);
                stubInculde = viewStub.inflate();
                tv_weather_feedback_1 = (TextView) stubInculde.findViewById(R.id.tv_weather_feedback_1);
                tv_weather_feedback_2 = (TextView) stubInculde.findViewById(R.id.tv_weather_feedback_2);
                tv_weather_feedback_3 = (TextView) stubInculde.findViewById(R.id.tv_weather_feedback_3);
                tv_weather = (TextView) stubInculde.findViewById(R.id.tv_weather);
                iv_weather = (ImageView) stubInculde.findViewById(R.id.iv_weather);
                tv_choice = (TextView) stubInculde.findViewById(R.id.tv_choice);
                iv_choice = (ImageView) stubInculde.findViewById(R.id.iv_choice);
                iv_arrow = (ImageView) stubInculde.findViewById(R.id.iv_arrow);
            } else
                stubInculde.setVisibility(View.VISIBLE);

            //反馈成功 界面，根据不同的夜间模式，展示不同的图片
            tv_weather.setText(Utils.getWeatherWord(mContext, mData.getNowInfo().getCode()));
            // Each code is mapped to an image id through weatherImageIdMap: the current forecast
            // code here, and the reported code two lines below.
            iv_weather.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(mData.getNowInfo().getCode()));
            tv_choice.setText(Utils.getWeatherWord(mContext, weatherFeedbackCode));
            iv_choice.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(weatherFeedbackCode));

            // The arrow between the two conditions uses a separate drawable for each read mode.
            switch (ReadModeManager.readModeType) {
                case DAY:
                    iv_arrow.setImageResource(R.drawable.icon_feedback_arrow);
                    break;
                case NIGHT:
                    iv_arrow.setImageResource(R.drawable.icon_feedback_arrow_night);
                    break;
                case PRODUCT:
                    iv_arrow.setImageResource(R.drawable.icon_feedback_arrow_product);
                    break;
            }
        } else {

            // Form branch: shows the submit form and hides a previously shown success panel.
            ViewUtils.setVisibility(ll_submit, View.VISIBLE);

            if (stubInculde != null && stubInculde.getVisibility() == View.VISIBLE)
                stubInculde.setVisibility(View.GONE);

            tv_weather_feedback = (TextView) findViewById(R.id.tv_weather_feedback_4);
            gvWeather = (GridView) findViewById(R.id.gv_weather_feedback);
            // A transparent selector removes the grid's default press highlight.
            gvWeather.setSelector(new ColorDrawable(Color.TRANSPARENT));
            weatherFeedBackCodes = WeatherUtils.getAllWeatherConditionCode();
            weatherConditionFeedBackGridAdapter = new WeatherConditionFeedBackGridAdapter(this, weatherFeedBackCodes);
            gvWeather.setAdapter(weatherConditionFeedBackGridAdapter);
            gvWeather.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the tapped code, then redraws the grid and enables the button through
                    // updateSubmit.
                    weatherFeedbackCode = (String) parent.getAdapter().getItem(position);
                    weatherConditionFeedBackGridAdapter.notifyDataSetChanged();
                    updateSubmit();
                }
            });
            btn_submit = (Button) findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (FastClickUtil.isFastDoubleClick(view)) return;

                    // Choosing the condition already forecast is refused with a toast. Without a
                    // network, a toast reports a slow connection and nothing is saved.
                    if (mData != null && weatherFeedbackCode.equals(mData.getNowInfo().getCode())) {
                        Toast.makeText(mContext, R.string.selected_weather_is_samed, Toast.LENGTH_LONG).show();
                    } else if (mData != null && NetworkUtils.isNetworkConnected(mContext)) {
                        // Saving and switching the view run before the report calls, and those
                        // calls still use mData and the chosen code.
                        toSubmitFeedback();
                        Reporter.getInstance().reportWeather(mData.getBasicInfo().getCity(), isLocationCity, weatherFeedbackCode, mData.getNowInfo()
                                .getCode(), SystemConfigure.getInstance().getChannelName(WeaherConditionFeedBackActivity.this));
                        UmengUtils.onEvent(MyApplication.getContextObject(), "Home_WeatherFeedback_Success", "Province", getCurrentCityProvice());

                        UmengUtils.onEvent(BaseApplication.getContext(), "WeatherFeedback_Success", "Position", isFrom);
                    } else {
                        Toast.makeText(mContext, R.string.loading_network_slow, Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The button starts dimmed to 0.7 alpha and unclickable until a grid item is chosen.
            btn_submit.setClickable(false);
            btn_submit.setAlpha(0.7f);


        }
        // Runs after either branch, so text sizes and read-mode colours cover whichever panel is
        // now showing.
        setTextSize();
        updateReadMode();
    }

    private void toSubmitFeedback() {
        // Marks the submit, persists the code for this city, then rebuilds the page, which now
        // takes the success branch.
        isSubmit = true;
        weatherFeedbackCash.saveFeedbackSubmitWeatherCode(mData.getBasicInfo().getId(), weatherFeedbackCode);
        updateView();
    }

    private void updateSubmit() {
        // A null or empty code keeps the button dimmed to 0.7 alpha and disabled; any other code
        // restores full alpha and clickability.
        if (weatherFeedbackCode == null || weatherFeedbackCode.isEmpty()) {
            btn_submit.setAlpha(0.7f);
            btn_submit.setClickable(false);
        } else {
            btn_submit.setAlpha(1f);
            btn_submit.setClickable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return "天气反馈页面";
    }

    private String getCurrentCityProvice() {
        // Looks up the city by id in WeatherCityDB; any exception during the lookup gives an empty
        // province.
        try {
            return WeatherCityDB.getCityDB(MyApplication.getContextObject()).getCityInfoById(mData.getBasicInfo().getId()).getProvince();
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this);
    }

    public static void toWeatherConditionFeedBackActivity(Context context, boolean isDefaultCity, boolean intoWeatherPager, String from) {
        Intent intent = new Intent(context, WeaherConditionFeedBackActivity.class);
        intent.putExtra(DEFAULTCITY, isDefaultCity);
        intent.putExtra(INTO_WEATHER_PAGER, intoWeatherPager);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("FROM", from);
        }

        // FLAG_ACTIVITY_NEW_TASK lets callers start this page from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
