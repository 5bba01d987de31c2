/*
 * Serializable alarm record that doubles as a list item. itemType returns the stored alarmType, so
 * the adapter's row choice comes straight from that field, which must be set before binding and
 * reads 0 if left unset. Besides the alarm texts, it carries an ArrayList of PreventionGuideEntity
 * guides.
 */
package com.lu.ashionweather.bean.heweather;

import com.lu.view.practicalRecyclerview.ItemType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 灾害预警信息
 */
public class AlarmsInfo implements Serializable, ItemType {
    private static final long serialVersionUID = 1L;

    /** An alarm row of AlarmsAdapter (2 is its ad row). */
    @Override
    public int itemType() {
        return alarmType;
    }

    private String title;
    private String level;
    private String type;
    private String stat;
    private String txt;
    /**
     * Set to 2 only for the ad row; a record whose source lacks this key keeps the default 0.
     */
    private int alarmType;
    /**
     * Declared as ArrayList, which is Serializable, so the guide list serializes with the record
     * only if PreventionGuideEntity is Serializable too.
     */
    private ArrayList<PreventionGuideEntity> guide;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public ArrayList<PreventionGuideEntity> getGuide() {
        return guide;
    }

    public void setGuide(ArrayList<PreventionGuideEntity> guide) {
        this.guide = guide;
    }

}
