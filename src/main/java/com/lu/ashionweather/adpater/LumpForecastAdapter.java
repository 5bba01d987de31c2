/*
 * Adapter of daily AQI blocks built without a layout file: each cell is a centred white TextView
 * with the date, the day's average AQI and its word, on the background colour AqiUtils gives for
 * that value. update copies in a new day list, or none for null, and refreshes.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.utils.AqiUtils;

import java.util.ArrayList;
import java.util.List;

/** Daily AQI blocks: date, average AQI and its word, on the band colour. */
public class LumpForecastAdapter extends BaseAdapter {
    private final Context context;
    private final List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> data = new ArrayList<>();

    public LumpForecastAdapter(Context context) {
        this.context = context;
    }

    public void update(List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled TextView is reused; the style is set again on every call, so a new and a
        // reused cell look the same.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // Padding is in pixels, not dp.
        textView.setPadding(0, 16, 0, 16);
        CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX bean = data.get(position);
        // The average is cut to an int before the word and colour are looked up.
        int aqi = (int) bean.getAvg();
        // e.g. date D and average 86 give two lines: "D", then "86 " followed by the word AqiUtils
        // returns for 86.
        textView.setText(bean.getDate() + "\n" + aqi + " " + AqiUtils.getAqiString(context, aqi));
        textView.setBackgroundColor(AqiUtils.getViewBackG(aqi));
        return textView;
    }
}
