/*
 * Date as eight-digit yyyyMMdd text and type 1 (rest) or 2 (work), as FestivalDataManager builds
 * it; there are no setters.
 */
package com.valletix.calendar.bean;

/**
 * One day of the public holiday plan: a day off (休) or a shifted working day (班).
 */
public class HolidayDataBean {
    private String date;
    private int type;

    public HolidayDataBean(String date, int type) {
        this.date = date;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
