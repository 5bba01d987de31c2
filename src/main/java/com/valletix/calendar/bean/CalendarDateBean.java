package com.valletix.calendar.bean;

import android.text.TextUtils;

import com.valletix.baseframe.R;
import com.valletix.calendar.AlmanacManager;
import com.valletix.calendar.db.DataDBManager;
import com.valletix.calendar.utils.AlmanacCommentUtils;
import com.valletix.calendar.utils.DateUtil;
import com.valletix.calendar.utils.Lunar;
import com.valletix.calendar.utils.NongLiManager;
import com.valletix.calendar.utils.SolarCalendarUtils;
import com.valletix.calendar.utils.SolarUtils;
import com.valletix.calendar.view.CalendarBean;
import com.lu.base.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wraps one selected Gregorian date and keeps its Lunar and CalendarBean views in step. Public
 * month values are 1 to 12. Calendar's own month is 0 to 11.
 */
public class CalendarDateBean {
    private Calendar mCalendar;
    private Lunar mLunar;
    private CalendarBean mCalendarBean;

    public CalendarDateBean() {
        // The getters lazily create a Calendar set to now. A new instance therefore starts on
        // today with its lunar and CalendarBean data already filled in.
        resetCurrentSelectDate(getYear(), getMonth(), getDay());
    }

    public Calendar getCalendar() {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        return mCalendar;
    }

    public Lunar getLunar() {
        if (mLunar == null) {
            mLunar = Lunar.newInstance();
        }
        return mLunar;
    }

    public CalendarBean getCalendarBean() {
        if (mCalendarBean == null) {
            mCalendarBean = new CalendarBean();
        }
        return mCalendarBean;
    }

    public void setCalendarBean(CalendarBean calendarBean) {
        mCalendarBean = calendarBean;
    }


    public int getYear() {
        return getCalendar().get(Calendar.YEAR);
    }


    //实际月份
    public int getMonth() {
        return getCalendar().get(Calendar.MONTH) + 1;
    }


    public int getDay() {
        return getCalendar().get(Calendar.DAY_OF_MONTH);
    }

    //农历月份
    public String getLunarMonth() {
        return getLunar().getLunarMonth();
    }

    //农历日
    public String getLunarDay() {
        return getLunar().getLunarDay();
    }

    /**
     * month is 1-based here. set() changes only the date fields and keeps the calendar's time of
     * day.
     */
    public void resetCurrentSelectDate(int year, int month, int date) {
        getCalendar().set(year, month - 1, date);
        setOtherDate();
    }

    public void resetCurrentSelectDate(Calendar calendar) {
        getCalendar().set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setOtherDate();
    }

    public void resetCurrentSelectDate(CalendarBean calendarBean) {
        getCalendar().set(calendarBean.getYear(), calendarBean.getMonth() - 1, calendarBean.getDay());
        // Unlike the other overloads, this keeps the CalendarBean that was passed in. It does not
        // build a new one, so its current-day flag is not recalculated here.
        getLunar().setTimeInMillis(getCalendar().getTime().getTime());
        setCalendarBean(calendarBean);
    }

    private void setOtherDate() {
        // The lunar date must be synced first, because the CalendarBean below is built from the
        // same calendar.
        getLunar().setTimeInMillis(getCalendar().getTime().getTime());
        mCalendarBean = new CalendarBean();
        mCalendarBean.setYear(getYear());
        mCalendarBean.setMonth(getMonth());
        mCalendarBean.setDay(getDay());
        mCalendarBean.setCurrentDay(isCurrentDay());
    }

    private boolean isCurrentDay() {
        // Calendar.MONTH is 0-based, so it is compared with getMonth() - 1.
        return Calendar.getInstance().get(Calendar.YEAR) == getYear() && Calendar.getInstance().get(Calendar.MONTH) == getMonth() - 1 && Calendar.getInstance().get(Calendar.DATE) == getDay();
    }

    public String getDateSelectString() {
        return DateUtil.getDateString(getYear(), getMonth(), getDay(), ".");
    }

