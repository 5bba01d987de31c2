/*
 * Keeps splash display counts for one day: a day string, the number of times shown that day and an
 * assigned show number. Plain accessors only; nothing here resets dayShowNumber when the day
 * changes.
 */
package com.lu.figerflyads.bean;

//开屏广告显示多少次
public class SplashAdShowBean {

    //日期
    private String day;
    //当天显示了多少次
    private int dayShowNumber;
    //指定显示，什么时候显示
    private int assignShowNumber;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getDayShowNumber() {
        return dayShowNumber;
    }

    public void setDayShowNumber(int dayShowNumber) {
        this.dayShowNumber = dayShowNumber;
    }

    public int getAssignShowNumber() {
        return assignShowNumber;
    }

    public void setAssignShowNumber(int assignShowNumber) {
        this.assignShowNumber = assignShowNumber;
    }
}
