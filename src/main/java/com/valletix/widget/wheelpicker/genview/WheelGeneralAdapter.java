/*
 * Holds a wheel's items and turns each into display text; a null array counts as empty, and an
 * index outside the items yields "" instead of throwing.
 */
package com.valletix.widget.wheelpicker.genview;

/**
 * The texts of a wheel's items.
 */
public class WheelGeneralAdapter {
    private Object[] data = new Object[0];

    public WheelGeneralAdapter(Object[] data) {
        setData(data);
    }

    public void setData(Object[] data) {
        this.data = data == null ? new Object[0] : data;
    }

    public int getItemsCount() {
        return data.length;
    }

    public String getItemText(int index) {
        // String.valueOf renders a null element as "null".
        return index >= 0 && index < data.length ? String.valueOf(data[index]) : "";
    }
}
