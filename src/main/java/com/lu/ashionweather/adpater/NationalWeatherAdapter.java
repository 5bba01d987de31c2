/*
 * Shows a list of beans as text rows and picks the row style from the bean's type. Content tiles
 * get a centered, rounded, fixed-height look and a click that opens the tile's web URL. Every
 * other type gets a plain padded heading row. The constructor walks the list once to fill the
 * static nationalMap with each tile's place within its run of tiles, and each new adapter replaces
 * that map.
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.NationalWeatherBean;
import com.lu.recommendapp.utils.LoadBanderAd;
import com.lu.utils.DeviceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The national-weather grid: type -1 rows are section titles, -3 rows spacers and type 0 rows the
 * page tiles, which open their NMC page in the web page. nationalMap gives each tile's column in
 * its section, for the item decoration.
 */
public class NationalWeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int CONTENT_ITEM_TYPE = 0;
    public static HashMap<Integer, Integer> nationalMap;

    private final List<NationalWeatherBean> list;
    private final Activity activity;

    public NationalWeatherAdapter(List<NationalWeatherBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        nationalMap = new HashMap<>();
        int column = 0;
        // Any non-tile row restarts the count. Example: types -1,0,0,0,-3,-1,0,0 map positions
        // 1,2,3 to columns 0,1,2 and positions 6,7 to 0,1. Non-tile positions get no entry.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == CONTENT_ITEM_TYPE) {
                nationalMap.put(i, column++);
            } else {
                column = 0;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == CONTENT_ITEM_TYPE) {
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.color_454545));
            textView.setBackgroundResource(R.drawable.bg_corner_8_f5f5f5);
            return new ItemContentViewHolder(textView);
        }
        // Non-tile rows get larger text, 15dp side padding and half that above and below.
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(activity, R.color.color_454545));
        int padding = DeviceUtil.dip2px(activity, 15);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        // Non-tile rows use a bare holder; onBindViewHolder tells them apart from tiles by the
        // ItemContentViewHolder class.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NationalWeatherBean bean = list.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(bean.getContent());
        if (holder instanceof ItemContentViewHolder) {
            // The cast holds because onCreateViewHolder gave every row RecyclerView.LayoutParams,
            // which are margin params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            // Large-frame tiles are 80dp tall and others 56dp, each with 8dp above.
            params.height = DeviceUtil.dip2px(activity, bean.getLargeFrame() == 1 ? 80 : 56);
            params.topMargin = DeviceUtil.dip2px(activity, 8);
            textView.setLayoutParams(params);
            // The listener is set again on each bind, so a recycled tile opens the bean it now
            // shows. Line breaks are removed from the tile text before it is passed along with the
            // URL.
            textView.setOnClickListener(v ->
                    LoadBanderAd.startWebActivity(activity, bean.getWebUrl(), bean.getContent().replace("\n", ""), null));
        }
    }

    public static class ItemContentViewHolder extends RecyclerView.ViewHolder {
        public ItemContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
