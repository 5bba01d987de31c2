/*
 * Serializable holder for one set of fishing data: an integer water temperature, an integer index,
 * a description and a reminder, exposed through plain getters and setters. toString prints the
 * first three fields but not the reminder.
 */
package com.lu.ashionweather.view.fishing;

import java.io.Serializable;

public class FishingIndex implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the field set stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private int waterTemp;
	private int fishingIndex;
	private String fishingDesc;
	private String reminder;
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
	public String getFishingDesc() {
		return fishingDesc;
	}
	public void setFishingDesc(String fishingDesc) {
		this.fishingDesc = fishingDesc;
	}
	
	public String getReminder() {
		return reminder;
	}
	public void setReminder(String reminder) {
		this.reminder = reminder;
	}
	@Override
	public String toString() {
		return "FishingIndex{" +
				"waterTemp=" + waterTemp +
				", fishingIndex=" + fishingIndex +
				", fishingDesc=" + fishingDesc +
				'}';
	}
}
