/*
 * Builds a fishing screen for the currently selected city from cached weather data, using today's
 * forecast and the current conditions. onCreateView looks up the city's weather, picks today's
 * daily forecast, then runs initView to bind views and fill them, then readModeAndSize to size
 * text and layouts. readModeAndSize depends on the view fields and on fishingIndex that initView
 * sets, so that order must hold. The weather pillar is fed the first eight daily forecasts, and
 * getSpeed turns a raw wind speed string into a short display value.
 */
package com.lu.ashionweather.activity.fishing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.FishToolsAdapter;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.fishing.FishingIndex;
import com.lu.ashionweather.view.fishing.FishingUtils;
import com.lu.ashionweather.view.fishing.TextInRingView;
import com.lu.ashionweather.view.fishing.WeatherPillatForFishingLayout;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

public class FishingNativeFragment extends Fragment {
    /**
     * Today's entry from the city's daily forecast list, chosen in onCreateView; its fishing index
     * and wind speed are read only when it is non-null.
     */
    private DailyForecastInfo todayForecastInfo;
    private WeatherInfo weatherInfo;
    private NowInfo nowInfo;
    /**
     * Taken from todayForecastInfo in initView; stays null when that forecast or its index is
     * missing, and readModeAndSize then leaves the ring and description text sizes unchanged.
     */
    private FishingIndex fishingIndex;

    private Activity activity;
    private View rootView;
    private TextInRingView textInRingView;
    private TextView todayFishIndexTv;
    private View fishGearLayout;
    private TextView fishGearTitleTv;
    private RecyclerView fishGearRecyclerView;
    private WeatherPillatForFishingLayout weatherPillar;
    /**
     * Kept across view creations of the same fragment instance, so initView clears and refills it
     * rather than appending to a previous batch.
     */
    private BaseArrayList<DailyForecastInfo> dailyForecastInfos;

    private TextView temperatureHeadTv;
    private TextView temperatureContentTv;
    private TextView weatherHeadTv;
    private TextView weatherContentTv;
    private TextView windHeadTv;
    private TextView windContentTv;
    private TextView airPressureHeadTv;
    private TextView airPressureContentTv;
    private TextView humidityHeadTv;
    private TextView humidityContentTv;
    private TextView windSpeedHeadTv;
    private TextView windSpeedContentTv;

    private ViewGroup tagLayout;
    private TextView dateTagTv;
    private TextView fishingIndexTagTv;
    private TextView airPressureTagTv;
    private TextView waterTemperatureTagTv;
    private TextView weatherTagTv;
    private TextView windTagTv;


