/*
 * Base for wheel pickers. Its constructor reads the subclass's attributes and then inflates the
 * subclass's layout into itself. Subclasses hand each WheelView and its items to setWheelListener,
 * which copies the shared colors and split settings onto that wheel and makes this picker its
 * change and scroll listener.
 */
package com.valletix.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valletix.widget.wheelpicker.genview.WheelGeneralAdapter;
import com.valletix.widget.wheelpicker.view.WheelView;

/**
 * Base of the wheel pickers: inflates the subclass's layout and joins its wheels to their texts
 * and to the change and scroll callbacks.
 */
public abstract class BaseWheelPick extends LinearLayout implements WheelView.OnWheelChangedListener, WheelView.OnWheelScrollListener {

    protected Context ctx;
    protected int textColor = 0xffbbbbbb;
    protected int selectColor = 0xff444444;
    protected int split = 0xffeeeeee;
    protected float splitHeight = 0.5f;

    public BaseWheelPick(Context context) {
        this(context, null);
    }

    public BaseWheelPick(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        // setAttrs runs inside the superclass constructor, before a subclass's own field
        // initializers, so a subclass field with an initializer is reset after setAttrs assigns
        // it.
        setAttrs(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this, true);
    }

    /** Gives the wheel its texts and listeners. */
    protected void setWheelListener(WheelView wheelView, Object[] data, boolean isCyclic) {
        // Integer arrays go through the subclass's convertData to become texts; any other array is
        // shown as it is.
        Object[] texts = data instanceof Integer[] ? convertData(wheelView, (Integer[]) data) : data;
        wheelView.setViewAdapter(new WheelGeneralAdapter(texts));
        wheelView.setTextColor(textColor, selectColor);
        wheelView.setSplit(split, splitHeight);
        // Each call adds this picker again, so calling it twice on one wheel delivers every change
        // and scroll event twice.
        wheelView.addChangingListener(this);
        wheelView.addScrollingListener(this);
    }

    protected abstract void setAttrs(Context context, AttributeSet attrs);

    protected abstract String[] convertData(WheelView wheelView, Integer[] data);

    protected abstract int getLayout();

    protected abstract int getItemHeight();

    protected abstract void setData(Object[] datas);
}
