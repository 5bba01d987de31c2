/*
 * Holds display data for one pollutant or index: string resource ids for its name, primary source,
 * health effect and unit, plus two growable lists filled after construction. The level list holds
 * numeric boundaries and the range list holds the text for the band between two consecutive
 * boundaries, so callers fill both lists in ascending order through addLevel and addRange.
 */
package com.lu.ashionweather.aqibean;

import java.util.ArrayList;
import java.util.List;

public class GasInfo {
    private int nameStrId;//气体名称

    private List<Integer> levelList;//质量等级划分
    private List<String> rangeList;//前端显示范围
    private int primarySourceDescStrId;//主要是由于什么造成的
    private int aboutHealthDescStrId;//与健康的联系
    private int unitStrId;//单位

    public GasInfo(int nameStrId,int primarySourceDescStrId, int aboutHealthDescStrId, int unitStrId) {
        this.nameStrId = nameStrId;
        this.primarySourceDescStrId = primarySourceDescStrId;
        this.aboutHealthDescStrId = aboutHealthDescStrId;
        this.unitStrId = unitStrId;
        levelList = new ArrayList<>();
        rangeList = new ArrayList<>();
    }

    public int getNameStrId() {
        return nameStrId;
    }

    public int getPrimarySourceDescStrId() {
        return primarySourceDescStrId;
    }

    public int getAboutHealthDescStrId() {
        return aboutHealthDescStrId;
    }

    public int getUnitStrId() {
        return unitStrId;
    }

    /**
     * Returns the live list, not a copy, so any change made through it stays in this object.
     */
    public List<Integer> getLevelList() {
        return levelList;
    }

    public void addLevel(int level){
        this.levelList.add(level);
    }

    public List<String> getRangeList() {
        return rangeList;
    }

    public void addRange(String range){
        this.rangeList.add(range);
    }


}
