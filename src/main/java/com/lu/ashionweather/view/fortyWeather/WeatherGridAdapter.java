/*
 * Turns each list entry into a calendar cell, reusing a recycled cell only when it is already a
 * WeatherCalendarItemView and refreshing it through update every time.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lu.utils.DeviceUtil;

import java.util.List;

/** The cells of the 40-day calendar: one WeatherCalendarItemView a day, blanks included. */
public class WeatherGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<FortyWeatherBean> list;

    public WeatherGridAdapter(Context context, List<FortyWeatherBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherCalendarItemView itemView;
        // A recycled view of any other type is dropped and a new cell is built.
        if (convertView instanceof WeatherCalendarItemView) {
            itemView = (WeatherCalendarItemView) convertView;
        } else {
            itemView = new WeatherCalendarItemView(context);
            // Grid children need AbsListView params, and every cell has a fixed height of 112 dp,
            // converted to pixels for this screen.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(context, 112)));
        }
        // This runs for reused cells too, so no cell keeps the previous day's content.
        itemView.update(list.get(position));
        return itemView;
    }
}
