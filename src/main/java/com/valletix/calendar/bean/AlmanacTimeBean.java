/*
 * Public-field holder for one period; time and nongTime identify it, type marks its luck, and yi,
 * ji, chongSha and zhuShen hold its texts.
 */
package com.valletix.calendar.bean;

/**
 * One of the twelve two-hour periods (时辰) of a day in the almanac.
 */
public class AlmanacTimeBean {
    /** Clock range, e.g. 23:00-00:59. */
    public String time;
    /** Sexagenary name, e.g. 甲子时. */
    public String nongTime;
    /** 1 for a lucky (吉) period, 0 for an unlucky (凶) one. */
    public int type;
    public String yi;
    public String ji;
    public String chongSha;
    /** The period's god, e.g. 青龙. */
    public String zhuShen;
}
