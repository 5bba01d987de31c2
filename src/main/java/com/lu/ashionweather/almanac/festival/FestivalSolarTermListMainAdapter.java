/*
 * RecyclerView adapter over a caller-owned list of FestivalDataBean. Each row shows the festival
 * name, a date line built from its CalendarDateBean, and the time until that day. Rows use the
 * read-mode text colour and the app's text-size steps. Clicks go to an optional
 * OnClickItemListener together with the row's current position.
 */
package com.lu.ashionweather.almanac.festival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletix.calendar.bean.FestivalDataBean;
import com.lu.ashionweather.R;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;

import java.util.List;

/**
 * The coming festivals and solar terms under the calendar: name, date and how far away it is.
 */
public class FestivalSolarTermListMainAdapter extends RecyclerView.Adapter<FestivalSolarTermListMainAdapter.ViewHolder> {

    public interface OnClickItemListener {
        void onClickItem(View view, int position);
    }

    private final Context context;
    /**
     * Held, not copied. After changing the list, the caller must notify the adapter.
     */
    private final List<FestivalDataBean> list;
    private OnClickItemListener onClickItemListener;

    public FestivalSolarTermListMainAdapter(Context context, List<FestivalDataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_festival_solar_term_main, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FestivalDataBean bean = list.get(position);
        holder.tvName.setText(bean.getFestivalName());
        // The date line is month, 月, day, 日, a space, then the week text. For example, month 2 and
        // day 10 give "2月10日 " followed by the week.
        holder.tvDate.setText(bean.getCalendarDateBean().getMonth() + "月" + bean.getCalendarDateBean().getDay() + "日 "
                + bean.getCalendarDateBean().getWeek());
        String days = bean.getCalendarDateBean().getTimeDifferenceString();
        // An empty difference string means the day is today, which is shown as label_today. The
        // string must not be null, or length() throws.
        holder.tvDays.setText(days.length() == 0 ? context.getString(R.string.label_today) : days);
        // Colour and size are applied again on every bind, so recycled rows pick up read-mode or
        // text-size changes.
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, holder.tvName, holder.tvDate, holder.tvDays);
        TextSizeManager.setTextSize_16_16_18_20(holder.tvName, holder.tvDate, holder.tvDays);
        // A new listener is set on each bind. It reads getAdapterPosition at click time, which can
        // be NO_POSITION (-1) if the row was just removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClickItem(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the three text views so binding does not search the row each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDate;
        TextView tvDays;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_festival_name);
            tvDate = itemView.findViewById(R.id.tv_festival_date);
            tvDays = itemView.findViewById(R.id.tv_festival_days);
        }
    }
}
