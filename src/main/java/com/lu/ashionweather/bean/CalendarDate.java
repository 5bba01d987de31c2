/*
 * Models one cell of a calendar grid: the solar and lunar dates as strings, plus the colours used
 * to draw them. Setters for the current-month flag, the current-day flag and the work type
 * recompute colours from the widget text colour stored under "KEY_45_CALENDAR". Because of that,
 * call order matters. Set the solar year, month and day and isImportantFestival before
 * setCurrentMonth, call setCurrentDay after it, and call setWorkType after both so its colour
 * reflects them.
 */
package com.lu.ashionweather.bean;

import android.graphics.Color;

import com.valletix.calendar.utils.SolarCalendarUtils;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.AppWidgetUtils;

public class CalendarDate {
    private String month_solar; // 阳历月份
    private String year_solar;//阳历年份
    private String day_solar;  //阳历日期

    private String month_lunar;//阴历月份
    private String year_lunar;//阴历年份
    private String day_lunar;//阴历日期

    private int day_solar_textcolor;//阳历日期文字颜色
    private int day_lunar_textcolor;//阴历日期文字颜色

    // 重要节日标记, 取值 -1、0、1, 默认 -1
    private int isImportantFestival = -1;

    //是否是周六和周日
    private boolean isWeekend;

    /**
     * Only "2" and "1" get a colour in upWorkTextColor; any other value, including null, keeps
     * whatever work_textcolor held before.
     */
    private String workType;//工作日类型

    /**
     * Stays 0 (a fully transparent ARGB int) until a work type of "1" or "2" or the current-day
     * flag assigns it.
     */
    private int work_textcolor;  //工作日类型文字颜色

    // 是否是当前月
    private boolean isCurrentMonth;

    // 背景色
    private int bgColor;

    // 是否是当天
    private boolean isCurrentDay;

    public String getMonth_solar() {
        return month_solar;
    }

    public void setMonth_solar(String month_solar) {
        this.month_solar = month_solar;
    }

    public String getYear_solar() {
        return year_solar;
    }

    public void setYear_solar(String year_solar) {
        this.year_solar = year_solar;
    }

    public String getDay_solar() {
        return day_solar;
    }

    public void setDay_solar(String day_solar) {
        this.day_solar = day_solar;
    }

    public String getMonth_lunar() {
        return month_lunar;
    }

    public void setMonth_lunar(String month_lunar) {
        this.month_lunar = month_lunar;
    }

    public String getYear_lunar() {
        return year_lunar;
    }

    public void setYear_lunar(String year_lunar) {
        this.year_lunar = year_lunar;
    }

    public String getDay_lunar() {
        return day_lunar;
    }

    public void setDay_lunar(String day_lunar) {
        this.day_lunar = day_lunar;
    }

    public int getDay_solar_textcolor() {
        return day_solar_textcolor;
    }

    public void setDay_solar_textcolor(int day_solar_textcolor) {
        this.day_solar_textcolor = day_solar_textcolor;
    }

    public int getDay_lunar_textcolor() {
        return day_lunar_textcolor;
    }

    public void setDay_lunar_textcolor(int day_lunar_textcolor) {
        this.day_lunar_textcolor = day_lunar_textcolor;
    }

    public int getIsImportantFestival() {
        return isImportantFestival;
    }

    /**
     * The new value affects lunar colours only at the next setCurrentMonth call; -1 leaves the
     * lunar colour equal to the solar base colour.
     */
    public void setIsImportantFestival(int isImportantFestival) {
        this.isImportantFestival = isImportantFestival;
    }

    public boolean isWeekend() {
        return isWeekend;
    }

    /**
     * This value is overwritten whenever setCurrentMonth runs and the solar date fields parse as
     * numbers.
     */
    public void setWeekend(boolean weekend) {
        isWeekend = weekend;
    }

    public String getWorkType() {
        return workType;
    }

    /**
     * The work colour is derived right away from the current isCurrentMonth and isCurrentDay, so
     * later changes to those flags do not update it.
     */
    public void setWorkType(String workType) {
        this.workType = workType;
        upWorkTextColor();

    }

    public int getWork_textcolor() {
        return work_textcolor;
    }

    public void setWork_textcolor(int work_textcolor) {
        this.work_textcolor = work_textcolor;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    /**
     * Recomputes both day colours and isWeekend from the widget settings and the solar date
     * fields.
     */
    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
        updateTextColor();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    /**
     * When true, forces both day colours to white. A later setCurrentMonth call replaces them, so call this
     * after setCurrentMonth. work_textcolor changes only if setWorkType runs afterwards.
     */
    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
        // Passing false only clears the flag; it does not restore the colours that an earlier true
        // replaced.
        if (currentDay) {
            int whiteColor = Color.parseColor("#FFFFFF");
            day_solar_textcolor = whiteColor;
            day_lunar_textcolor = whiteColor;
        }
    }

