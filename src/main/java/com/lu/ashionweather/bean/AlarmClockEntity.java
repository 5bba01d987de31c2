/*
 * Data holder for one alarm, read through getters; only the on/off flag has a setter in this
 * class, so the other fields get their values some other way.
 */
package com.lu.ashionweather.bean;

import com.lu.ashionweather.enums.DayPeriod;

import java.util.List;

/**
 * A voice alarm: hour (1..12 with a day period, else 0..23), minute, the week days it repeats on
 * (Calendar.SUNDAY..SATURDAY) and whether it is on.
 */
public class AlarmClockEntity {
    private int hour;
    private int minute;
    private DayPeriod dayPeriod;
    /**
     * May be null or empty; this class checks neither.
     */
    private List<Integer> alarmClockCycles;
    private boolean isOpen;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public DayPeriod getDayPeriod() {
        return dayPeriod;
    }

    public List<Integer> getAlarmClockCycles() {
        return alarmClockCycles;
    }

    /**
     * The accessor pair for isOpen is named alarmClockIsOpen and setAlarmClockIsOpen, not the
     * usual isX form.
     */
    public boolean alarmClockIsOpen() {
        return isOpen;
    }

    public void setAlarmClockIsOpen(boolean open) {
        isOpen = open;
    }
}
