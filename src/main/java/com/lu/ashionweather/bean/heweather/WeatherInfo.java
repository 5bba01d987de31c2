/*
 * Serializable aggregate of one location's weather: basic info, air quality, alarms, current
 * conditions, daily and hourly forecasts, life-index suggestions, a CaiYun bean, a forty-day
 * message, request and refresh timestamps, a status string and a source label. Most getters never
 * return null. Single parts come back as fresh empty instances, and the alarms list is created and
 * stored on first access. The daily list getter returns an unstored empty list when unset. The
 * hourly list and forty-day message getters return null when unset.
 */
package com.lu.ashionweather.bean.heweather;

import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.utils.BaseArrayList;

import java.io.Serializable;
import java.util.List;

/**
 * 天气对象
 */
public class WeatherInfo implements Serializable {

private static final long serialVersionUID = 1L;

	private BasicInfo basicInfo;// 基础信息

	private AqiInfo aqiInfo;// 空气质量信息

	private BaseArrayList<AlarmsInfo> alarmsInfoList;// 灾害预警 信息

	private NowInfo nowInfo;// 当前天气 信息

	private BaseArrayList<DailyForecastInfo> dailyForecastInfoList;// 每天的天气预报信息

	private List<HourlyForecastInfo> hourlyForecastInfoList;// 逐小时的天气预报信息

	private SuggestionInfo suggestionInfo;// 生活指数信息
	//彩云专用
	private CaiYunWeatherBean caiYunBean;
    //40天气专用
	private FortyWeatherMessage fortyWeatherMessage;

	/**
	 * Timestamps are plain longs that stay 0 until a setter fills them; their unit is whatever the
	 * caller passes.
	 */
	private long requestTime;//请求和风天气的时间
	private long requestCaiyunTime;//请求彩云的时间
	private long requestRtWeatherTime;//请求实时的天气时间
	private long refreshTime;//刷新时间

	private String status;

	private boolean isLocalData; // 是否是缓存的数据，即加载离线缓存的数据
	private String dataFrom;

	/**
	 * Prints start and end markers to standard output around calls on each non-null part, then
	 * returns Object's default class-name-and-hash string. The markers are printed on every call,
	 * including implicit string conversion.
	 */
	@Override
	public String toString() {
		System.out.println("天气对象开始");

		if (basicInfo != null) {
			basicInfo.toString();
		}

		if (aqiInfo != null) {
			aqiInfo.toString();
		}

		int i;
		if (alarmsInfoList != null) {
			for (i = 0; i < alarmsInfoList.size(); i++) {
				alarmsInfoList.get(i).toString();
			}
		}

		if (nowInfo != null) {
			nowInfo.toString();
		}

		if (dailyForecastInfoList != null) {
			for (i = 0; i < dailyForecastInfoList.size(); i++) {
				dailyForecastInfoList.get(i).toString();
			}
		}

		// Needs a null check because this getter, unlike the list getters for alarms and daily
		// forecasts, can return null.
		if (getHourlyForecastInfoList() != null) {
			for (HourlyForecastInfo hourlyForecastInfo : getHourlyForecastInfoList()) {
				hourlyForecastInfo.toString();
			}
		}

		if (suggestionInfo != null) {
			suggestionInfo.toString();
		}
		if (fortyWeatherMessage != null) {
			fortyWeatherMessage.toString();
		}

		System.out.println("天气结束");
		return super.toString();
	}

	public BasicInfo getBasicInfo() {
		// A missing part yields a new empty instance that is not stored, so fields set on the
		// returned object do not reach this WeatherInfo; call the setter to keep them.
		return basicInfo==null? new BasicInfo(): basicInfo;
	}
	public void setBasicInfo(BasicInfo basicInfo) {
		this.basicInfo = basicInfo;
	}
	public AqiInfo getAqiInfo() {
		return aqiInfo==null? new AqiInfo():aqiInfo ;
	}
	public void setAqiInfo(AqiInfo aqiInfo) {
		this.aqiInfo = aqiInfo;
	}
	public BaseArrayList<AlarmsInfo> getAlarmsInfoList() {
		// Creates and stores the list lazily, so additions made through the getter persist and
		// later calls return the same list.
		if (alarmsInfoList == null) {
			alarmsInfoList = new BaseArrayList<AlarmsInfo>();
		}
		return alarmsInfoList;
	}
	public void setAlarmsInfoList(BaseArrayList<AlarmsInfo> alarmsInfoList) {
		this.alarmsInfoList = alarmsInfoList;
	}
	public NowInfo getNowInfo() {
		return nowInfo==null? new NowInfo():nowInfo;
	}
	public void setNowInfo(NowInfo nowInfo) {
		this.nowInfo = nowInfo;
	}
	public BaseArrayList<DailyForecastInfo> getDailyForecastInfoList() {
		// The empty fallback is not stored, unlike the alarms list, so items added to it are
		// dropped.
		return dailyForecastInfoList==null? new BaseArrayList<>() :dailyForecastInfoList;
	}
	public void setDailyForecastInfoList(BaseArrayList<DailyForecastInfo> dailyForecastInfoList) {
		this.dailyForecastInfoList = dailyForecastInfoList;
	}
	public List<HourlyForecastInfo> getHourlyForecastInfoList() {

		// Returns null when never set; check for null before iterating.
		return hourlyForecastInfoList;
	}
	public void setHourlyForecastInfoList(List<HourlyForecastInfo> hourlyForecastInfoList) {
		this.hourlyForecastInfoList = hourlyForecastInfoList;
	}
	public SuggestionInfo getSuggestionInfo() {
		return suggestionInfo==null? new SuggestionInfo():suggestionInfo;
	}
	public void setSuggestionInfo(SuggestionInfo suggestionInfo) {
		this.suggestionInfo = suggestionInfo;
	}
	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public long getRequestCaiyunTime() {
		return requestCaiyunTime;
	}

	public void setRequestCaiyunTime(long requestCaiyunTime) {
		this.requestCaiyunTime = requestCaiyunTime;
	}

	public CaiYunWeatherBean getCaiYunBean() {
		// Same unstored-fallback rule as getBasicInfo: edits to a fallback bean are not kept.
		return caiYunBean==null? new CaiYunWeatherBean():caiYunBean;
	}

	public void setCaiYunBean(CaiYunWeatherBean caiYunBean) {
		this.caiYunBean = caiYunBean;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getRequestRtWeatherTime() {
		return requestRtWeatherTime;
	}

	public void setRequestRtWeatherTime(long requestRtWeatherTime) {
		this.requestRtWeatherTime = requestRtWeatherTime;
	}

	public String getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public FortyWeatherMessage getFortyWeatherMessage() {
		// No default: returns null when no forty-day data was set, and toString skips it in that
		// case.
		return fortyWeatherMessage;
	}

	public void setFortyWeatherMessage(FortyWeatherMessage fortyWeatherMessage) {
		this.fortyWeatherMessage = fortyWeatherMessage;
	}
}