    /**
     * Sets the base colour: current-month cells use the widget text colour and other cells its
     * alpha variant. The lunar colour starts as a copy of the solar one before the special colours
     * are applied.
     */
    private void updateTextColor() {
        if (isCurrentMonth) {
            day_solar_textcolor = AppWidgetUtils.getWidgetTextColor(MyApplication.getContextObject(), "KEY_45_CALENDAR");
        } else {
            day_solar_textcolor = AppWidgetUtils.getWidgetAlphaTextColor(MyApplication.getContextObject(), "KEY_45_CALENDAR");
        }
        day_lunar_textcolor = day_solar_textcolor;
        setSolarAndLunarSpecialColor();
    }

    private void setSolarAndLunarSpecialColor() {
        // Integer.parseInt throws on null or non-numeric solar fields. The exception is caught and
        // printed, isWeekend keeps its old value and only the weekend recolouring is skipped;
        // festival colouring below still runs.
        try {
            isWeekend = SolarCalendarUtils.isWeekend(Integer.parseInt(year_solar), Integer.parseInt(month_solar),
                    Integer.parseInt(day_solar));
            if (isWeekend) {
                //仅在黑、白、灰配色下将周末标红
                if (isBlackWhiteOrGray(AppWidgetUtils.getWidgetTextColor(
                        MyApplication.getContextObject(), "KEY_45_CALENDAR")))
                    if (isCurrentMonth) {
                        day_solar_textcolor = MyApplication.getContextObject().getResources()
                                .getColor(R.color.color_e84c3d);
                    } else {
                        day_solar_textcolor = MyApplication.getContextObject().getResources()
                                .getColor(R.color.color_e84c3d_80);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Under the red widget colour the festival colours are swapped: 1 gives color_61cb52 and 0
        // gives color_e84c3d. Otherwise 1 gives color_e84c3d and 0 gives color_61cb52. The _80
        // variants are used outside the current month, and -1 changes nothing.
        if (isRed(AppWidgetUtils.getWidgetTextColor(
                MyApplication.getContextObject(), "KEY_45_CALENDAR"))) {
            if (isImportantFestival == 1) {
                if (isCurrentMonth) {
                    day_lunar_textcolor = MyApplication.getContextObject().getResources()
                            .getColor(R.color.color_61cb52);
                } else {
                    day_lunar_textcolor = MyApplication.getContextObject().getResources()
                            .getColor(R.color.color_61cb52_80);
                }
            } else if (isImportantFestival == 0) {
                if (isCurrentMonth) {
                    day_lunar_textcolor = MyApplication.getContextObject().getResources()
                            .getColor(R.color.color_e84c3d);
                } else {
                    day_lunar_textcolor = MyApplication.getContextObject().getResources()
                            .getColor(R.color.color_e84c3d_80);
                }
            }
        } else {
            if (isImportantFestival == 1) {
                if (isCurrentMonth) {
                    day_lunar_textcolor = MyApplication.getContextObject().getResources()
                            .getColor(R.color.color_e84c3d);
                } else {
                    day_lunar_textcolor = MyApplication.getContextObject().getResources()
                            .getColor(R.color.color_e84c3d_80);
                }
            } else if (isImportantFestival == 0) {
                if (isCurrentMonth) {
                    day_lunar_textcolor = MyApplication.getContextObject().getResources()
                            .getColor(R.color.color_61cb52);
                } else {
                    day_lunar_textcolor = MyApplication.getContextObject().getResources()
                            .getColor(R.color.color_61cb52_80);
                }
            }
        }
    }

    /**
     * workType's color
     */
    private void upWorkTextColor() {
        // The eight-digit strings carry an alpha prefix: "#80e84c3d" is the same red as "#e84c3d"
        // at alpha 0x80, which is 128 of 255, used for days outside the current month.
        if ("2".equals(workType)) {
            if (isCurrentMonth) {
                work_textcolor = Color.parseColor("#e84c3d");
            } else {
                work_textcolor = Color.parseColor("#80e84c3d");
            }
        } else if ("1".equals(workType)) {
            if (isCurrentMonth) {
                work_textcolor = Color.parseColor("#61cb52");
            } else {
                work_textcolor = Color.parseColor("#8061cb52");
            }
        }
        // The current day always ends with white work text, whatever workType held.
        if (isCurrentDay) {
            work_textcolor = Color.parseColor("#FFFFFF");
        }
    }

    /**
     * 判断是否为黑、白、灰色
     *
     * @param color 颜色值
     */
    public static boolean isBlackWhiteOrGray(int color) {
        // Compares exact ARGB ints with three colour resources, so a colour differing in any
        // channel, alpha included, returns false.
        if (color == MyApplication.getContextObject().getResources().getColor(
                R.color.notification_gray_color)
                || color == MyApplication.getContextObject().getResources().getColor(
                R.color.color_ffffff)
                || color == MyApplication.getContextObject().getResources().getColor(
                R.color.color_333333)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为红色
     *
     * @param color 颜色值
     */
    public static boolean isRed(int color) {
        // True only for an exact ARGB match with notification_red_color.
        if (color == MyApplication.getContextObject().getResources().getColor(
                R.color.notification_red_color)) {
            return true;
        }
        return false;
    }

}
