/*
 * Plain holder for one timer option: public fields for whether it is selected, its shown title and
 * a tag, all set by the constructor and writable afterward.
 */
package com.lu.ashionweather.audio.timer.bean;

/**
 * One choice of the sleep timer.
 */
public class TimerBean {
    public boolean checked;
    public String title;
    public String tag;

    public TimerBean(boolean checked, String title, String tag) {
        this.checked = checked;
        this.title = title;
        this.tag = tag;
    }
}
