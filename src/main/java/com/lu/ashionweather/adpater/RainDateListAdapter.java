/*
 * Builds each row in code as a horizontal LinearLayout of three centered, weighted TextViews,
 * filled from a FortyWeatherBean: the formatted date, the low~high temperature in ℃, and the
 * weather text. The Holder constructor creates the columns through the adapter's addColumn.
 * Read-mode text color is applied on every bind.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.view.fortyWeather.FortyWeatherBean;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rain/snow days of the 40-day forecast, one row each: date with weekday, temperature range and
 * weather, in the 4:2:4 columns of the page's title row.
 */
public class RainDateListAdapter extends RecyclerView.Adapter<RainDateListAdapter.Holder> {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday 1 through Saturday
     * 7.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private final List<FortyWeatherBean> list;
    private final Context context;

    public RainDateListAdapter(List<FortyWeatherBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 48dp in pixels: a density of 3.0 gives a 144px row.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density)));
        return new Holder(row);
    }

    private TextView addColumn(LinearLayout row, float weight) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        // A width of 0 with a weight splits the row by weight; weights 4,2,4 give 40%, 20% and
        // 40%.
        row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return textView;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FortyWeatherBean bean = list.get(position);
        holder.tvDate.setText(formatDate(bean.getDate()));
        holder.tvTemperature.setText(bean.getLow() + "~" + bean.getHigh() + "℃");
        holder.tvWeather.setText(bean.getWeatherText());
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, holder.tvDate, holder.tvTemperature, holder.tvWeather);
    }

    /** "yyyy-MM-dd" becomes "MM月dd日 周X"; other text is shown as it is. */
    private static String formatDate(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            // Example: a date that falls on a Sunday gets DAY_OF_WEEK 1, so index 0, "周日".
            return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(parsed) + " " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            // A string that does not parse as yyyy-MM-dd is shown unchanged instead of failing the
            // bind.
            return date;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Not static, because its constructor calls the adapter's addColumn, which needs the adapter's
     * context.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView tvDate, tvTemperature, tvWeather;

        Holder(LinearLayout row) {
            super(row);
            tvDate = addColumn(row, 4);
            tvTemperature = addColumn(row, 2);
            tvWeather = addColumn(row, 4);
        }
    }
}
