/*
 * Fills the table view with the air-quality grading for one gas. There are three header columns
 * (level, colour and concentration in the gas's unit) and six body rows, one per level. Each row
 * gets the gas's range for that level. Each colour name is mapped to its colour in
 * backgroundColorMap, so the colour column shows a filled pill behind its name. setGasName looks
 * the gas up by name and passes it to setGasInfo.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lu.ashionweather.R;
import com.lu.ashionweather.aqibean.GasInfo;
import com.lu.ashionweather.aqibean.GasInfoCollections;

import java.util.ArrayList;
import java.util.List;

public class GasInfoFormView extends FormView {
    public GasInfoFormView(Context context) {
        super(context);
    }

    public GasInfoFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GasInfoFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A name that GasInfoCollections does not know leaves the table empty.
     */
    public void setGasName(String gasName) {
        GasInfo gasInfo = GasInfoCollections.getGasInfo(gasName);
        if (gasInfo == null) {
            return;
        }
        setGasInfo(gasInfo);
    }

    /**
     * Appends to the inherited lists without clearing them, so a second call adds another three
     * columns and six rows. The sizes are read in onSizeChanged, so this should run before the
     * view is laid out.
     */
    public void setGasInfo(GasInfo gasInfo) {
        if (gasInfo == null) {
            return;
        }
        headContentList.add(getResources().getString(R.string.concentration_level));
        headContentList.add(getResources().getString(R.string.represent_colour));
        // The header label for the third column comes from the gas, so each gas can show its own
        // concentration unit.
        headContentList.add(getResources().getString(gasInfo.getUnitStrId()));

        List<String> contentList = new ArrayList<>();
        contentList.add(getResources().getString(R.string.weather_aqi_1));
        contentList.add(getResources().getString(R.string.green));
        // The gas's range list must hold at least six entries, read in level order from index 0 to
        // 5.
        contentList.add(gasInfo.getRangeList().get(0));
        normalContentList.add(contentList);
        // The key is the same localized string put in the row above, so the lookup in
        // drawNormalText matches that cell exactly.
        backgroundColorMap.put(getResources().getString(R.string.green), getResources().getColor(R.color.aqi_green));

        contentList = new ArrayList<>();
        contentList.add(getResources().getString(R.string.weather_aqi_2));
        contentList.add(getResources().getString(R.string.yellow));
        contentList.add(gasInfo.getRangeList().get(1));
        normalContentList.add(contentList);
        backgroundColorMap.put(getResources().getString(R.string.yellow), getResources().getColor(R.color.aqi_yellow));

        contentList = new ArrayList<>();
        contentList.add(getResources().getString(R.string.weather_aqi_3));
        contentList.add(getResources().getString(R.string.orange));
        contentList.add(gasInfo.getRangeList().get(2));
        normalContentList.add(contentList);
        backgroundColorMap.put(getResources().getString(R.string.orange), getResources().getColor(R.color.aqi_orange));

        contentList = new ArrayList<>();
        contentList.add(getResources().getString(R.string.weather_aqi_4));
        contentList.add(getResources().getString(R.string.red));
        contentList.add(gasInfo.getRangeList().get(3));
        normalContentList.add(contentList);
        backgroundColorMap.put(getResources().getString(R.string.red), getResources().getColor(R.color.aqi_red));

        contentList = new ArrayList<>();
        contentList.add(getResources().getString(R.string.weather_aqi_5));
        contentList.add(getResources().getString(R.string.purpure));
        contentList.add(gasInfo.getRangeList().get(4));
        normalContentList.add(contentList);
        backgroundColorMap.put(getResources().getString(R.string.purpure), getResources().getColor(R.color.aqi_purple));

        contentList = new ArrayList<>();
        contentList.add(getResources().getString(R.string.weather_aqi_6));
        contentList.add(getResources().getString(R.string.brown));
        contentList.add(gasInfo.getRangeList().get(5));
        normalContentList.add(contentList);
        backgroundColorMap.put(getResources().getString(R.string.brown), getResources().getColor(R.color.aqi_maroon));

        // Only asks for a redraw; the height from onMeasure depends on these rows, so the first
        // layout must come after this call.
        invalidate();
    }
}
