/*
 * Shows one row per date comparing the weather at a departure place and an arrival place. The list
 * given to the constructor is kept by reference, not copied, and a null list counts as empty.
 * Binding parses each bean's date string with DateUtils and shows it as month-day followed by the
 * weekday. Each temperature text gets its weather icon as a 20 dp left compound drawable. Text
 * sizes and colour come from the global text-size and read-mode settings, and they are applied
 * once in the holder constructor rather than on each bind.
 */
package com.lu.ashionweather.adpater;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.TravalTempWeatherCompareBean;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.Date;
import java.util.List;

public class TravalDetailWeatherCompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TravalTempWeatherCompareBean> travalTempWeatherCompareBeanList = null;

    public TravalDetailWeatherCompareAdapter(List<TravalTempWeatherCompareBean> travalTempWeatherCompareBeanList) {
        this.travalTempWeatherCompareBeanList = travalTempWeatherCompareBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traval_weather_compare, parent, false);
        return new WeatherCompareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder only ever creates WeatherCompareViewHolder.
        WeatherCompareViewHolder vh = (WeatherCompareViewHolder) holder;
        TravalTempWeatherCompareBean travalTempWeatherCompareBean = travalTempWeatherCompareBeanList.get(position);

        Date date = DateUtils.parseDateYYYYMMdd(travalTempWeatherCompareBean.date);
        String sDate = DateUtils.formatDateMMDD(date);
        // The boolean passed says whether the device runs API level 11 (Honeycomb) or later.
        String weakString = DateUtils.getWeekday(date, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
        vh.tvDate.setText(sDate + weakString);

        // The bean's resource field must be a valid drawable id, or Resources throws
        // NotFoundException.
        Drawable drawableDepart = MyApplication.getContextObject().getResources().getDrawable(travalTempWeatherCompareBean.departWeatherResource);
        int size = DeviceUtil.dip2px(20);
        // setCompoundDrawables draws the drawable using its own bounds, so without this call the
        // icon would have zero size. Both icons use the same square of 20 dp converted to pixels.
        drawableDepart.setBounds(0, 0, size, size);
        vh.tvTempDepart.setCompoundDrawables(drawableDepart, null, null, null);
        vh.tvTempDepart.setText(travalTempWeatherCompareBean.departTemp);

        Drawable drawableArrived= MyApplication.getContextObject().getResources().getDrawable(travalTempWeatherCompareBean.arrivedWeatherResource);
        drawableArrived.setBounds(0, 0, size, size);
        vh.tvTempArrived.setCompoundDrawables(drawableArrived, null, null, null);
        vh.tvTempArrived.setText(travalTempWeatherCompareBean.arrivedTemp);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return null == travalTempWeatherCompareBeanList ? 0 : travalTempWeatherCompareBeanList.size();
    }


    static class WeatherCompareViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvDate;
        private final TextView tvTempDepart;
        private final TextView tvTempArrived;

        public WeatherCompareViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date_itemTraval);
            tvTempDepart = itemView.findViewById(R.id.tv_temp_depart_itemTraval);
            tvTempArrived = itemView.findViewById(R.id.tv_temp_arrived_itemTraval);


            // Applied once when the holder is created, so a later change to textSizeType only
            // affects holders created afterwards. A type with no case keeps the sizes from the
            // layout.
            switch (TextSizeManager.textSizeType) {
                case SMALL:
                case MIDDLE:
                    TextSizeUtils.setTextSize_14(tvDate, tvTempDepart, tvTempArrived);
                    break;
                case LARGE:
                    TextSizeUtils.setTextSize_15(tvDate, tvTempDepart, tvTempArrived);
                    break;
                case MAX:
                    TextSizeUtils.setTextSize_17(tvDate);
                    TextSizeUtils.setTextSize_19(tvTempDepart, tvTempArrived);
                    break;
            }

            // The read-mode colour is also fixed at creation, for all three texts.
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvDate, tvTempDepart, tvTempArrived);

        }
    }


}
