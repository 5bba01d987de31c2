/*
 * Binds one ranking row. The constructor finds the row's views and sizes the text and the AQI
 * badge from the global text-size setting. setData then fills city, province and rank from an
 * order entity, and shows either the maximum temperature or a coloured AQI badge, depending on the
 * show type fixed at construction. Read-mode colours are applied on every bind, and after them the
 * background switches to a highlight resource when the entity is marked selected.
 */
package com.lu.ashionweather.adpater.weatherrelate;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.WeatherRelateOrderEntity;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * 排行榜item样式
 */
public class OrderItemSyle extends BaseVHStyle {


    /**
     * Holds the item from the latest setData call and is replaced on each bind.
     */
    WeatherRelateOrderEntity entity;
    /**
     * Compared against "TEMPERATURE_ORDER"; any other value, including null, makes the row show
     * the AQI badge instead.
     */
    private String showType;                //显示排行类型
    private TextView province;
    private TextView city;
    private TextView temp;
    private TextView aqiView;
    private View bgView;
    private View line;
    private TextView orderNum;

    public OrderItemSyle(ViewGroup parent, String showType) {
        super(parent, R.layout.item_weater_relater_order);


        this.showType = showType;
        bgView = (View) findView(R.id.rl_bg);
        line = (View) findView(R.id.line);
        city = (TextView) findView(R.id.tv_city);
        province = (TextView) findView(R.id.tv_province);
        temp = (TextView) findView(R.id.tv_temp);
        aqiView = (TextView) findView(R.id.tv_aqi);
        orderNum = (TextView) findView(R.id.tv_order_num);

        TextView[] tvs = {orderNum, city, temp};
        // These 32dp by 18dp defaults keep the badge sized when the switch matches no case.
        int aqiWidth = (int) parent.getContext().getResources().getDimension(R.dimen.weather_order_width_32dp);
        int aqiHeight = (int) parent.getContext().getResources().getDimension(R.dimen.weather_order_height_18dp);
        // Each step up adds two units to every text size and enlarges the badge; for example,
        // LARGE gives 18, 15 and 14 with a 34 by 19 badge, while SMALL and MIDDLE share the
        // smallest set.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_16(tvs);
                TextSizeUtils.setTextSize_13(province);
                TextSizeUtils.setTextSize_12(aqiView);
                aqiWidth = (int) parent.getContext().getResources().getDimension(R.dimen.weather_order_width_32dp);
                aqiHeight = (int) parent.getContext().getResources().getDimension(R.dimen.weather_order_height_18dp);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_18(tvs);
                TextSizeUtils.setTextSize_15(province);
                TextSizeUtils.setTextSize_14(aqiView);
                aqiWidth = (int) parent.getContext().getResources().getDimension(R.dimen.weather_order_width_34dp);
                aqiHeight = (int) parent.getContext().getResources().getDimension(R.dimen.weather_order_height_19dp);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(tvs);
                TextSizeUtils.setTextSize_17(province);
                TextSizeUtils.setTextSize_16(aqiView);
                aqiWidth = (int) parent.getContext().getResources().getDimension(R.dimen.weather_order_width_36dp);
                aqiHeight = (int) parent.getContext().getResources().getDimension(R.dimen.weather_order_height_20dp);
                break;
        }
        // The existing layout params are edited in place, then set again so the view requests a
        // new layout with the badge size.
        ViewGroup.LayoutParams lp = aqiView.getLayoutParams();
        lp.height = aqiHeight;
        lp.width = aqiWidth;
        aqiView.setLayoutParams(lp);
    }

    @Override
    public void setData(ItemType t) {
        entity = (WeatherRelateOrderEntity) t;
        city.setText(entity.getCityName());
        province.setText(entity.getProvince());
        // The int is turned into a String because TextView.setText(int) would treat the number as
        // a resource id.
        orderNum.setText(entity.getPosition() + "");

        if ("TEMPERATURE_ORDER".equals(showType)) {
            temp.setText(entity.getMaxtTemp() + "℃");
            temp.setVisibility(View.VISIBLE);
        } else {
            // The AQI string is parsed as a double and truncated, so "57.8" becomes 57 before
            // AqiUtils picks a colour; a non-numeric string throws NumberFormatException.
            int backColor = AqiUtils.getViewBackG((int) Double.parseDouble(entity.getAqi()));
            GradientDrawable gd = (GradientDrawable) aqiView.getBackground();
            // mutate() gives this view its own drawable state, so setting the colour does not
            // recolour other badges that share the same background.
            gd.mutate();
            gd.setColor(backColor);
            aqiView.setText(entity.getAqi());
            aqiView.setVisibility(View.VISIBLE);
        }

        // Normal colours are reapplied on every bind, so a recycled row that was highlighted
        // returns to the plain background before the selection check runs.
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3, bgView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, city, temp, orderNum);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99_80, province);


        // The select flag is set by the ranking request when the entry's city name matches the
        // current leader name.
        if (entity.isSelect()) {
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_f2_63_c8, bgView);
        }
    }
}
