/*
 * Keeps the signed-in user's id, name, phone, membership status, feature flags and membership
 * dates in static fields shared by the whole process. Each holds its default until other code
 * assigns it.
 */
package com.lu.ashionweather.bean;

import com.lu.ashionweather.enums.VipStatus;

public class UserInfo {

    public static int User_Id;
    public static String User_Name = "小晴晴";
    public static String User_Phone = "";
    public static int Vip_Status = VipStatus.NONE.getValue();

    public static boolean IS_VIP = false;
    public static boolean IS_HIDE_ADS = false;
    public static boolean IS_SHOW_FIFTEEN_WEATHER = false;
    public static boolean IS_USE_MORE_VOICE = false;
    public static boolean IS_USE_Weather_AlarmClock = false;
    public static String VIP_ENDTIMER = ""; //会员结束时间
    public static String VIP_STARTTIME = ""; //会员开始时间
    public static String vipAppver; //会员来源


    /**
     * True only when IS_VIP is set and Vip_Status equals 1; either condition alone gives false.
     */
    public static boolean IS_VALID_VIP() {
        return IS_VIP && Vip_Status == 1;
    }
}
