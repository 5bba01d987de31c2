/*
 * Holds lists of ad slot ids, grouped by network prefix (csj or gdt) and by ad format, as a plain
 * bean with one getter and setter per list. Nothing is computed: every field starts null and
 * changes only through its setter.
 */
package com.lu.figerflyads.test;

import java.util.ArrayList;

public class TestAdIdEntity {
    /**
     * Nine csj lists follow: splash, native, table, two table template kinds, and reward and
     * full-screen video, each of the last two with a New variant. ArrayList<String> is the type
     * Intent.putStringArrayListExtra takes and getStringArrayListExtra returns.
     */
    private ArrayList<String> csjSplashAdIds;
    private ArrayList<String> csjNativeAdIds;
    private ArrayList<String> csjTableAdIds;
    private ArrayList<String> csjTableTemplateAdIds;
    private ArrayList<String> csjTableNewTemplateAdIds;
    private ArrayList<String> csjRewardVideoAdIds;
    /**
     * The plain and New reward lists are separate fields; setting one never fills the other, and
     * the same holds for the two full-screen lists.
     */
    private ArrayList<String> csjNewRewardVideoAdIds;
    private ArrayList<String> csjFullScreenVideoAdIds;
    private ArrayList<String> csjNewFullScreenVideoAdIds;
    /**
     * Five gdt lists cover splash, native, table, reward video and full-screen video; this side
     * has no template or New variants.
     */
    private ArrayList<String> gdtSplashAdIds;
    private ArrayList<String> gdtNativeAdIds;
    private ArrayList<String> gdtTableAdIds;
    private ArrayList<String> gdtRewardVideoAdIds;
    private ArrayList<String> gdtFullScreenVideoAdIds;

    /**
     * Each getter returns the stored list itself, so changes a caller makes to it show up in the
     * entity. A list that was never set comes back as null.
     */
    public ArrayList<String> getCsjSplashAdIds() {
        return csjSplashAdIds;
    }

    /**
     * Each setter keeps the reference it is given without copying and accepts null, which the
     * matching getter then returns.
     */
    public void setCsjSplashAdIds(ArrayList<String> csjSplashAdIds) {
        this.csjSplashAdIds = csjSplashAdIds;
    }

    public ArrayList<String> getCsjNativeAdIds() {
        return csjNativeAdIds;
    }

    public void setCsjNativeAdIds(ArrayList<String> csjNativeAdIds) {
        this.csjNativeAdIds = csjNativeAdIds;
    }

    public ArrayList<String> getCsjTableAdIds() {
        return csjTableAdIds;
    }

    public void setCsjTableAdIds(ArrayList<String> csjTableAdIds) {
        this.csjTableAdIds = csjTableAdIds;
    }

    public ArrayList<String> getCsjTableTemplateAdIds() {
        return csjTableTemplateAdIds;
    }

    public void setCsjTableTemplateAdIds(ArrayList<String> csjTableTemplateAdIds) {
        this.csjTableTemplateAdIds = csjTableTemplateAdIds;
    }

    public ArrayList<String> getCsjTableNewTemplateAdIds() {
        return csjTableNewTemplateAdIds;
    }

    public void setCsjTableNewTemplateAdIds(ArrayList<String> csjTableNewTemplateAdIds) {
        this.csjTableNewTemplateAdIds = csjTableNewTemplateAdIds;
    }

    public ArrayList<String> getCsjRewardVideoAdIds() {
        return csjRewardVideoAdIds;
    }

    public void setCsjRewardVideoAdIds(ArrayList<String> csjRewardVideoAdIds) {
        this.csjRewardVideoAdIds = csjRewardVideoAdIds;
    }

    public ArrayList<String> getCsjNewRewardVideoAdIds() {
        return csjNewRewardVideoAdIds;
    }

    public void setCsjNewRewardVideoAdIds(ArrayList<String> csjNewRewardVideoAdIds) {
        this.csjNewRewardVideoAdIds = csjNewRewardVideoAdIds;
    }

    public ArrayList<String> getCsjFullScreenVideoAdIds() {
        return csjFullScreenVideoAdIds;
    }

    public void setCsjFullScreenVideoAdIds(ArrayList<String> csjFullScreenVideoAdIds) {
        this.csjFullScreenVideoAdIds = csjFullScreenVideoAdIds;
    }

    public ArrayList<String> getCsjNewFullScreenVideoAdIds() {
        return csjNewFullScreenVideoAdIds;
    }

    public void setCsjNewFullScreenVideoAdIds(ArrayList<String> csjNewFullScreenVideoAdIds) {
        this.csjNewFullScreenVideoAdIds = csjNewFullScreenVideoAdIds;
    }

    public ArrayList<String> getGdtSplashAdIds() {
        return gdtSplashAdIds;
    }

    public void setGdtSplashAdIds(ArrayList<String> gdtSplashAdIds) {
        this.gdtSplashAdIds = gdtSplashAdIds;
    }

    public ArrayList<String> getGdtNativeAdIds() {
        return gdtNativeAdIds;
    }

    public void setGdtNativeAdIds(ArrayList<String> gdtNativeAdIds) {
        this.gdtNativeAdIds = gdtNativeAdIds;
    }

    public ArrayList<String> getGdtTableAdIds() {
        return gdtTableAdIds;
    }

    public void setGdtTableAdIds(ArrayList<String> gdtTableAdIds) {
        this.gdtTableAdIds = gdtTableAdIds;
    }

    public ArrayList<String> getGdtRewardVideoAdIds() {
        return gdtRewardVideoAdIds;
    }

    public void setGdtRewardVideoAdIds(ArrayList<String> gdtRewardVideoAdIds) {
        this.gdtRewardVideoAdIds = gdtRewardVideoAdIds;
    }

    public ArrayList<String> getGdtFullScreenVideoAdIds() {
        return gdtFullScreenVideoAdIds;
    }

    public void setGdtFullScreenVideoAdIds(ArrayList<String> gdtFullScreenVideoAdIds) {
        this.gdtFullScreenVideoAdIds = gdtFullScreenVideoAdIds;
    }
}
