/*
 * Serializable holder for life-index advice, plus traffic information and two advertisement lists
 * attached to the suggestion view. Each index has a short summary field (brf_) and a detail field
 * (txt_). Setters store values as given, including null, and getters substitute defaults on read
 * so callers can render text without null checks. String getters fall back to an empty string,
 * except the UV summary, which falls back to "0". List getters hand back a new empty ArrayList
 * instead of null, while the traffic getter returns the stored value unchanged, possibly null.
 */
package com.lu.ashionweather.bean.heweather;

import com.lu.ashionweather.bean.MainPageBannerAd;
import com.lu.ashionweather.bean.SuggestionAdsInfo;
import com.lu.ashionweather.bean.TrafficInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuggestionInfo implements Serializable {

/**
 * Fixed at 1, so serialized instances stay readable while the field layout remains compatible;
 * changing it makes previously serialized instances fail to deserialize.
 */
private static final long serialVersionUID = 1L;

	/**
	 * Each brf_/txt_ pair below forms one index: brf_ holds the short label and txt_ the longer
	 * explanation, and both stay null until a setter fills them.
	 */
	private String brf_comf;// 舒适度 简介
	private String txt_comf;// 舒适度 详情

	private String brf_drsg;// 穿衣指数 简介

	private String txt_drsg;// 穿衣指数 详情
	private String brf_uv;// 紫外线指数 简介
	private String txt_uv;// 紫外线指数 详情
	private String brf_cw;// 洗车指南 简介
	private String txt_cw;// 洗车指南 详情
	private String brf_trav;// 旅游指南 简介
	private String txt_trav;// 旅游指南 详情
	private String brf_flu;// 感冒指数 简介
	private String txt_flu;// 感冒指数 详情
	private String brf_sport;// 运动指数 简介
	private String txt_sport;// 运动指数 详情

	private String brf_exercise;// 适宜出门锻炼 简介
	private String txt_exercise;// 适宜出门锻炼 详情

	private String brf_dry;// 是否干燥 简介

	private String txt_dry;// 是否干燥 详情
	private String brf_allergy;// 是否过敏 简介
	private String txt_allergy;// 是否过敏 详情
	private String brf_shopping;// 是否购物 简介
	private String txt_shopping;// 是否购物 详情
	private String brf_makeUp;// 是否化妆 简介
	private String txt_makeUp;// 是否化妆 详情
	private String brf_trafficWeather;// 交通天气 简介
	private String txt_trafficWeather;// 交通天气 详情

	/**
	 * Not defaulted by its getter, so callers of getTrafficInfo must handle null.
	 */
	private TrafficInfo trafficInfo;
	private List<SuggestionAdsInfo> suggestionAdsInfo ;

	private List<MainPageBannerAd> mainPageBannerAds;


	@Override
	public String toString() {

		return super.toString();
	}

	public String getBrf_comf() {
		return brf_comf==null?"":brf_comf;
	}
	/**
	 * Setters accept null; the matching getter then turns it into its default on each read.
	 */
	public void setBrf_comf(String brf_comf) {
		this.brf_comf = brf_comf;
	}
	public String getTxt_comf() {
		return txt_comf==null?"":txt_comf;
	}
	public void setTxt_comf(String txt_comf) {
		this.txt_comf = txt_comf;
	}
	public String getBrf_drsg() {
		return brf_drsg==null?"":brf_drsg;
	}
	public void setBrf_drsg(String brf_drsg) {
		this.brf_drsg = brf_drsg;
	}
	public String getTxt_drsg() {
		return txt_drsg==null?"":txt_drsg;
	}
	public void setTxt_drsg(String txt_drsg) {
		this.txt_drsg = txt_drsg;
	}
	public String getBrf_uv() {
		// Unlike the other string getters, a missing UV summary reads as "0" rather than an empty
		// string, so display code receives that value when no UV data was set.
		return brf_uv==null?"0":brf_uv;
	}
	public void setBrf_uv(String brf_uv) {
		this.brf_uv = brf_uv;
	}
	public String getTxt_uv() {
		return txt_uv==null?"":txt_uv;
	}
	public void setTxt_uv(String txt_uv) {
		this.txt_uv = txt_uv;
	}
	public String getBrf_cw() {
		return brf_cw==null?"":brf_cw;
	}
	public void setBrf_cw(String brf_cw) {
		this.brf_cw = brf_cw;
	}
	public String getTxt_cw() {
		return txt_cw==null?"":txt_cw;
	}
	public void setTxt_cw(String txt_cw) {
		this.txt_cw = txt_cw;
	}
	public String getBrf_trav() {
		return brf_trav==null?"":brf_trav;
	}
	public void setBrf_trav(String brf_trav) {
		this.brf_trav = brf_trav;
	}
	public String getTxt_trav() {
		return txt_trav==null?"":txt_trav;
	}
	public void setTxt_trav(String txt_trav) {
		this.txt_trav = txt_trav;
	}
	public String getBrf_flu() {
		return brf_flu==null?"":brf_flu;
	}
	public void setBrf_flu(String brf_flu) {
		this.brf_flu = brf_flu;
	}
	public String getTxt_flu() {
		return txt_flu==null?"":txt_flu;
	}
	public void setTxt_flu(String txt_flu) {
		this.txt_flu = txt_flu;
	}
	public String getBrf_sport() {
		return brf_sport==null?"":brf_sport;
	}
	public void setBrf_sport(String brf_sport) {
		this.brf_sport = brf_sport;
	}
	public String getTxt_sport() {
		return txt_sport==null?"":txt_sport;
	}
	public void setTxt_sport(String txt_sport) {
		this.txt_sport = txt_sport;
	}
	public TrafficInfo getTrafficInfo() {
		// May return null when no traffic data was set, since no fallback is applied here.
		return trafficInfo;
	}
	public void setTrafficInfo(TrafficInfo trafficInfo) {
		this.trafficInfo = trafficInfo;
	}

	public List<SuggestionAdsInfo> getSuggestionAdsInfo() {
		// The empty list is created on each call and never stored, so items added to it are lost;
		// call setSuggestionAdsInfo to attach a list that persists.
		return suggestionAdsInfo==null? new ArrayList<>() :suggestionAdsInfo;
	}

	public void setSuggestionAdsInfo(List<SuggestionAdsInfo> suggestionAdsInfo) {
		this.suggestionAdsInfo = suggestionAdsInfo;
	}

	public List<MainPageBannerAd> getMainPageBannerAds() {
		// Same rule as the suggestion ads: the fallback list is fresh and unstored, so only the
		// setter changes what later calls return.
		return mainPageBannerAds ==null?new ArrayList<>(): mainPageBannerAds;
	}

	public void setMainPageBannerAds(List<MainPageBannerAd> mainPageBannerAds) {
		this.mainPageBannerAds = mainPageBannerAds;
	}

	public String getBrf_exercise() {
		return brf_exercise==null?"":brf_exercise;
	}

	public void setBrf_exercise(String brf_exercise) {
		this.brf_exercise = brf_exercise;
	}

	public String getTxt_exercise() {
		return txt_exercise==null?"":txt_exercise;
	}

	public void setTxt_exercise(String txt_exercise) {
		this.txt_exercise = txt_exercise;
	}

	public String getBrf_dry() {
		return brf_dry==null?"":brf_dry;
	}

	public void setBrf_dry(String brf_dry) {
		this.brf_dry = brf_dry;
	}

	public String getTxt_dry() {
		return txt_dry==null?"":txt_dry;
	}

	public void setTxt_dry(String txt_dry) {
		this.txt_dry = txt_dry;
	}

	public String getBrf_allergy() {
		return brf_allergy==null?"":brf_allergy;
	}

	public void setBrf_allergy(String brf_allergy) {
		this.brf_allergy = brf_allergy;
	}

	public String getTxt_allergy() {
		return txt_allergy==null?"":txt_allergy;
	}

	public void setTxt_allergy(String txt_allergy) {
		this.txt_allergy = txt_allergy;
	}

	public String getBrf_shopping() {
		return brf_shopping==null?"":brf_shopping;
	}

	public void setBrf_shopping(String brf_shopping) {
		this.brf_shopping = brf_shopping;
	}

	public String getTxt_shopping() {
		return txt_shopping==null?"":txt_shopping;
	}

	public void setTxt_shopping(String txt_shopping) {
		this.txt_shopping = txt_shopping;
	}

	public String getBrf_makeUp() {
		return brf_makeUp==null?"":brf_makeUp;
	}

	public void setBrf_makeUp(String brf_makeUp) {
		this.brf_makeUp = brf_makeUp;
	}

	public String getTxt_makeUp() {
		return txt_makeUp==null?"":txt_makeUp;
	}

	public void setTxt_makeUp(String txt_makeUp) {
		this.txt_makeUp = txt_makeUp;
	}

	public String getBrf_trafficWeather() {
		return brf_trafficWeather==null?"":brf_trafficWeather;
	}

	public void setBrf_trafficWeather(String brf_trafficWeather) {
		this.brf_trafficWeather = brf_trafficWeather;
	}

	public String getTxt_trafficWeather() {
		return txt_trafficWeather==null?"":txt_trafficWeather;
	}

	public void setTxt_trafficWeather(String txt_trafficWeather) {
		this.txt_trafficWeather = txt_trafficWeather;
	}

	/**
	 * Static accessor for the serialization constant; it returns 1 whatever instance the caller
	 * holds.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
