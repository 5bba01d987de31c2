/*
 * Shows a list of strings as centered 24dp text rows. The row at selectedPosition is blue and the
 * rest are dark gray. setSelectedPosition redraws the list so the highlight moves.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

import java.util.List;

/** Rows of the pollutant pop-up list on the station map; the selected row is highlighted. */
public class PopUpAdapter extends BaseAdapter {
    private final List<String> list;
    /**
     * A value that matches no row, such as -1, leaves every row gray.
     */
    private int selectedPosition;
    private final Context context;

    public PopUpAdapter(List<String> list, int selectedPosition, Context context) {
        this.list = list;
        this.selectedPosition = selectedPosition;
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // A recycled TextView is reused, so every property is set again below. Otherwise a row
        // could keep the blue of the row it showed before.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(DeviceUtil.dip2px(context, 24));
        textView.setTextSize(14);
        textView.setText(list.get(position));
        textView.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.color_0099ff : R.color.color_454545));
        return textView;
    }
}
