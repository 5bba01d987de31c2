/*
 * Grid adapter over a list of AppEntity items: each cell, reused when the grid passes one back,
 * shows the name getName returns for this context and the icon Glide loads from the entity's icon
 * URL. The list is stored as given, so later changes to it show after notifyDataSetChanged.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lu.ashionweather.R;
import com.lu.figerflyads.bean.apprecommend.AppEntity;

import java.util.List;

/** The grid of MoreAppAct: an icon and a name per recommended app. */
public class AppGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppEntity> datas;

    public AppGridViewAdapter(Context context, List<AppEntity> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached for it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public AppEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_tool, parent, false);
        }
        AppEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(entity.getName(context));
        // Glide.with(context) ties the load to that context; a reused cell starts a new load into
        // the same ImageView, which replaces the earlier one.
        Glide.with(context).load(entity.getIconUrl()).into((ImageView) convertView.findViewById(R.id.iv_app_icon));
        return convertView;
    }
}