    /**
     * Created in onCreateView as an OnFishGearItemListener instance.
     */
    private FishToolsAdapter.OnItemListener onItemListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_fishing_native, container, false);

        // Requires that the weather map holds an entry for the city at currentCityIndex; a missing
        // entry leaves weatherInfo null and getNowInfo below throws.
        weatherInfo = Utils.getWeatherInfoMap()
                .get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));

        nowInfo = weatherInfo.getNowInfo();
        // The helper chooses which position in the daily list counts as today; that position is
        // then used directly, so it must be within the list.
        int todayIndex = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
        todayForecastInfo = weatherInfo.getDailyForecastInfoList().get(todayIndex);


        onItemListener = new OnFishGearItemListener();
        // initView must run before readModeAndSize because the latter reads the view fields and
        // fishingIndex that initView assigns.
        initView();
        readModeAndSize();

        return rootView;
    }


    private void initView() {
        textInRingView = findViewById(R.id.fishLivenessView);
        todayFishIndexTv = findViewById(R.id.tvFishLiveness);

        temperatureHeadTv = findViewById(R.id.temperature_head_tv);
        temperatureContentTv = findViewById(R.id.temperature_content_tv);
        weatherHeadTv = findViewById(R.id.weather_head_tv);
        weatherContentTv = findViewById(R.id.weather_content_tv);
        windHeadTv = findViewById(R.id.wind_head_tv);
        windContentTv = findViewById(R.id.wind_content_tv);
        airPressureHeadTv = findViewById(R.id.pressure_head_tv);
        airPressureContentTv = findViewById(R.id.pressure_content_tv);
        humidityHeadTv = findViewById(R.id.humidity_head_tv);
        humidityContentTv = findViewById(R.id.humidity_content_tv);
        windSpeedHeadTv = findViewById(R.id.wind_speed_head_tv);
        windSpeedContentTv = findViewById(R.id.wind_speed_content_tv);

        fishGearTitleTv = findViewById(R.id.fish_gear_head_tv);
        weatherPillar = findViewById(R.id.weather_pillar);

        tagLayout = findViewById(R.id.tag_layout);
        dateTagTv = findViewById(R.id.date_tag_tv);
        fishingIndexTagTv = findViewById(R.id.fishing_index_tag_tv);
        airPressureTagTv = findViewById(R.id.air_pressure_tag_tv);
        waterTemperatureTagTv = findViewById(R.id.water_temperature_tag_tv);
        weatherTagTv = findViewById(R.id.weather_tag_tv);
        windTagTv = findViewById(R.id.wind_tag_tv);


        fishGearLayout = findViewById(R.id.fish_gear_layout);

        // Without today's forecast the fishing index stays null and the ring view and its
        // description keep their layout defaults.
        if (todayForecastInfo != null) {
            fishingIndex = todayForecastInfo.getFishingIndex();
        }

        // 钓鱼指数
        if (fishingIndex != null) {
            int value = fishingIndex.getFishingIndex();
            // The index is taken modulo 100 and mapped to degrees: 75 gives 75 / 100 * 360 = 270,
            // and 130 gives 30, so 108.
            int sweepAngle = (int) (value % 100 / 100f * 360);
            textInRingView.setSweepAngle(sweepAngle);
            textInRingView.setColor(FishingUtils.getColor(value, false));
            textInRingView.setText(String.valueOf(value), (int) getResources().getDimension(R.dimen.textsize_20sp));
            todayFishIndexTv.setText(fishingIndex.getFishingDesc());

        }

        temperatureHeadTv.setText(R.string.temperature);
        // Each value is the raw string from nowInfo with a unit appended, e.g. temperature "25"
        // plus the tmp_c string, pressure "1013" as "1013hpa", and humidity "60" as "60%" since %%
        // prints a literal percent sign.
        temperatureContentTv.setText(String.format("%s%s", nowInfo.getTmp(), getResources()
                .getString(R.string.tmp_c)));
        weatherHeadTv.setText(R.string.weather);
        weatherContentTv.setText(Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo.getCode()));
        // The wind head shows the direction text itself instead of a fixed label, and the content
        // shows the scale with the wind_unit string.
        windHeadTv.setText(nowInfo.getDir());
        windContentTv.setText(String.format("%s%s", nowInfo.getSc(), getResources().getString(R.string.wind_unit)));
        airPressureHeadTv.setText(R.string.meteoro_pres);
        airPressureContentTv.setText(String.format("%shpa", nowInfo.getPres()));
        humidityHeadTv.setText(R.string.meteoro_hum);
        humidityContentTv.setText(String.format("%s%%", nowInfo.getHum()));
        windSpeedHeadTv.setText(R.string.meteoro_spd);
        // Wind speed comes from today's forecast, not from nowInfo; when that forecast is null the
        // view keeps its layout text.
        if (todayForecastInfo != null) {
            windSpeedContentTv.setText(String.format("%skm/h", getSpeed(todayForecastInfo.getSpd())));
        }

        // 钓鱼工具列表
        fishGearRecyclerView = findViewById(R.id.recyclerView);

        FishToolsAdapter adapter = new FishToolsAdapter(getActivity());
        // A horizontal, non-reversed list so the gear items scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        fishGearRecyclerView.setLayoutManager(layoutManager);
        fishGearRecyclerView.setAdapter(adapter);

        weatherPillar.setFocusable(false);
        if (dailyForecastInfos == null) {
            dailyForecastInfos = new BaseArrayList<>();
        } else {
            dailyForecastInfos.clear();
        }
        // Copies forecasts 0 to 7, so the city's daily list needs at least eight entries or get
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            dailyForecastInfos.add(weatherInfo.getDailyForecastInfoList().get(i));
        }
        weatherPillar.update(dailyForecastInfos, weatherInfo);

    }

    /**
     * Chooses text sizes and target dimensions from the global TextSizeManager.textSizeType, then
     * applies them to the views found by initView.
     */
    private void readModeAndSize() {
        int fishingIndexTextSize = 0;
        int fishingIndexHeadTextSize = 0;
        int fishingIndexContentTextSize = 0;
        int fishingIndexTagTextSize = 0;

        // Groups views that share one size so a single TextSizeUtils call sizes each group;
        // fishGearTitleTv is sized like the weather heads.
        TextView[] headTvs = new TextView[]{temperatureHeadTv, weatherHeadTv, windHeadTv, airPressureHeadTv,
                humidityHeadTv, windSpeedHeadTv, fishGearTitleTv};
        TextView[] contentTvs = new TextView[]{temperatureContentTv, weatherContentTv, windContentTv,
                airPressureContentTv, humidityContentTv, windSpeedContentTv};
        TextView[] tagTvs = new TextView[]{dateTagTv, fishingIndexTagTv, airPressureTagTv, waterTemperatureTagTv,
                windTagTv, weatherTagTv};


        int fishGearLayoutTargetHeight = 0;
        int fishGearTitleTvTargetHeight = 0;
        int fishGearRecyclerViewTargetHeight = 0;
        // Pre-set to the 539dp dimension so the pillar keeps a height if the switch matches no
        // case, while the other targets and text sizes would stay 0.
        int weatherPillarTargetHeight = (int) getResources().getDimension(R.dimen.weather_weather_days_forecast_for_fishing_height_539dp);
        int tagLayoutTargetWidth = 0;

        int dateTagTvTargetHeight = 0;
        int fishingIndexTagTvTargetHeight = 0;
        int airPressureTagTvTargetHeight = 0;
        int waterTemperatureTagTvTargetHeight = 0;
        int weatherTagTvTargetHeight = 0;
        int windTagTvTargetHeight = 0;

        switch (TextSizeManager.textSizeType) {
            // SMALL and MIDDLE fall through to the same values; each tier only raises sizes and
            // heights, from 20 up to 24 for the index text.
            case SMALL:
            case MIDDLE:
                fishingIndexTextSize = 20;
                fishingIndexHeadTextSize = 14;
                fishingIndexContentTextSize = 16;
                fishingIndexTagTextSize = 12;

                // Heights are given in dp and converted to pixels through DeviceUtil.dip2px so
                // they scale with screen density.
                fishGearLayoutTargetHeight = DeviceUtil.dip2px(142);
                fishGearTitleTvTargetHeight = DeviceUtil.dip2px(28);
                fishGearRecyclerViewTargetHeight = DeviceUtil.dip2px(114);
                weatherPillarTargetHeight = (int) getResources().getDimension(R.dimen.weather_weather_days_forecast_for_fishing_height_539dp);
                tagLayoutTargetWidth = DeviceUtil.dip2px(20);
                dateTagTvTargetHeight = DeviceUtil.dip2px(46);
                fishingIndexTagTvTargetHeight = DeviceUtil.dip2px(56);
                airPressureTagTvTargetHeight = DeviceUtil.dip2px(32);
                waterTemperatureTagTvTargetHeight = DeviceUtil.dip2px(32);
                weatherTagTvTargetHeight = DeviceUtil.dip2px(270);
                windTagTvTargetHeight = DeviceUtil.dip2px(40);

                break;

            case LARGE:
                fishingIndexTextSize = 22;
                fishingIndexHeadTextSize = 16;
                fishingIndexContentTextSize = 18;
                fishingIndexTagTextSize = 12;

                fishGearLayoutTargetHeight = DeviceUtil.dip2px(147);
                fishGearTitleTvTargetHeight = DeviceUtil.dip2px(32);
                fishGearRecyclerViewTargetHeight = DeviceUtil.dip2px(115);
                // The pillar height comes from dimension resources per tier rather than from
                // dip2px, so it follows the resource system's own density handling.
                weatherPillarTargetHeight = (int) getResources().getDimension(R.dimen.weather_weather_days_forecast_for_fishing_height_593dp);
                tagLayoutTargetWidth = DeviceUtil.dip2px(20);
                dateTagTvTargetHeight = DeviceUtil.dip2px(48);
                fishingIndexTagTvTargetHeight = DeviceUtil.dip2px(70);
                airPressureTagTvTargetHeight = DeviceUtil.dip2px(36);
                waterTemperatureTagTvTargetHeight = DeviceUtil.dip2px(36);
                weatherTagTvTargetHeight = DeviceUtil.dip2px(300);
                windTagTvTargetHeight = DeviceUtil.dip2px(50);

                break;
            case MAX:
                fishingIndexTextSize = 24;
                fishingIndexHeadTextSize = 18;
                fishingIndexContentTextSize = 20;
                fishingIndexTagTextSize = 14;

                fishGearLayoutTargetHeight = DeviceUtil.dip2px(153);
                fishGearTitleTvTargetHeight = DeviceUtil.dip2px(40);
                fishGearRecyclerViewTargetHeight = DeviceUtil.dip2px(113);
                weatherPillarTargetHeight = (int) getResources().getDimension(R.dimen.weather_weather_days_forecast_for_fishing_height_654dp);
                tagLayoutTargetWidth = DeviceUtil.dip2px(24);
                dateTagTvTargetHeight = DeviceUtil.dip2px(63);
                fishingIndexTagTvTargetHeight = DeviceUtil.dip2px(83);
                airPressureTagTvTargetHeight = DeviceUtil.dip2px(40);
                waterTemperatureTagTvTargetHeight = DeviceUtil.dip2px(40);
                weatherTagTvTargetHeight = DeviceUtil.dip2px(323);
                windTagTvTargetHeight = DeviceUtil.dip2px(72);
                break;
        }

        // 钓鱼指数
        if (fishingIndex != null) {
            // Both the ring text and its description get the same size; they are only touched when
            // an index was shown in initView.
            textInRingView.setTextSize(fishingIndexTextSize);
            todayFishIndexTv.setTextSize(fishingIndexTextSize);
        }
        TextSizeUtils.setTextSize(fishingIndexHeadTextSize, headTvs);
        TextSizeUtils.setTextSize(fishingIndexContentTextSize, contentTvs);
        TextSizeUtils.setTextSize(fishingIndexTagTextSize, tagTvs);

        // Each block reads the view's existing params, changes only height or width, and sets them
        // back so the view is laid out again with the new value.
        ViewGroup.LayoutParams layoutParams = null;
        layoutParams = fishGearRecyclerView.getLayoutParams();
        layoutParams.height = fishGearRecyclerViewTargetHeight;
        fishGearRecyclerView.setLayoutParams(layoutParams);

        layoutParams = fishGearTitleTv.getLayoutParams();
        layoutParams.height = fishGearTitleTvTargetHeight;
        fishGearTitleTv.setLayoutParams(layoutParams);

        layoutParams = fishGearLayout.getLayoutParams();
        layoutParams.height = fishGearLayoutTargetHeight;
        fishGearLayout.setLayoutParams(layoutParams);

        layoutParams = weatherPillar.getLayoutParams();
        layoutParams.height = weatherPillarTargetHeight;
        weatherPillar.setLayoutParams(layoutParams);

        // Only the tag column's width is set; its height is left to the layout.
        layoutParams = tagLayout.getLayoutParams();
        layoutParams.width = tagLayoutTargetWidth;
        tagLayout.setLayoutParams(layoutParams);

        layoutParams = dateTagTv.getLayoutParams();
        layoutParams.height = dateTagTvTargetHeight;
        dateTagTv.setLayoutParams(layoutParams);

        layoutParams = fishingIndexTagTv.getLayoutParams();
        layoutParams.height = fishingIndexTagTvTargetHeight;
        fishingIndexTagTv.setLayoutParams(layoutParams);

        layoutParams = airPressureTagTv.getLayoutParams();
        layoutParams.height = airPressureTagTvTargetHeight;
        airPressureTagTv.setLayoutParams(layoutParams);

        layoutParams = waterTemperatureTagTv.getLayoutParams();
        layoutParams.height = waterTemperatureTagTvTargetHeight;
        waterTemperatureTagTv.setLayoutParams(layoutParams);

        layoutParams = weatherTagTv.getLayoutParams();
        layoutParams.height = weatherTagTvTargetHeight;
        weatherTagTv.setLayoutParams(layoutParams);

        layoutParams = windTagTv.getLayoutParams();
        layoutParams.height = windTagTvTargetHeight;
        windTagTv.setLayoutParams(layoutParams);
    }

    /**
     * Implements the adapter's item callback; onCreateView stores an instance in onItemListener.
     */
    private class OnFishGearItemListener implements FishToolsAdapter.OnItemListener {

        @Override
        public void onItemClickListener(View itemView, int position, FishToolsAdapter.Bean bean) {
        }
    }


    /**
     * Generic wrapper over rootView.findViewById whose unchecked cast lets callers assign to any
     * view type; a wrong field type fails with ClassCastException at the assignment, and it can
     * only be used after rootView is inflated.
     */
    private <T> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Shortens a wind speed string for display: null or empty becomes "0", a value without a dot
     * is returned unchanged, e.g. "12" stays "12".
     */
    public static String getSpeed(String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                text = "0";
            } else if (!text.contains(".")) {
                return text;
            } else {
                // With a dot, values of 100 or more are cut to an integer ("123.7" gives "123");
                // smaller ones are formatted to one decimal in the default locale ("3.46" gives
                // "3.5").
                float temp = Float.parseFloat(text);
                if (temp >= 100) {
                    return "" + (int) temp;
                }
                text = String.format("%1.1f", temp);
            }
        } catch (Exception e) {
        }
        return text;
    }
}
