/*
 * Holds integer summary figures for a weather period: day, night and whole-day temperature rises,
 * drops, averages and extremes, plus a count of rain or snow days. It has no logic. Every field
 * defaults to 0 and is filled only through its setter, so an unset figure cannot be told from a
 * real zero.
 */
package com.lu.ashionweather.bean.heweather;

import java.io.Serializable;

public class FortyWeatherMessage implements Serializable {

    /**
     * Kept fixed at 1, so standard Java serialization still accepts stored instances after fields
     * are added; the new fields then read back as 0.
     */
    private static final long serialVersionUID = 1L;

    private int dayTempRise;             //白天气温升高

    private int dayTempDrop;             //白天气温降低
    /**
     * Average and highest daytime temperature; the int type means any fractional value must be
     * rounded or truncated by whoever calls the setter.
     */
    private int dayTempAvg;
    private int dayTempHigh;
    private int nightTempRise;          //晚上气温升高

    private int nightTempDrop;          //晚间气温降低
    /**
     * Night counterparts; the night side records a low where the day side records a high.
     */
    private int nightTempAvg;
    private int nightTempLow;

    private int tempRise;                //全天气温升高

    private int tempDrop;                //全天气温降低

    /**
     * Whole-day average, high and low, set independently of the day and night figures; nothing
     * here keeps them consistent with each other.
     */
    private int tempAvg;
    private int tempHigh;

    private int tempLow;

    /**
     * Stored as given with no range check, so a negative count is kept.
     */
    private int rainOrSnowDay;          //降雨/降雪天

    public FortyWeatherMessage() {

    }

    public int getRainOrSnowDay() {
        return rainOrSnowDay;
    }

    public void setRainOrSnowDay(int rainOrSnowDay) {
        this.rainOrSnowDay = rainOrSnowDay;
    }

    public int getDayTempRise() {
        return dayTempRise;
    }

    public void setDayTempRise(int dayTempRise) {
        this.dayTempRise = dayTempRise;
    }

    public int getDayTempDrop() {
        return dayTempDrop;
    }

    public void setDayTempDrop(int dayTempDrop) {
        this.dayTempDrop = dayTempDrop;
    }

    public int getDayTempAvg() {
        return dayTempAvg;
    }

    public void setDayTempAvg(int dayTempAvg) {
        this.dayTempAvg = dayTempAvg;
    }

    public int getDayTempHigh() {
        return dayTempHigh;
    }

    public void setDayTempHigh(int dayTempHigh) {
        this.dayTempHigh = dayTempHigh;
    }

    public int getNightTempRise() {
        return nightTempRise;
    }

    public void setNightTempRise(int nightTempRise) {
        this.nightTempRise = nightTempRise;
    }

    public int getNightTempDrop() {
        return nightTempDrop;
    }

    public void setNightTempDrop(int nightTempDrop) {
        this.nightTempDrop = nightTempDrop;
    }

    public int getNightTempAvg() {
        return nightTempAvg;
    }

    public void setNightTempAvg(int nightTempAvg) {
        this.nightTempAvg = nightTempAvg;
    }

    public int getNightTempLow() {
        return nightTempLow;
    }

    public void setNightTempLow(int nightTempLow) {
        this.nightTempLow = nightTempLow;
    }

    public int getTempRise() {
        return tempRise;
    }

    public void setTempRise(int tempRise) {
        this.tempRise = tempRise;
    }

    public int getTempDrop() {
        return tempDrop;
    }

    public void setTempDrop(int tempDrop) {
        this.tempDrop = tempDrop;
    }

    public int getTempAvg() {
        return tempAvg;
    }

    public void setTempAvg(int tempAvg) {
        this.tempAvg = tempAvg;
    }

    public int getTempHigh() {
        return tempHigh;
    }

    public void setTempHigh(int tempHigh) {
        this.tempHigh = tempHigh;
    }

    public int getTempLow() {
        return tempLow;
    }

    public void setTempLow(int tempLow) {
        this.tempLow = tempLow;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
