/*
 * Adapter that gives every item, whatever its view type, an OrderItemSyle holder built with the
 * showType fixed at construction. One adapter instance therefore shows a single ranking kind.
 */
package com.lu.ashionweather.adpater.weatherrelate;

import android.view.ViewGroup;

import com.lu.news.adapter.BaseVHStyle;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

/** The temperature or air-quality ranking list: one OrderItemSyle row a city. */
public class WeatherRelateOrderAdapter extends AbstractAdapter<ItemType, BaseVHStyle> {
    /**
     * Passed unchanged to every holder this adapter creates.
     */
    private final String showType;

    public WeatherRelateOrderAdapter(String showType) {
        this.showType = showType;
    }

    @Override
    protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderItemSyle(parent, showType);
    }

    @Override
    protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
        holder.setData(get(position));
    }
}