    public String getTimeDifferenceString() {
        try {
            int days = getTimeDifference();
            // 0 gives "". Positive values give days after, and negative values give days before.
            // For example, -2 gives "2天前".
            if (days == 0) {
                return "";
            } else if (days > 0) {
                return days + "天后";
            } else {
                return Math.abs(days) + "天前";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    //返回此日期距离今天多少天
    public int getTimeDifference() {
        try {
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.set(getYear(), getMonth() - 1, getDay());
            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            // Both calendars keep the current time of day, so only the dates differ. The
            // difference is divided by 86,400,000 ms per day and rounded to the nearest day. For
            // example, 3 days ahead is about 259,200,000 ms, giving 3.
            return (int) Math.round((double) (dateCalendar.getTimeInMillis() - todayCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * 根据具体时间的农历天干地支返回此时在该日期的时辰
     */
    public String getTime() {
        String result;
        int currentTimeIndex = -1;
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        int todayYear = Calendar.getInstance().get(Calendar.YEAR);
        int todayMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // The current time index is used only when the selected date is today. Any other date
        // returns " ".
        if (todayYear == year && todayMonth == month && todayDay == day) {
            currentTimeIndex = AlmanacCommentUtils.getInstance().getTimeIndex();
        }
        ArrayList timeJiXiong = AlmanacManager.getInstance().getAlmanacTimeJiXiong(year, month, day);
        // The index must be 0 to 11, one per 时辰. Element 0 of that slot's int[] is turned into its
        // cyclical name.
        if (currentTimeIndex >= 0 && currentTimeIndex < 12)
            result = NongLiManager.cyclicalm(((int[]) timeJiXiong.get(currentTimeIndex))[0]) + "时 ";
        else
            result = " ";

        return result;
    }

    public String[] getYIJI() {
        long[] nongliData = new NongLiManager().calculateGongliToNongli(getYear(), getMonth(), getDay());
        return DataDBManager.getInstance(BaseApplication.getContext()).queryHuangLi((int) nongliData[4], (int) nongliData[5]);
    }

    public String getWeek() {
        // getWeekByDate takes a 0-based month, so 1 is subtracted here.
        return SolarCalendarUtils.getWeekByDate(getYear(), getMonth() - 1, getDay());
    }

    public String getWeekOfYear() {
        return String.format(BaseApplication.getContext().getResources().getString(R.string.label_weekofyear), String.valueOf(DateUtil.getWeekInYearOfDay(getCalendar().getTime())));
    }

    public String getConstellation() {
        return SolarUtils.getConstellation(getMonth(), getDay());
    }

    //返回阴历
    public String getLunarString() {
        return getLunar().getCyclicalYear() + getLunar().getZodiac() + "年" + getLunarMonth() + "月" + getLunarDay();
    }

    //返回月日
    public String getLunarMonthAndDay() {
        return getLunarMonth() + "月" + getLunarDay();
    }

    //返回阴历月日
    public String getLunarCyclicalMonthAndDay() {
        return getLunar().getCyclicalMonth() + "月 " + getLunar().getCyclicalDay() + "日 " + getTime() + "[属" + getLunar().getZodiac() + "]";
    }

    //返回所有假日
    public String getAllHolidayString(String separator) {
        // An empty separator becomes one space. The separator goes only between items, so an empty
        // list returns "".
        if (TextUtils.isEmpty(separator))
            separator = " ";
        StringBuilder stringBuilder = new StringBuilder();
        List<String> holidayList = getCalendarBean().getFestivalStringList();
        for (int i = 0; i < holidayList.size(); i++) {
            stringBuilder.append(holidayList.get(i));
            if (i != holidayList.size() - 1)
                stringBuilder.append(separator);
        }
        // trim removes whitespace left at either end, including a space separator after a single
        // item.
        return stringBuilder.toString().trim();
    }

    public boolean isLeapMonth() {
        return getLunar().isIsLeap();
    }

}
