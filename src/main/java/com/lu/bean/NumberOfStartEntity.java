/*
 * Holds launch statistics: the first launch time, a network-checked timestamp, the current day
 * string, launch counts overall and for that day, and the day gap since first launch. Apart from
 * the setters, only the two add methods change state. Nothing here derives diffDay or resets
 * dayNumber when day changes, so callers set these themselves.
 */
package com.lu.bean;

public class NumberOfStartEntity {
    /**
     * 第一次开启应用时间
     */
    private long firstOpenTime;
    /**
     * 从网络校验的 时间戳
     */
    private long netTimer;
    /**
     * 当前的天数
     */
    private String day;
    /**
     * 启动的次数
     */
    private int number;
    /**
     * 总共启动的次数
     */
    private int allNumber;
    /**
     * 统计当天的启动次数
     */
    private int dayNumber;

    /**
     * 第一次启动和 当前 的天数差距
     */
    private int diffDay;


    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Adds one with no reset; a new day has to be started by calling setDayNumber.
     */
    public void addDayNumber() {
        dayNumber++;
    }

    /**
     * Adds one to the running total across all days.
     */
    public void addAllNumber() {
        allNumber++;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }


    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
    }

    public long getFirstOpenTime() {
        return firstOpenTime;
    }

    public void setFirstOpenTime(long firstOpenTime) {
        this.firstOpenTime = firstOpenTime;
    }

    public int getDiffDay() {
        return diffDay;
    }

    public void setDiffDay(int diffDay) {
        this.diffDay = diffDay;
    }

    public long getNetTimer() {
        return netTimer;
    }

    public void setNetTimer(long netTimer) {
        this.netTimer = netTimer;
    }

    /**
     * Lists every field, with day quoted, so one logged instance shows all the counters.
     */
    @Override
    public String toString() {
        return "NumberOfStartEntity{" +
                "firstOpenTime=" + firstOpenTime +
                ", netTimer=" + netTimer +
                ", day='" + day + '\'' +
                ", number=" + number +
                ", allNumber=" + allNumber +
                ", dayNumber=" + dayNumber +
                ", diffDay=" + diffDay +
                '}';
    }
}
