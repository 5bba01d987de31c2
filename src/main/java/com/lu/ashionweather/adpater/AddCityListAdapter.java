/*
 * ListView adapter for city search results: setCityInfoList swaps in the list, and getView builds
 * each row's text from the CityInfo fields into the platform's one-line layout. setCityInfoList
 * does not refresh, so the caller must call notifyDataSetChanged afterwards.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lu.news.city.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results of the add-city page: one line per city, "name - leader - province".
 */
public class AddCityListAdapter extends BaseAdapter {
    private final Context context;
    private List<CityInfo> cityInfoList = new ArrayList<>();

    public AddCityListAdapter(Context context) {
        this.context = context;
    }

    public void setCityInfoList(List<CityInfo> cityInfoList) {
        // A null list becomes empty, so getCount never meets null.
        this.cityInfoList = cityInfoList == null ? new ArrayList<CityInfo>() : cityInfoList;
    }

    @Override
    public int getCount() {
        return cityInfoList.size();
    }

    @Override
    public CityInfo getItem(int position) {
        return cityInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        CityInfo info = getItem(position);
        // Chinese name when present, otherwise the English one; String.valueOf turns a null
        // English name into "null".
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(info.getNameChinese()) ? String.valueOf(info.getNameEnglish()) : info.getNameChinese());
        // Each later part is added only when non-empty and different from the part before it; e.g.
        // name A, leader A, province P gives "A - P", while name A, leader B, province B gives "A
        // - B".
        if (!TextUtils.isEmpty(info.getLeaderZh()) && !TextUtils.equals(info.getLeaderZh(), info.getNameChinese())) {
            text.append(" - ").append(info.getLeaderZh());
        }
        if (!TextUtils.isEmpty(info.getProvince()) && !TextUtils.equals(info.getProvince(), info.getLeaderZh())) {
            text.append(" - ").append(info.getProvince());
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
