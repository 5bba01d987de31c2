package com.valletix.calendar.bean;

import android.content.Context;

import com.valletix.baseframe.R;
import com.valletix.calendar.utils.UtilsManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the almanac entries for one day. Most string fields start as "" so they print and display
 * without null. huangDiJiYuan, dateInformationBean and dayTimeJiXiong stay null until they are
 * set.
 */
public class AlmanacInformationBean {
    /**
     * year, month and day are compared with Calendar values after month + 1, so month is 1 to 12
     * here, not Calendar's 0 to 11.
     */
    public int year = 0;
    public int month = 0;
    public int day = 0;
    //公历日期周干支等
    public DateInformationBean dateInformationBean;
    //黄帝纪元
    public String huangDiJiYuan;

    //宜
    public String yi = "";
    //忌
    public String ji = "";
    //财神方位
    public String caiShenFangWei = "";
    //喜神方位
    public String xiShenFangWei = "";
    //福神方位
    public String fuShenFangWei = "";
    //阳贵人方位
    public String yangGuiFangWei = "";
    //阴贵人方位
    public String yinGuiFangWei = "";
    //日时吉凶
    public ArrayList dayTimeJiXiong;
    //日五行
    public String wuXing = "";
    //日冲煞
    public String chongSha = "";
    //日值神
    public String zhiShen = "";
    //吉神宜趋
    public String jiShen = "";
    //凶煞宜忌
    public String xiongShen = "";
    //胎神
    public String taiShen = "";
    //日十二神
    public String shiErShen = "";
    //星宿
    public String xingSu = "";
    //彭祖百忌
    public String pengZu = "";

    public AlmanacInformationBean() {
    }


    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public DateInformationBean getDateInformationBean() {
        return dateInformationBean;
    }

    public void setDateInformationBean(DateInformationBean dateInformationBean) {
        this.dateInformationBean = dateInformationBean;
    }

    public String getHuangDiJiYuan() {
        return huangDiJiYuan;
    }

    public void setHuangDiJiYuan(String huangDiJiYuan) {
        this.huangDiJiYuan = huangDiJiYuan;
    }

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public String getCaiShenFangWei() {
        return caiShenFangWei;
    }

    public void setCaiShenFangWei(String caiShenFangWei) {
        this.caiShenFangWei = caiShenFangWei;
    }

    public String getXiShenFangWei() {
        return xiShenFangWei;
    }

    public void setXiShenFangWei(String xiShenFangWei) {
        this.xiShenFangWei = xiShenFangWei;
    }

    public String getFuShenFangWei() {
        return fuShenFangWei;
    }

    public void setFuShenFangWei(String fuShenFangWei) {
        this.fuShenFangWei = fuShenFangWei;
    }

    public String getYangGuiFangWei() {
        return yangGuiFangWei;
    }

    public void setYangGuiFangWei(String yangGuiFangWei) {
        this.yangGuiFangWei = yangGuiFangWei;
    }

    public String getYinGuiFangWei() {
        return yinGuiFangWei;
    }

    public void setYinGuiFangWei(String yinGuiFangWei) {
        this.yinGuiFangWei = yinGuiFangWei;
    }

    public ArrayList getDayTimeJiXiong() {
        return dayTimeJiXiong;
    }

    public void setDayTimeJiXiong(ArrayList dayTimeJiXiong) {
        this.dayTimeJiXiong = dayTimeJiXiong;
    }

    public String getWuXing() {
        return wuXing;
    }

    public void setWuXing(String wuXing) {
        this.wuXing = wuXing;
    }

    public String getChongSha() {
        return chongSha;
    }

    public void setChongSha(String chongSha) {
        this.chongSha = chongSha;
    }

    public String getZhiShen() {
        return zhiShen;
    }

    public void setZhiShen(String zhiShen) {
        this.zhiShen = zhiShen;
    }

    public String getJiShen() {
        return jiShen;
    }

    public void setJiShen(String jiShen) {
        this.jiShen = jiShen;
    }

    public String getXiongShen() {
        return xiongShen;
    }

    public void setXiongShen(String xiongShen) {
        this.xiongShen = xiongShen;
    }

    public String getTaiShen() {
        return taiShen;
    }

    public void setTaiShen(String taiShen) {
        this.taiShen = taiShen;
    }

    public String getShiErShen() {
        return shiErShen;
    }

    public void setShiErShen(String shiErShen) {
        this.shiErShen = shiErShen;
    }

    public String getXingSu() {
        return xingSu;
    }

    public void setXingSu(String xingSu) {
        this.xingSu = xingSu;
    }

    public String getPengZu() {
        return pengZu;
    }

    public void setPengZu(String pengZu) {
        this.pengZu = pengZu;
    }

    @Override
    public String toString() {
        return "AlmanacInformationBean{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", dateInformationBean=" + dateInformationBean +
                ", huangDiJiYuan='" + huangDiJiYuan + '\'' +
                ", yi='" + yi + '\'' +
                ", ji='" + ji + '\'' +
                ", caiShenFangWei='" + caiShenFangWei + '\'' +
                ", xiShenFangWei='" + xiShenFangWei + '\'' +
                ", fuShenFangWei='" + fuShenFangWei + '\'' +
                ", yangGuiFangWei='" + yangGuiFangWei + '\'' +
                ", yinGuiFangWei='" + yinGuiFangWei + '\'' +
                ", dayTimeJiXiong=" + dayTimeJiXiong +
                ", wuXing='" + wuXing + '\'' +
                ", chongSha='" + chongSha + '\'' +
                ", zhiShen='" + zhiShen + '\'' +
                ", jiShen='" + jiShen + '\'' +
                ", xiongShen='" + xiongShen + '\'' +
                ", taiShen='" + taiShen + '\'' +
                ", shiErShen='" + shiErShen + '\'' +
                ", xingSu='" + xingSu + '\'' +
                ", pengZu='" + pengZu + '\'' +
                '}';
    }

    /**
     * Only these seven fields are reset to the noData text. The direction, god and twelve-gods
     * fields keep their current values. Calling this after the data is filled in overwrites those
     * seven fields.
     */
    public void AlmanacInit(Context context) {
        taiShen = context.getResources().getString(R.string.noData);
        wuXing = context.getResources().getString(R.string.noData);
        chongSha = context.getResources().getString(R.string.noData);
        pengZu = context.getResources().getString(R.string.noData);
        yi = context.getResources().getString(R.string.noData);
        ji = context.getResources().getString(R.string.noData);
        xingSu = context.getResources().getString(R.string.noData);
    }

    /**
     * 返回相对公历几天
     */
    public String getTimeSpacingDesc() {
        // Today is read fresh on every call, so the label changes once the date rolls over.
        Calendar calendar = Calendar.getInstance();
        // Today is passed first and this bean's date second. Calendar.MONTH is 0-based, so 1 is
        // added to match this.month.
        int daySpacing = UtilsManager.getTimeSpacingOfDay(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                this.year, this.month, this.day);
        // Dates before today give an empty label instead of a negative count.
        if (daySpacing < 0)
            return "";
        if (daySpacing == 0) {
            return "今天";
        } else if (daySpacing == 1) {
            return "明天";
        } else {
            // For example, a spacing of 5 gives "5天后".
            return daySpacing + "天后";
        }
    }
}
