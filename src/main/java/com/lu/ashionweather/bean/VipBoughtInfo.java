/*
 * Holds one membership purchase record: phone, user name, start time and plan title, all as
 * strings. Every getter returns an empty string in place of null, so callers can show the values
 * directly, while the setters store whatever they receive, null included.
 */
package com.lu.ashionweather.bean;

public class VipBoughtInfo {

    private String telphone;
    private String userName;
    private String vipStartTime;
    private String vipTitle;

    public String getTelphone() {
        return telphone == null ? "" : telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVipStartTime() {
        return vipStartTime == null ? "" : vipStartTime;
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public String getVipTitle() {
        return vipTitle == null ? "" : vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }
}
