/*
 * Holds the data for a membership expiry reminder: a phone number, two day counts and a show flag.
 * It is Serializable with no transient fields, so all four values survive Java serialization and
 * come back unchanged.
 */
package com.lu.ashionweather.bean;

import java.io.Serializable;

public class VipExpirationEntity implements Serializable {

    private String phoneNum;
    private int dayNumber;
    private int expirationDay;
    private boolean isShow;

    /**
     * Boolean getter named isShow, paired with setShow, which follows bean naming for a boolean
     * property called show rather than isShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public int getExpirationDay() {
        return expirationDay;
    }

    public void setExpirationDay(int expirationDay) {
        this.expirationDay = expirationDay;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    //phoneNum=这里是手机号, dayNumber=在7的时候, 提醒半年费用, 在0的时候显示开通vip. isShow 是在vip为开通的状态时，提醒7日过期开通.
    @Override
    public String toString() {
        return "VipExpirationEntity{" +
                "phoneNum='" + phoneNum + '\'' +
                ", dayNumber=" + dayNumber +
                ", expirationDay=" + expirationDay +
                ", isShow=" + isShow +
                '}';
    }
}
