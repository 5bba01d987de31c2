/*
 * Feeds a grid with one text cell per string in the given array, reusing recycled cells through a
 * holder kept in each view's tag.
 */
package com.lu.ashionweather.almanac;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;

/**
 *宜忌GridView
 */
public class QueryYiJiGridViewAdapter extends BaseAdapter {
    private String[] datas;
    private Context context;

    public QueryYiJiGridViewAdapter(Context context, String[] datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when the grid has no recycled view to offer; the holder
        // stored as the tag spares repeated findViewById lookups when a cell is reused.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.query_gridview_item,null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(datas != null && datas.length > 0){
            holder.name.setText(datas[position]);
            TextSizeManager.setTextSize_16_16_18_20(holder.name);
        }
        // The background is set on every bind, not only at inflation, so recycled cells also take
        // the current read-mode background.
        ReadModeUtils.setBackgroundResource(R.drawable.query_gridview_bg,holder.name);
        return convertView;
    }

    public class ViewHolder {
        TextView name;
    }
}
