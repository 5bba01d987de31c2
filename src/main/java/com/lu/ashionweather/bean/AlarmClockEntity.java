package com.lu.ashionweather.bean;

import com.lu.ashionweather.enums.DayPeriod;

import java.util.List;

/**
 * A voice alarm: hour (1..12 with a day period, else 0..23), minute, the week days it repeats on
 * (Calendar.SUNDAY..SATURDAY) and whether it is on. A new alarm takes the time it is made as its
 * id, which is saved with it and keys its pending intent.
 */
public class AlarmClockEntity {
    private long id = System.currentTimeMillis();
    private int hour;
    private int minute;
    private DayPeriod dayPeriod;
    private List<Integer> alarmClockCycles;
    private boolean isOpen;

    public long getId() {
        return id;
    }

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

    public boolean alarmClockIsOpen() {
        return isOpen;
    }

    public void setAlarmClockIsOpen(boolean open) {
        isOpen = open;
    }
}
