/*
 * Shows the highest and lowest temperatures of the hourly forecast beside a FishingHourWeatherView
 * hour chart. After inflation it looks up its children and sets their margins and the chart height
 * from the global text size type. updateWeather passes the forecast to a pool thread, where
 * checkData scans the hours for the extremes. It then posts a task through handler that writes the
 * two labels and hands the same WeatherInfo on to the chart. The extreme fields are shared between
 * the pool thread and the handler's thread, so checkData and setTemperature are both synchronized
 * on this view.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.HourWeatherManager;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;

import java.util.List;

public class FishingTwentyFourWeatherView extends RelativeLayout
{

	private static final String TAG = "FishingTwentyFourWeather";
	private FishingHourWeatherView hourView;
	private TextView highestTemperature;//最高气温
	private TextView lowestTemperature;//最低气温
	/**
	 * The extremes are kept as whole hour entries, and their raw tmp strings are what the labels
	 * display.
	 */
	private HourlyForecastInfo heightTempInfo;//最高气温
	private HourlyForecastInfo lowTempInfo;//最低气温
	private Runnable refreshTask;
	/**
	 * new Handler() binds to the looper of the thread that constructs the view, so label updates
	 * posted from the pool thread run there.
	 */
	Handler handler = new Handler();

	public FishingTwentyFourWeatherView(Context context)
	{
		this(context, null);
	}

	public FishingTwentyFourWeatherView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Children exist only once inflation is finished, so the lookups must wait until here; the
		// layout must contain high_temp, low_temp and hour_view.
		initView();
	}

	private void initView()
	{
		highestTemperature = findViewById(R.id.high_temp);
		lowestTemperature = findViewById(R.id.low_temp);
		hourView = findViewById(R.id.hour_view);
		hourView.setFocusable(false);
		ViewGroup.MarginLayoutParams hourLayoutParams = (ViewGroup.MarginLayoutParams) hourView.getLayoutParams();
		ViewGroup.MarginLayoutParams highLayoutParams = (ViewGroup.MarginLayoutParams) highestTemperature.getLayoutParams();
		ViewGroup.MarginLayoutParams lowLayoutParams = (ViewGroup.MarginLayoutParams) lowestTemperature.getLayoutParams();

		// Only MIDDLE, LARGE and MAX change the sizes; any other text size keeps the values from
		// the layout file.
		switch (TextSizeManager.textSizeType){
			case MIDDLE:
				highLayoutParams.topMargin = DeviceUtil.dip2px(45);
				lowLayoutParams.topMargin = DeviceUtil.dip2px(37);
				hourLayoutParams.height = DeviceUtil.dip2px(224);
				break;
			case LARGE:
				highLayoutParams.topMargin = DeviceUtil.dip2px(47);
				lowLayoutParams.topMargin = DeviceUtil.dip2px(37);
				hourLayoutParams.height = DeviceUtil.dip2px(241);
				break;
			case MAX:
				highLayoutParams.topMargin = DeviceUtil.dip2px(52);
				lowLayoutParams.topMargin = DeviceUtil.dip2px(37);
				hourLayoutParams.height = DeviceUtil.dip2px(264);
				break;
		}
		hourView.setLayoutParams(hourLayoutParams);
		highestTemperature.setLayoutParams(highLayoutParams);
		lowestTemperature.setLayoutParams(lowLayoutParams);
	}

	public void updateWeather(WeatherInfo weatherInfo)
	{
		// A missing hourly list hides the whole panel rather than leaving old extremes on screen.
		if (weatherInfo == null || weatherInfo.getHourlyForecastInfoList() == null)
		{
			LogUtil.e(TAG,"weatherInfo or weatherInfo.getHourlyForecastInfoList == null");
			setVisibility(GONE);
		}else {
			setVisibility(VISIBLE);
			// Scanning and parsing happen off the calling thread; the labels change later, when
			// refreshTask runs.
			ThreadPool.get().execute(() -> checkData(weatherInfo));
		}

	}

	private synchronized void checkData(WeatherInfo weatherInfo){
		if (weatherInfo == null)
			return;
		// Reset so that extremes from a previous forecast never carry over into this one.
		heightTempInfo = null;
		lowTempInfo = null;
		List<HourlyForecastInfo> hourlyForecastInfos = weatherInfo.getHourlyForecastInfoList();
		// Without hourly access for the current city only the first 24 hours count; for example,
		// 48 hours are cut to indices 0–23, and 10 hours stay whole.
		if(!HourWeatherManager.isCanWatchHourWeather(AppConstant.StaticVariable.currentCityIndex))
			hourlyForecastInfos = hourlyForecastInfos.subList(0, Math.min(24, hourlyForecastInfos.size()));
		for (HourlyForecastInfo hourlyforecastInfo : hourlyForecastInfos){
			findHighestAndLowestTemperature(hourlyforecastInfo);
		}
		refreshTask = ()-> {
			setTemperature();
			hourView.updateWeather(weatherInfo);
		};
		// Only the latest task is remembered, so onDetachedFromWindow can cancel just that one.
		handler.post(refreshTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(refreshTask != null){
			handler.removeCallbacks(refreshTask);
		}
	}

	private synchronized void setTemperature(){
		// If no hour had a temperature, both stay null and the labels keep their previous text.
		if (heightTempInfo == null || lowTempInfo == null)
			return;
		// Fahrenheit is used only when the show-Celsius preference is false and the user is an
		// English user; the preference defaults to false for US users. Otherwise the raw Celsius
		// string is shown.
		if(!SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), AppConstant.StaticVariable.ISSHOWCTEM,!Utils.isUSAUser()) && Utils.isEnUser()){
			lowestTemperature.setText(Utils.c2F(lowTempInfo.getTmp()) + "℉");//华氏度
			highestTemperature.setText(Utils.c2F(heightTempInfo.getTmp()) + "℉");
		}else {
			lowestTemperature.setText(lowTempInfo.getTmp() + "℃");
			highestTemperature.setText(heightTempInfo.getTmp() + "℃");
		}
	}


	/**
	 * 找到最高和最低气温
	 *
	 */
	private void findHighestAndLowestTemperature(HourlyForecastInfo hourlyforecastInfo)
	{
		// Hours without a temperature are skipped, so they neither seed nor move the extremes.
		if (hourlyforecastInfo == null || TextUtils.isEmpty(hourlyforecastInfo.getTmp()))
		{
			return;
		}
		if (heightTempInfo == null)
		{
			heightTempInfo = hourlyforecastInfo;
			lowTempInfo = hourlyforecastInfo;
			return;
		}
		// Values are parsed as doubles and truncated to int, so 20.9 and 20.1 compare equal and
		// ties keep the earlier hour. Example: 20, 25, 18 seed both at 20, then set the high to
		// 25, then set the low to 18.
		int temp = (int) Double.parseDouble(hourlyforecastInfo.getTmp());
		int low = (int) Double.parseDouble(lowTempInfo.getTmp());
		if (temp > (int) Double.parseDouble(heightTempInfo.getTmp()))
			heightTempInfo = hourlyforecastInfo;
		else if (temp < low)
			lowTempInfo = hourlyforecastInfo;

	}

	private class OnGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return super.onSingleTapConfirmed(e);
		}
	}
}
