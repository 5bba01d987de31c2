/*
 * Value object for one splash entry: text, image, link and a show window kept both as Date objects
 * and as strings, plus an isAdv flag. The constructor sets every field except isAdv, which stays
 * false until setAdv. Nothing here checks that the Date and string forms agree, or that the start
 * comes before the end.
 */
package com.lu.figerflyads.bean;

import java.util.Date;

public class SplashAd {
	private String title;
	private String content;
	private String img;
	private String url;
	private Date startShowDate;
	private String startShowDateString;
	private Date endShowDate;
	private String endShowDateString;
	private boolean isAdv;

	public SplashAd(String title, String content, String img, String url, Date startShowDate, String startShowDateString,
					Date endShowDate, String endShowDateString) {
		super();
		this.title = title;
		this.content = content;
		this.img = img;
		this.url = url;
		this.startShowDate = startShowDate;
		this.startShowDateString = startShowDateString;
		this.endShowDate = endShowDate;
		this.endShowDateString = endShowDateString;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Returns the stored Date itself, not a copy, and Date is mutable, so a caller that changes it
	 * also changes this object's window; the end-date getter behaves the same.
	 */
	public Date getStartShowDate() {
		return startShowDate;
	}
	public void setStartShowDate(Date startShowDate) {
		this.startShowDate = startShowDate;
	}
	public String getStartShowDateString() {
		return startShowDateString;
	}
	public void setStartShowDateString(String startShowDateString) {
		this.startShowDateString = startShowDateString;
	}
	public Date getEndShowDate() {
		return endShowDate;
	}
	public void setEndShowDate(Date endShowDate) {
		this.endShowDate = endShowDate;
	}
	public String getEndShowDateString() {
		return endShowDateString;
	}
	public void setEndShowDateString(String endShowDateString) {
		this.endShowDateString = endShowDateString;
	}

	public boolean isAdv() {
		return isAdv;
	}

   public void setAdv(boolean adv) {
      isAdv = adv;
   }

   /**
    * Wraps every field, the Date ones included, in single quotes; Dates print through
    * Date.toString, null fields print as null, and isAdv is left out.
    */
   @Override
	public String toString() {
		return "SplashAd{" +
				"title='" + title + '\'' +
				", content='" + content + '\'' +
				", img='" + img + '\'' +
				", url='" + url + '\'' +
				", startShowDate='" + startShowDate + '\'' +
				", startShowDateString='" + startShowDateString + '\'' +
				", endShowDate='" + endShowDate + '\'' +
				", endShowDateString='" + endShowDateString + '\'' +
				'}';
	}
}
