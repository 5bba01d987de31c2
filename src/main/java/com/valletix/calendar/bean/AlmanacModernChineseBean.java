/*
 * Plain holder of three texts set by the constructor; the fields stay public and can be changed
 * afterwards.
 */
package com.valletix.calendar.bean;

/**
 * One section of the almanac in modern language: its title, the day's value and what it means.
 */
public class AlmanacModernChineseBean {
    public String title;
    public String value;
    public String explanation;

    public AlmanacModernChineseBean(String title, String value, String explanation) {
        this.title = title;
        this.value = value;
        this.explanation = explanation;
    }
}
