/*
 * Bundles the life-suggestion indices for one result with the ad, traffic and banner-ad data that
 * travel alongside them. The eight-argument constructor fills only the first eight indices, and
 * the empty constructor fills nothing. The ads, traffic, banner list and the seven extra indices
 * can only be filled through setters or by direct field access from this package. No getter
 * supplies a default, so any part left unset reads as null.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import com.lu.ashionweather.bean.MainPageBannerAd;
import com.lu.ashionweather.bean.TrafficInfo;

import java.util.List;

public class OldSuggestionInfo {


    /**
     * These fields carry no access modifier, so classes in this package can read and write them
     * directly and skip the setters. Any logic later added to a setter would not run for such
     * writes.
     */
    SuggestionAds ads;
    TrafficInfo traffic;
    List<MainPageBannerAd> mainPageBannerAds;
    OldSuggestionAirInfo air;
    OldSuggestionComfInfo comf;
    OldSuggestionCwInfo cw;
    OldSuggestionDrsgInfo drsg;
    OldSuggestionFluInfo flu;
    OldSuggestionSportInfo sport;
    OldSuggestionTravInfo trav;
    OldSuggestionUvInfo uv;

    //生活指数
    OldSuggestionComfInfo exercise;//运动指数
    OldSuggestionComfInfo dry;//晾晒
    OldSuggestionComfInfo shopping;//购物
    OldSuggestionComfInfo fishing;//钓鱼
    OldSuggestionComfInfo makeUp;//化妆
    OldSuggestionComfInfo trafficWeather;//交通气象
    OldSuggestionComfInfo allergy;//花粉



    /**
     * Assigns the eight index arguments in order and nothing else. Each argument, null included,
     * is stored unchecked, and the other ten fields stay null.
     */
    public OldSuggestionInfo(OldSuggestionAirInfo air, OldSuggestionComfInfo comf, OldSuggestionCwInfo cw, OldSuggestionDrsgInfo drsg, OldSuggestionFluInfo flu, OldSuggestionSportInfo sport, OldSuggestionTravInfo trav, OldSuggestionUvInfo uv) {
        this.air = air;
        this.comf = comf;
        this.cw = cw;
        this.drsg = drsg;
        this.flu = flu;
        this.sport = sport;
        this.trav = trav;
        this.uv = uv;
    }

    /**
     * Leaves all eighteen fields null, to be filled one at a time through the setters.
     */
    public OldSuggestionInfo() {

    }

    public OldSuggestionAirInfo getAir() {
        return air;
    }

    public void setAir(OldSuggestionAirInfo air) {
        this.air = air;
    }

    public OldSuggestionComfInfo getComf() {
        return comf;
    }

    public void setComf(OldSuggestionComfInfo comf) {
        this.comf = comf;
    }

    public OldSuggestionCwInfo getCw() {
        return cw;
    }

    public void setCw(OldSuggestionCwInfo cw) {
        this.cw = cw;
    }

    public OldSuggestionDrsgInfo getDrsg() {
        return drsg;
    }

    public void setDrsg(OldSuggestionDrsgInfo drsg) {
        this.drsg = drsg;
    }

    public OldSuggestionFluInfo getFlu() {
        return flu;
    }

    public void setFlu(OldSuggestionFluInfo flu) {
        this.flu = flu;
    }

    public OldSuggestionSportInfo getSport() {
        return sport;
    }

    public void setSport(OldSuggestionSportInfo sport) {
        this.sport = sport;
    }

    public OldSuggestionTravInfo getTrav() {
        return trav;
    }

    public void setTrav(OldSuggestionTravInfo trav) {
        this.trav = trav;
    }

    public OldSuggestionUvInfo getUv() {
        return uv;
    }

    public void setUv(OldSuggestionUvInfo uv) {
        this.uv = uv;
    }

    /**
     * Null unless setAds was called or the field was written directly. The ad entries themselves
     * sit one level down, inside the SuggestionAds list.
     */
    public SuggestionAds getAds() {
        return ads;
    }

    public void setAds(SuggestionAds ads) {
        this.ads = ads;
    }

    public TrafficInfo getTraffic() {
        return traffic;
    }

    public void setTraffic(TrafficInfo traffic) {
        this.traffic = traffic;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so callers must check before
     * iterating.
     */
    public List<MainPageBannerAd> getMainPageBannerAds() {
        return mainPageBannerAds;
    }

    public void setMainPageBannerAds(List<MainPageBannerAd> mainPageBannerAds) {
        this.mainPageBannerAds = mainPageBannerAds;
    }

    public OldSuggestionComfInfo getExercise() {
        return exercise;
    }

    public void setExercise(OldSuggestionComfInfo exercise) {
        this.exercise = exercise;
    }

    public OldSuggestionComfInfo getDry() {
        return dry;
    }

    public void setDry(OldSuggestionComfInfo dry) {
        this.dry = dry;
    }

    public OldSuggestionComfInfo getShopping() {
        return shopping;
    }

    public void setShopping(OldSuggestionComfInfo shopping) {
        this.shopping = shopping;
    }

    public OldSuggestionComfInfo getFishing() {
        return fishing;
    }

    public void setFishing(OldSuggestionComfInfo fishing) {
        this.fishing = fishing;
    }

    public OldSuggestionComfInfo getMakeUp() {
        return makeUp;
    }

    public void setMakeUp(OldSuggestionComfInfo makeUp) {
        this.makeUp = makeUp;
    }

    /**
     * Reads the trafficWeather index, which is a separate field from traffic; traffic holds a
     * TrafficInfo rather than an index.
     */
    public OldSuggestionComfInfo getTrafficWeather() {
        return trafficWeather;
    }

    public void setTrafficWeather(OldSuggestionComfInfo trafficWeather) {
        this.trafficWeather = trafficWeather;
    }

    public OldSuggestionComfInfo getAllergy() {
        return allergy;
    }

    public void setAllergy(OldSuggestionComfInfo allergy) {
        this.allergy = allergy;
    }
}
