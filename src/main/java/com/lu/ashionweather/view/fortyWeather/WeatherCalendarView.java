/*
 * Builds a seven-column grid of WeatherCalendarItemView cells covering forty days. initWeatherData
 * fills a list with blank beans: some before the start day so it falls in its weekday column, 40
 * placeholders, and enough at the end to complete the last row. setData then swaps the
 * placeholders for real beans, selects the first day, hides weather after day seven when forty-day
 * access is off, and wires clicks. initWeatherData must run before setData, and update does
 * nothing until setData has created the adapter. selectIndex counts days from the first real one,
 * not grid positions.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletix.calendar.FirstDayOfWeekManager;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FortyWeatherManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherCalendarView extends LinearLayout {
    /**
     * A Calendar.DAY_OF_WEEK value for the first column: 2 for the "MonDay" setting, 1 for
     * "SunDay", otherwise the delegate's value.
     */
    private int weekStart;
    private MyGridView gridViewWeather;
    private WeatherGridAdapter weatherGridAdapter;
    private ArrayList<FortyWeatherBean> weatherBeanArrayList;
    private WeatherViewDelegate mDelegate;
    /**
     * Number of blank leading cells, so the grid position of day d is startNum + d.
     */
    private int startNum;
    int selectIndex;

    public WeatherCalendarView(Context context) {
        this(context, null);
    }

    public WeatherCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate is created before init because setFirstDayOfWeek falls back to it.
        mDelegate = new WeatherViewDelegate(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_weather_calendar, this, true);
        weekStart = setFirstDayOfWeek(context);
        gridViewWeather = (MyGridView) findViewById(R.id.forty_calendar_gridView);
    }

    public void initWeatherData(String startTime) {
        weatherBeanArrayList = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils.selectMoreCorrectTimeForCurrent(startTime));
        // DAY_OF_WEEK runs 1 (Sunday) to 7. With weekStart 2 (Monday), a Sunday start gives 7 - 2
        // + 1 = 6 blanks and a Wednesday start gives 4 - 2 = 2.
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        startNum = 0;
        if (dayWeek == weekStart) {
            startNum = 0;
        } else if (dayWeek > weekStart) {
            startNum = dayWeek - weekStart;
        } else {
            startNum = 7 - weekStart + dayWeek;
        }

        for (int i = 0; i < startNum; i++) {
            weatherBeanArrayList.add(new FortyWeatherBean());
        }

        for (int i = 0; i < 40; i++) {
            weatherBeanArrayList.add(new FortyWeatherBean());
        }
        // Pads the list to a multiple of seven. For example, 6 + 40 = 46 entries give 46 % 7 = 4,
        // so 3 more are added for 49; an exact multiple gives 7 and adds none.
        int endNum = 7 - weatherBeanArrayList.size() % 7;
        if (endNum != 7) {
            for (int i = 0; i < endNum; i++) {
                weatherBeanArrayList.add(new FortyWeatherBean());
            }
        }


    }

    private int setFirstDayOfWeek(Context context) {
        int weekStartType = 0;
        String firstDayOfWeekStr = FirstDayOfWeekManager.getInstance().getFirstDayString(context);
        if ("MonDay".equals(firstDayOfWeekStr)) {
            weekStartType = 2;
        } else if ("SunDay".equals(firstDayOfWeekStr)) {
            weekStartType = 1;
        } else {
            weekStartType = mDelegate.getWeekStart();
        }
        return weekStartType;
    }

    /**
     * Rebuilds the header with seven equal-weight labels whose order follows weekStart.
     */
    public void setWeekBar(LinearLayout weekBar) {
        weekBar.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView text = new TextView(getContext());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, text);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDelegate.getWeekTextSize());
            text.setText(getWeekString(i, weekStart));
            text.setGravity(Gravity.CENTER);
            weekBar.addView(text);
            text.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    /**
     * Rotates the string array: weekStart 1 uses index i, 2 shifts one forward with 6 wrapping to
     * 0, and any other value shifts one back with 0 wrapping to 6.
     */
    private String getWeekString(int i, int weekStart) {
        final String[] weeksString = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if (weekStart == 1) return weeksString[i];
        else if (weekStart == 2) {
            return weeksString[(i == 6) ? 0 : (i + 1)];
        } else {
            return weeksString[(i == 0) ? 6 : (i - 1)];
        }
    }

    /**
     * Needs initWeatherData first and at least 40 beans. Removing and re-adding at startNum + i
     * replaces each placeholder in place, so the list length stays the same.
     */
    public void setData(ArrayList<FortyWeatherBean> beanArrayList, final OnWeatherCalendarViewTouchListener onWeatherCalendarViewTouchListener) {
        boolean isOpenFortyDay = FortyWeatherManager.isCanWatchFortyWeather();

        for (int i = 0; i < 40; i++) {
            weatherBeanArrayList.remove(startNum + i);
            if (i == 0) {
                selectIndex = 0;
                beanArrayList.get(i).setSelectDay(true);
            }
            if (!isOpenFortyDay && i >= 7) {
                beanArrayList.get(i).setDisplayWeather(false);
            } else {
                beanArrayList.get(i).setDisplayWeather(true);
            }

            weatherBeanArrayList.add(startNum + i, beanArrayList.get(i));
        }
        // A transparent selector, because the cells draw their own selection highlight.
        gridViewWeather.setSelector(new ColorDrawable(Color.TRANSPARENT));
        weatherGridAdapter = new WeatherGridAdapter(getContext(), weatherBeanArrayList);
        gridViewWeather.setAdapter(weatherGridAdapter);
        gridViewWeather.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FortyWeatherManager.isCanWatchFortyWeather()) {
                    // Only positions startNum to startNum + 39 are days, so clicks on padding
                    // cells do nothing.
                    if (position > startNum - 1 && position < startNum + 40) {
                        selectCalendarItem(position, onWeatherCalendarViewTouchListener);
                    }
                } else {
                    if (position > startNum - 1 && position < startNum + 7) {
                        selectCalendarItem(position, onWeatherCalendarViewTouchListener);
                    } else if (position >= startNum + 7 && position < startNum + 40){
                        if (onWeatherCalendarViewTouchListener != null) {
                            onWeatherCalendarViewTouchListener.onTouchToOpenVip();
                        }
                    }
                }
            }
        });
        // Reports the initial selection of day 0 so the listener can show details without a click.
        if (onWeatherCalendarViewTouchListener != null) {
            onWeatherCalendarViewTouchListener.onTouchListener(selectIndex);
        }
    }

    /**
     * Acts only when the day changes: it unmarks the old cell after a bounds check, marks the new
     * one, refreshes the grid, then reports the day index.
     */
    private void selectCalendarItem(int position, OnWeatherCalendarViewTouchListener onWeatherCalendarViewTouchListener) {
        if (selectIndex != position - startNum) {
            if ((selectIndex + startNum) >= 0 && (selectIndex + startNum) < weatherBeanArrayList.size()) {
                weatherBeanArrayList.get(selectIndex + startNum).setSelectDay(false);
            }
            weatherBeanArrayList.get(position).setSelectDay(true);
            weatherGridAdapter.notifyDataSetChanged();
            selectIndex = position - startNum;

            if (onWeatherCalendarViewTouchListener != null) {
                onWeatherCalendarViewTouchListener.onTouchListener(selectIndex);
            }
        }
    }

    public void update() {
        if (weatherGridAdapter == null || weatherBeanArrayList == null) {
            //此时你还没点进40天没加载过数据直接return
            return;
        }
        boolean isOpenFortyDay = FortyWeatherManager.isCanWatchFortyWeather();
        // Starts at startNum and runs to the list end, so trailing padding beans also get display
        // flags.
        for (int i = startNum; i < weatherBeanArrayList.size(); i++) {
            if (!isOpenFortyDay && i >= startNum + 7) {
                weatherBeanArrayList.get(i).setDisplayWeather(false);
            } else {
                weatherBeanArrayList.get(i).setDisplayWeather(true);
            }
        }
        weatherGridAdapter.notifyDataSetInvalidated();
    }

    /**
     * onTouchListener receives a day index from 0 to 39; onTouchToOpenVip fires on clicks on
     * locked days.
     */
    public interface OnWeatherCalendarViewTouchListener {
        void onTouchListener(int selectIndex);
        void onTouchToOpenVip();
    }
}
