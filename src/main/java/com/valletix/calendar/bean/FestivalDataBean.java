package com.valletix.calendar.bean;

/**
 * One festival entry with its date, type and current flag. The fields are package-private, so
 * classes in this package can set them directly without the setters.
 */
public class FestivalDataBean {
    String festivalName;//节日名
    String festivalDesc;//节日描述，如国际艾滋病日  12月1日
    CalendarDateBean calendarDateBean;
    FestivalType festivalType;//节日类型
    boolean isCurrent;// 标识哪一个节日

    public String getFestivalName() {
        return festivalName;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    public String getFestivalDesc() {
        return festivalDesc;
    }

    public void setFestivalDesc(String festivalDesc) {
        this.festivalDesc = festivalDesc;
    }

    public CalendarDateBean getCalendarDateBean() {
        return calendarDateBean;
    }

    public void setCalendarDateBean(CalendarDateBean calendarDateBean) {
        this.calendarDateBean = calendarDateBean;
    }

    public FestivalType getFestivalType() {
        return festivalType;
    }

    public void setFestivalType(FestivalType festivalType) {
        this.festivalType = festivalType;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public HolidayDataBean getHolidayDataBean() {
        return holidayDataBean;
    }

    public void setHolidayDataBean(HolidayDataBean holidayDataBean) {
        this.holidayDataBean = holidayDataBean;
    }

    /**
     * Declared after its accessors. Like calendarDateBean, it is left out of toString.
     */
    HolidayDataBean holidayDataBean;

    @Override
    public String toString() {
        // Only the name, description, type and current flag are printed. Nested beans are omitted.
        return "FestivalDataBean{" +
                "festivalName='" + festivalName + '\'' +
                ", festivalDesc='" + festivalDesc + '\'' +
                ", festivalType=" + festivalType +
                ", isCurrent=" + isCurrent +
                '}';
    }

    /**
     * 少数
     * 国际
     * 重要
     * 普通
     * 时令
     * 假日
     */
    public enum FestivalType {
        /**
         * 少数
         * 国际
         * 重要
         * 普通
         * 时令
         * 假日
         */
        Minority, International, Important, Ordinary, SolarTerm, Holiday
    }

}
