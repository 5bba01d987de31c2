/*
 * Shows the air-quality forecast from the current city's local date onward. The full list arrives
 * in the arguments and is filtered to entries whose date is not earlier than that date. The result
 * goes to AirForecastLayout with three text sizes for the current tier and a flag saying whether
 * the extended forecast is unlocked. onActivityCreated builds the filtered list. onResume rebinds
 * the layout or rebuilds the list only if they are null, then calls updateData again, so the flag
 * is recomputed each time the page resumes.
 */
package com.lu.ashionweather.fragment.aqi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.weatherairpollute.view.AirForecastLayout;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;
import java.util.List;

public class AirForecastFragment extends Fragment {
    public static final String DATA_KEY = "DATA_KEY";
    /**
     * The unfiltered list from the arguments. aqiBeanXES holds the entries dated today or later.
     */
    private List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> sourceAqiBeanXList;
    private AirForecastLayout airForecastLayout;
    private String cityName;
    private List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> aqiBeanXES;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_aqi_airforecast, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sourceAqiBeanXList = (List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX>) getArguments().getSerializable(DATA_KEY);
        airForecastLayout = getView().findViewById(R.id.airForecast);
        aqiBeanXES = new ArrayList<>();
        // The weather map must have an entry for the city at currentCityIndex, or getBasicInfo
        // throws on null.
        WeatherInfo weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        cityName = weatherInfo.getBasicInfo().getCity();
        // Both dates go through the same parser and are compared as epoch milliseconds. An entry
        // on the local day itself passes the >= test; one from the day before is dropped.
        long currentDate = DateUtils.parseDateYYYYMMdd(weatherInfo.getBasicInfo().getLoc()).getTime();
        for (CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX aqi : sourceAqiBeanXList) {
            long date = DateUtils.parseDateYYYYMMdd(aqi.getDate()).getTime();
            if (date >= currentDate) {
                aqiBeanXES.add(aqi);
            }
        }
        updateData();
    }

    public void updateData() {
        boolean isVip;
        // When AssociatorManager.isShow is false, the forecast is always unlocked. Otherwise it is
        // unlocked either by the fifteen-day permission for the current city or by the
        // reward-video permission for this city name.
        if (AssociatorManager.getInstance().isShow()) {
            isVip = Utils.isCanWatchFifteenWeather(AppConstant.StaticVariable.currentCityIndex) || NoAdvertisementByFreeDialogUtils.isCanWatchMoreAirWeatherForWatchRewardVideo(cityName);
        } else {
            isVip = true;
        }
        // The three sizes are passed in the same order for every tier: 14/13/16 for SMALL and
        // MIDDLE, 16/15/18 for LARGE and 18/17/20 for MAX.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                airForecastLayout.update(aqiBeanXES, getResources().getDimensionPixelSize(R.dimen.textsize_14sp),
                        getResources().getDimensionPixelSize(R.dimen.textsize_13sp), getResources().getDimensionPixelSize(R.dimen.textsize_16sp), isVip);
                break;
            case LARGE:
                airForecastLayout.update(aqiBeanXES, getResources().getDimensionPixelSize(R.dimen.textsize_16sp),
                        getResources().getDimensionPixelSize(R.dimen.textsize_15sp), getResources().getDimensionPixelSize(R.dimen.textsize_18sp), isVip);
                break;
            case MAX:
                airForecastLayout.update(aqiBeanXES, getResources().getDimensionPixelSize(R.dimen.textsize_18sp),
                        getResources().getDimensionPixelSize(R.dimen.textsize_17sp), getResources().getDimensionPixelSize(R.dimen.textsize_20sp), isVip);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (airForecastLayout == null) {
            // Rebinds the layout only when it was never set, before updateData dereferences it.
            airForecastLayout = getView().findViewById(R.id.airForecast);
        }
        if (sourceAqiBeanXList == null) {
            sourceAqiBeanXList = (List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX>) getArguments().getSerializable(DATA_KEY);
            aqiBeanXES = new ArrayList<>();
            // This rebuild looks up the city at list index 0, not currentCityIndex, so it can
            // filter against a different city's date than onActivityCreated does.
            WeatherInfo weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(0));
            cityName = weatherInfo.getBasicInfo().getCity();
            long currentDate = DateUtils.parseDateYYYYMMdd(weatherInfo.getBasicInfo().getLoc()).getTime();
            for (CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX aqi : sourceAqiBeanXList) {
                long date = DateUtils.parseDateYYYYMMdd(aqi.getDate()).getTime();
                if (date >= currentDate) {
                    aqiBeanXES.add(aqi);
                }
            }
        }
        // Runs on every resume, including right after onActivityCreated, so a change in the unlock
        // state shows without rebuilding the list.
        updateData();
    }
}
