/*
 * Holds a list view's rows in one mutable list and wraps each edit so the view is told of it.
 * setNotifyOnChange(false) lets several edits pass silently until the next notifyDataSetChanged,
 * which refreshes the view and turns notifying back on.
 */
package com.lu.news.adapter.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A BaseAdapter over a list of T, with ArrayAdapter-like editing and notify control. */
public abstract class KBaseAdapter<T> extends BaseAdapter {
    protected List<T> mObjects = new ArrayList<>();
    private boolean notifyOnChange = true;

    /**
     * Returns the live list, not a copy, so edits made through it do not notify the view.
     */
    public List<T> getObjects() {
        return mObjects;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    private void changed() {
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void add(T object) {
        mObjects.add(object);
        changed();
    }

    public void addAll(Collection<? extends T> objects) {
        if (objects != null) {
            mObjects.addAll(objects);
        }
        changed();
    }

    public void remove(int position) {
        if (position >= 0 && position < mObjects.size()) {
            mObjects.remove(position);
        }
        // Notifies even when the position was out of range and nothing was removed.
        changed();
    }

    public void clear() {
        mObjects.clear();
        changed();
    }

    public int getPosition(T object) {
        return mObjects.indexOf(object);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }
}
