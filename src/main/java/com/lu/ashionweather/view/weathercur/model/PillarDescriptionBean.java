/*
 * Holds the display values for one day column of the multi-day forecast strip: date labels, day
 * and night condition text with image resource ids, wind, an AQI label and colour, the day's own
 * high and low, and four week-wide extremes. WeatherPillarLayout fills one bean per forecast day
 * and then writes the same week-wide values onto every bean. The nested Point is a plain mutable
 * float x/y pair.
 */
package com.lu.ashionweather.view.weathercur.model;

public class PillarDescriptionBean {
	
	private String dataTitle;//标题 
	
	/**
	 * Month-and-day text, which the layout produces with DateUtils.formatDateMMDD.
	 */
	private String data;
	//白天天气
	private String hightWeather;
	/**
	 * Image resource id that the layout looks up from the day condition code.
	 */
	private int hightWeatherRes;
	//晚上天气
	private String lowWeather;
	/**
	 * Image resource id looked up with the night condition code prefixed by "1", so night icons
	 * use their own keys in the same map.
	 */
	private int lowWeatherRes;
	//晚上 风 
	private String lowWind;
	//晚上风 等级
	private String lowWindLevel;
	
	/**
	 * Backing field for getAqiLevel/setAqiLevel. It stays null when the day's average AQI is zero.
	 */
	private String weatherLevel;
	/**
	 * Backing field for getAqiLevelColor/setAqiLevelColor. It stays 0 when the day has no AQI.
	 */
	private int weatherLevelColor;
	private int txtColor;
	
	private int dayMaxWeather;
	private int dayMinWeather;
	
	/**
	 * Highest daily maximum and lowest daily minimum across all days in the list.
	 */
	private int weekMaxWeather;
	private int weekMinWeather;
	/**
	 * Lowest of the daily maxima and highest of the daily minima. For example, maxima 25, 20 and
	 * 22 give 20 here.
	 */
	private int weekDayMinWeather;
	private int weekNightMaxWeather;
	
	/**
	 * True for days whose list index is before todayIndex. It selects the dimmed text colour and
	 * the AQI background.
	 */
	private boolean beforeToday;
	
	
	public String getDataTitle() {
		return dataTitle;
	}
	public void setDataTitle(String dataTitle) {
		this.dataTitle = dataTitle;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getHightWeather() {
		return hightWeather;
	}
	public void setHightWeather(String hightWeather) {
		this.hightWeather = hightWeather;
	}
	public int getHightWeatherRes() {
		return hightWeatherRes;
	}
	public void setHightWeatherRes(int hightWeatherRes) {
		this.hightWeatherRes = hightWeatherRes;
	}
	
	public int getDayMaxWeather() {
		return dayMaxWeather;
	}
	public void setDayMaxWeather(int dayMaxWeather) {
		this.dayMaxWeather = dayMaxWeather;
	}
	public int getDayMinWeather() {
		return dayMinWeather;
	}
	public void setDayMinWeather(int dayMinWeather) {
		this.dayMinWeather = dayMinWeather;
	}
	
	public int getWeekMaxWeather() {
		return weekMaxWeather;
	}
	public void setWeekMaxWeather(int weekMaxWeather) {
		this.weekMaxWeather = weekMaxWeather;
	}
	
	public int getWeekDayMinWeather() {
		return weekDayMinWeather;
	}
	public void setWeekDayMinWeather(int weekDayMinWeather) {
		this.weekDayMinWeather = weekDayMinWeather;
	}
	public int getWeekNightMaxWeather() {
		return weekNightMaxWeather;
	}
	public void setWeekNightMaxWeather(int weekNightMaxWeather) {
		this.weekNightMaxWeather = weekNightMaxWeather;
	}
	public int getWeekMinWeather() {
		return weekMinWeather;
	}
	public void setWeekMinWeather(int weekMinWeather) {
		this.weekMinWeather = weekMinWeather;
	}
	public int getLowWeatherRes() {
		return lowWeatherRes;
	}
	public void setLowWeatherRes(int lowWeatherRes) {
		this.lowWeatherRes = lowWeatherRes;
	}
	public String getLowWeather() {
		return lowWeather;
	}
	public void setLowWeather(String lowWeather) {
		this.lowWeather = lowWeather;
	}
	public String getLowWind() {
		return lowWind;
	}
	public void setLowWind(String lowWind) {
		this.lowWind = lowWind;
	}
	public String getLowWindLevel() {
		return lowWindLevel;
	}
	public void setLowWindLevel(String lowWindLevel) {
		this.lowWindLevel = lowWindLevel;
	}
	/**
	 * Exposes weatherLevel under the AQI name. The setter below writes the same field.
	 */
	public String getAqiLevel() {
		return weatherLevel;
	}
	public void setAqiLevel(String aqiLevel) {
		this.weatherLevel = aqiLevel;
	}
	public int getAqiLevelColor() {
		return weatherLevelColor;
	}
	public void setAqiLevelColor(int aqiLevelColor) {
		this.weatherLevelColor = aqiLevelColor;
	}
	public boolean isBeforeToday() {
		return beforeToday;
	}
	public void setBeforeToday(boolean beforeToday) {
		this.beforeToday = beforeToday;
	}
	public int getTxtColor() {
		return txtColor;
	}
	public void setTxtColor(int txtColor) {
		this.txtColor = txtColor;
	}
	
	public String getPres() {
		return pres;
	}

	public void setPres(String pres) {
		this.pres = pres;
	}

	public int getWaterTemp() {
		return waterTemp;
	}

	public void setWaterTemp(int waterTemp) {
		this.waterTemp = waterTemp;
	}

	public int getFishingIndex() {
		return fishingIndex;
	}

	public void setFishingIndex(int fishingIndex) {
		this.fishingIndex = fishingIndex;
	}

	public int getFishingIndexColor() {
		return fishingIndexColor;
	}

	public void setFishingIndexColor(int fishingIndexColor) {
		this.fishingIndexColor = fishingIndexColor;
	}

	private String pres;
	private int waterTemp;
	private int fishingIndex;
	private int fishingIndexColor;
	
	/**
	 * Raw date string from the forecast. The layout parses it to sort the columns chronologically.
	 */
	private String comparData;

	public String getComparData() {
		return comparData;
	}
	public void setComparData(String comparData) {
		this.comparData = comparData;
	}

	/**
	 * Plain float coordinate pair. The no-argument constructor leaves both values at 0.
	 */
	public static class Point{
		public Point(){}
		
		public Point(float x,float y){
			super();
			this.x=x;
			this.y=y;
		}
		
		float x;
		float y;
		public float getX() {
			return x;
		}
		public void setX(float x) {
			this.x = x;
		}
		public float getY() {
			return y;
		}
		public void setY(float y) {
			this.y = y;
		}
		@Override
		public String toString() {
			return "Point [x=" + x + ", y=" + y + "]";
		}
		
		
	}
}
