/*
 * Holds one calendar day as plain data: the date with month 1-12, flags for its place in the grid,
 * the lunar, solar-term and festival texts, and a scheme text with its colour. CalendarView,
 * MonthView and WeekView create the beans and fill the texts through
 * LunarCalendar.setupLunarCalendar before any drawing; comparisons go only by the three date
 * fields.
 */
package com.valletix.calendar.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the calendar grid (month 1-12) with the texts LunarCalendar.setupLunarCalendar puts
 * on it: the cell text (festival, solar term or lunar day), the festivals of the day and the
 * holiday mark (休 or 班) as scheme.
 */
public class CalendarBean implements Serializable {

    private int year;
    private int month;
    private int day;
    /**
     * MonthView sets this true only for days of the month its grid shows, while WeekView and
     * CalendarView.newBean always set it true; CalendarView.onDayClick pages to the day's month
     * when it is false.
     */
    private boolean currentMonth;
    private boolean currentDay;
    private boolean weekend;
    /**
     * The text fields start as empty strings, so their getters return non-null values unless a
     * setter is given null.
     */
    private String lunar = "";
    private String solarTerm = "";
    private String traditionFestival = "";
    private boolean importantFestival;
    /**
     * hasScheme treats null and the empty string alike as no scheme, and the month and week views
     * draw a scheme only when it returns true.
     */
    private String scheme = "";
    private int schemeColor;
    /**
     * Starts empty; the setter stores the caller's list itself rather than a copy, so later
     * changes to that list show here.
     */
    private List<String> festivalStringList = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isWeekend() {
        return weekend;
    }

    public void setWeekend(boolean weekend) {
        this.weekend = weekend;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }

    public String getTraditionFestival() {
        return traditionFestival;
    }

    public void setTraditionFestival(String traditionFestival) {
        this.traditionFestival = traditionFestival;
    }

    public boolean isImportantFestival() {
        return importantFestival;
    }

    public void setImportantFestival(boolean importantFestival) {
        this.importantFestival = importantFestival;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    public List<String> getFestivalStringList() {
        return festivalStringList;
    }

    public void setFestivalStringList(List<String> festivalStringList) {
        this.festivalStringList = festivalStringList;
    }

    /**
     * Compares only year, month and day, ignoring the flags and texts; a null argument gives false
     * instead of throwing.
     */
    public boolean isSameDay(CalendarBean other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    /** Days since 1970-01-01, for ordering and distances. */
    public long toEpochDay() {
        return com.valletix.calendar.utils.LunarCalendarUtils.epochDay(year, month, day);
    }
}
