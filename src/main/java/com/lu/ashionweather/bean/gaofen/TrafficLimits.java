/*
 * Serializable pair of a date and a number, both kept as received strings; the number stays text,
 * so a value holding several digits is not split here.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分限行一项：日期和尾号
 */
public class TrafficLimits implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String number;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
