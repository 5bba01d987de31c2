/*
 * Base RecyclerView holder that inflates its row layout into the parent without attaching it, as
 * RecyclerView requires, and leaves binding to setData.
 */
package com.lu.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.view.practicalRecyclerview.ItemType;

/** A list row built from a layout; subclasses bind one item in setData. */
public abstract class BaseVHStyle extends RecyclerView.ViewHolder {

    public BaseVHStyle(ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }

    public abstract void setData(ItemType data);
}
