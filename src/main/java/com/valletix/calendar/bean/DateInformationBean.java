/*
 * Public-field holder whose toString joins the three texts with single spaces; a field never set
 * prints as "null".
 */
package com.valletix.calendar.bean;

/**
 * Gregorian and lunar description of the day an AlmanacInformationBean is for.
 */
public class DateInformationBean {
    public String solarDate;
    public String lunarDate;
    public String week;

    @Override
    public String toString() {
        return solarDate + " " + lunarDate + " " + week;
    }
}
