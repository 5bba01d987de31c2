/*
 * Keeps one selected date as a lazily created java.util.Calendar, which starts at the current
 * moment, plus a Lunar that is kept in step with it through the calendar's millisecond time. The
 * constructor records today's date as a dotted string in dateStart and then syncs the Lunar to
 * that moment. Callers later move both together through resetCurrentSelectDate, which takes a
 * 0-based month as Calendar.MONTH does.
 */
package com.valletix.calendar.bean;

import com.valletix.calendar.utils.DateUtil;
import com.valletix.calendar.utils.Lunar;

import java.util.Calendar;

public class SelectDateEntity {

    /**
     * Fixed at construction to the date the object was created; resetCurrentSelectDate does not
     * change it.
     */
    private String dateStart;

    private Calendar mCalendar;


    private Lunar mLunar;

    public String getDateStart() {
        return dateStart;
    }

    public String getDateSel() {
        // Adds 1 because Calendar.MONTH is 0-based, so March (2) is passed as 3.
        return DateUtil.getDateString(getCalendar().get(Calendar.YEAR),getCalendar().get(Calendar.MONTH)+1,getCalendar().get(Calendar.DAY_OF_MONTH),".");
    }

    public java.util.Calendar getCalendar() {
        if (mCalendar == null) {
            mCalendar = java.util.Calendar.getInstance();
        }
        return mCalendar;
    }

    public Lunar getLunar() {
        if (mLunar == null) {
            mLunar = Lunar.newInstance();
        }
        return mLunar;
    }

    public SelectDateEntity() {
        initDate();
    }

    public void resetCurrentSelectDate(int year, int month, int day) {
        resetLunarCalendar(year, month, day);
    }

    private void resetLunarCalendar(int year, int month, int date) {
        // set(year, month, date) keeps the time of day from getInstance(). The Lunar is updated
        // after this line because it reads the calendar's new millis; if the order were swapped,
        // it would hold the old date.
        getCalendar().set(year, month, date);
        getLunar().setTimeInMillis(getCalendar().getTime().getTime());
    }

    private void initDate() {
        dateStart = DateUtil.getDateString(getCalendar().get(Calendar.YEAR),getCalendar().get(Calendar.MONTH)+1,getCalendar().get(Calendar.DAY_OF_MONTH),".");
        resetCurrentSelectDate(getCalendar().get(Calendar.YEAR), getCalendar().get(Calendar.MONTH), getCalendar().get(Calendar.DAY_OF_MONTH));
    }
}
