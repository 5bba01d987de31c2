/*
 * Plain data holder for one recommended app. It holds the app's id, package name, two store URLs,
 * banner image URL and cached image path, name and order. It also holds how many times the app has
 * been shown, its display limit, and the title and description for the wifi recommendation. Every
 * field is read and written through getters and setters with no checks, so any value, including
 * null, is accepted.
 */
package com.lu.recommendapp.promotion;

public class RecApp {

	private String id;
	/**
	 * 展示次数上限
	 */
	private int displayLimit;
	private String packageName;
	private String imageUrl;
	/**
	 * Set only through setCacheImage; the four-argument constructor leaves it null.
	 */
	private String cacheImage;
	/**
	 * Starts at 0 and changes only through setDisplayCount; nothing in this class compares it with
	 * displayLimit.
	 */
	private int displayCount;
	private String name;
	private int order;
	private String url;
	private String urlbak;
	/**
	 * wifi连接时，应用推荐显示的标题；
	 */
	private String wifiConnTitle;
	/**
	 * wifi连接时，应用推荐显示的description ；
	 */
	private String wifiConnDes;
	
	/**
	 * Leaves every field null or 0, so all values must come through the setters.
	 */
	public RecApp(){}
	
	/**
	 * Sets only these four fields; name, order, URLs, cache path, count and the wifi texts stay
	 * null or 0.
	 */
	public RecApp(String id, int displayLimit,
			String packageName, String imageUrl) {
		this.id = id;
		this.displayLimit = displayLimit;
		this.packageName = packageName;
		this.imageUrl = imageUrl;		
	}
	public String getCacheImage() {
		return this.cacheImage;
	}
	public int getDisplayCount() {
		return this.displayCount;
	}
	public int getDisplayLimit() {
		return this.displayLimit;
	}
	public String getId() {
		return this.id;
	}
	public String getImageUrl() {
		return this.imageUrl;
	}
	public String getName() {
		return this.name;
	}
	public int getOrder() {
		return this.order;
	}
	public String getPackageName() {
		return this.packageName;
	}
	
	public void setCacheImage(String cacheImage) {
		this.cacheImage = cacheImage;
	}
	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}
	public void setDisplayLimit(int displayLimit) {
		this.displayLimit = displayLimit;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getUrl() {
		return this.url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrlbak() {
		return this.urlbak;
	}
	public void setUrlbak(String urlbak) {
		this.urlbak = urlbak;
	}
	
	public String getWifiConnTitle() {
		return wifiConnTitle;
	}

	public void setWifiConnTitle(String wifiConnTitle) {
		this.wifiConnTitle = wifiConnTitle;
	}

	public String getWifiConnDes() {
		return wifiConnDes;
	}

	public void setWifiConnDes(String wifiConnDes) {
		this.wifiConnDes = wifiConnDes;
	}

}
