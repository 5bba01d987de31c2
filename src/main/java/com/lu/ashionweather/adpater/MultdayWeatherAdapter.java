/*
 * RecyclerView adapter of one day's detail tiles, each built in code as a vertical, centred
 * LinearLayout holding a value TextView over a title TextView. Binding sets both texts and applies
 * the read-mode text colours. Then, for beans whose aqiValue is not -1, it recolours the value
 * with that AQI's band colour, so this last step overrides the read-mode colour.
 */
package com.lu.ashionweather.adpater;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.MultdayWeatherBean;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.List;

/** The detail tiles of one day (temperature, wind, humidity, ...): value over title; the AQI tile is coloured by its band. */
public class MultdayWeatherAdapter extends RecyclerView.Adapter<MultdayWeatherAdapter.Holder> {
    private final List<MultdayWeatherBean> list;

    public MultdayWeatherAdapter(List<MultdayWeatherBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams are set by hand because the row is not inflated against the
        // parent; full width fills the cell the layout manager gives.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is in pixels, not dp.
        layout.setPadding(0, 20, 0, 20);
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MultdayWeatherBean bean = list.get(position);
        holder.tvValue.setText(bean.value);
        holder.tvTitle.setText(bean.title);
        // Colours are reset on every bind, so a recycled holder that last showed an AQI tile gets
        // the plain colour back before the check below.
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, holder.tvValue);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, holder.tvTitle);
        // -1 marks a tile without AQI; e.g. a tile with aqiValue 120 shows its value in the colour
        // getViewBackG returns for 120.
        if (bean.aqiValue != -1) {
            holder.tvValue.setTextColor(AqiUtils.getViewBackG(bean.aqiValue));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvValue, tvTitle;

        /**
         * The two TextViews are created here and added to the row, sized 16 and 12 in sp; the
         * title colour set here is replaced on every bind by the read-mode colour.
         */
        Holder(View itemView) {
            super(itemView);
            LinearLayout layout = (LinearLayout) itemView;
            tvValue = new TextView(itemView.getContext());
            tvValue.setTextSize(16);
            tvValue.setGravity(Gravity.CENTER);
            tvTitle = new TextView(itemView.getContext());
            tvTitle.setTextSize(12);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_454545));
            layout.addView(tvValue);
            layout.addView(tvTitle);
        }
    }
}
