package com.lu.figerflyads.view.roll;

import java.util.List;

/**
 * The texts a VerticalRollingTextView rolls through, from a list of items.
 */
public abstract class DataSetAdapter<T> {
    private final List<T> data;

    public DataSetAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract CharSequence text(T item);

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public CharSequence getText(int position) {
        return text(data.get(position));
    }
}
