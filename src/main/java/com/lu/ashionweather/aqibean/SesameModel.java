/*
 * Plain holder filled by the caller and read by the gauge. No setter checks anything, so userTotal
 * may lie outside totalMin to totalMax and the sections need not cover the scale. Unset ints read
 * as 0 and unset texts as null.
 */
package com.lu.ashionweather.aqibean;

import java.util.ArrayList;

/** What the AQI gauge shows: the value, its assessment, the scale and its sections. */
public class SesameModel {
    private int userTotal;
    private String assess;
    private int totalMin;
    private int totalMax;
    private String firstText;
    private String topText;
    private String fourText;
    /**
     * Starts as an empty list, so items can be added to a fresh model without setting the list
     * first.
     */
    private ArrayList<SesameItemModel> sesameItemModels = new ArrayList<>();

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public int getTotalMin() {
        return totalMin;
    }

    public void setTotalMin(int totalMin) {
        this.totalMin = totalMin;
    }

    public int getTotalMax() {
        return totalMax;
    }

    public void setTotalMax(int totalMax) {
        this.totalMax = totalMax;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getFourText() {
        return fourText;
    }

    public void setFourText(String fourText) {
        this.fourText = fourText;
    }

    /**
     * Returns the held list itself, so changes made through it change the model.
     */
    public ArrayList<SesameItemModel> getSesameItemModels() {
        return sesameItemModels;
    }

    /**
     * Keeps the reference given, null included; after a null here the getter returns null.
     */
    public void setSesameItemModels(ArrayList<SesameItemModel> sesameItemModels) {
        this.sesameItemModels = sesameItemModels;
    }
}
