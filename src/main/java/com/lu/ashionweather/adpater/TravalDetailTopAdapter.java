/*
 * Shows comparison rows, each a 44dp LinearLayout of three equal-width centered columns: a title
 * taken from TITLES by the bean's type, then the departure and arrival values. compareResult picks
 * which value is drawn red. Read-mode text color is applied after that on every bind.
 */
package com.lu.ashionweather.adpater;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.bean.TravalTempCompareBean;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.List;

/**
 * The comparison rows at the top of the trip detail page: what is compared (by row type 1-4:
 * temperature, air quality, humidity, UV), then the departure and arrival values.
 */
public class TravalDetailTopAdapter extends RecyclerView.Adapter<TravalDetailTopAdapter.Holder> {
    /**
     * Index 0 is empty, so type 1 maps straight to the first title.
     */
    private static final String[] TITLES = {"", "温度", "空气质量", "湿度", "紫外线"};
    private final List<TravalTempCompareBean> list;

    public TravalDetailTopAdapter(List<TravalTempCompareBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * parent.getResources().getDisplayMetrics().density)));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TravalTempCompareBean bean = list.get(position);
        // Types outside 1 to 4, such as 0 or 5, show an empty title instead of reading past the
        // array.
        holder.tvTitle.setText(bean.type > 0 && bean.type < TITLES.length ? TITLES[bean.type] : "");
        holder.tvDepart.setText(bean.departValue);
        holder.tvArrived.setText(bean.arrivedValue);
        // compareResult 1 makes the departure value red and 2 makes the arrival value red;
        // anything else leaves both dark gray. Both colors are set on each bind, so a recycled row
        // loses an old red.
        holder.tvDepart.setTextColor(bean.compareResult == 1 ? Color.RED : Color.DKGRAY);
        holder.tvArrived.setTextColor(bean.compareResult == 2 ? Color.RED : Color.DKGRAY);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, holder.tvTitle, holder.tvDepart, holder.tvArrived);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Static, because column takes its context from the row rather than from the adapter.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle, tvDepart, tvArrived;

        Holder(LinearLayout row) {
            super(row);
            tvTitle = column(row);
            tvDepart = column(row);
            tvArrived = column(row);
        }

        private static TextView column(LinearLayout row) {
            TextView textView = new TextView(row.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            // Equal weights of 1 give each column a third of the row.
            row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return textView;
        }
    }
}
