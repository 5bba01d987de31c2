/*
 * Draws a vertical wheel five items high, with the current item centered between two split lines,
 * and moves it by drag. onTouchEvent adds the finger's travel to offset, turns each full item
 * height of it into a step through setCurrentItem, and on release rounds the remainder to the
 * nearest item. setCurrentItem clamps the index to the adapter and tells the change listeners,
 * while the scroll listeners hear when a touch starts and ends.
 */
package com.valletix.widget.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valletix.widget.wheelpicker.genview.WheelGeneralAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts: the current item sits in the middle between two split lines, a drag
 * moves the items and the wheel settles on the nearest one.
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    /**
     * Fixes the measured height at five items; onDraw also draws one extra item above and below so
     * the edges stay filled while offset shifts the texts.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelGeneralAdapter adapter = new WheelGeneralAdapter(null);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint splitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentItem;
    private int textColor = 0xffbbbbbb;
    private int selectColor = 0xff444444;
    /**
     * 40dp in pixels: at density 3 that is 120 px, which makes the wheel 600 px high.
     */
    private int itemHeight;
    private int padding;
    private float lastY;
    /**
     * Drag distance in pixels not yet taken as whole items; during a move it stays within one item
     * height either way, and it is reset to zero on release.
     */
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        splitPaint.setColor(0xffeeeeee);
    }

    /**
     * The current index is kept as it is here; invalidateWheel pulls it back inside new data.
     */
    public void setViewAdapter(WheelGeneralAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelGeneralAdapter getViewAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setTextColor(int textColor, int selectColor) {
        this.textColor = textColor;
        this.selectColor = selectColor;
        invalidate();
    }

    public void setSplit(int color, float height) {
        splitPaint.setColor(color);
        splitPaint.setStrokeWidth(height);
        invalidate();
    }

    /** Horizontal padding of the texts in pixels. */
    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no items it returns before clamping or redrawing, leaving currentItem unchanged.
        int count = adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners are called over a copy of the list, so one that adds or removes listeners
            // while being called doesn't disturb this loop; none are called when the clamped index
            // equals the current one.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    /** Redraws after the adapter's data changed, keeping the index inside the new data. */
    public void invalidateWheel(boolean clearCaches) {
        // Unlike setCurrentItem, this clamps without calling the change listeners: with 20 items
        // and index 25 the index becomes 19, and with no items it becomes 0.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by exactly five item heights; the width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * VISIBLE_ITEMS, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + padding;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so this shift puts the glyphs' vertical middle, not their baseline,
        // on the computed y.
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        // With five visible items i runs from -3 to 3; indices outside the adapter are skipped, so
        // the wheel shows blank slots before the first and after the last item.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            textPaint.setColor(i == 0 ? selectColor : textColor);
            canvas.drawText(adapter.getItemText(index), centerX, centerY + i * itemHeight + offset + baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, splitPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, splitPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops the parent from taking over the gesture, for example a scrolling container
                // claiming a vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // A finger moving down gives a positive offset and moves to earlier items: with
                // 120 px items and 250 px dragged, steps is 2, offset drops to 10, and the index
                // falls by two, clamped at 0.
                int steps = (int) (offset / itemHeight);
                if (steps != 0) {
                    offset -= steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Math.round settles on the nearer item: 70 px of 120 rounds to one step back,
                // while -50 px rounds to zero and keeps the item.
                int step = Math.round(offset / itemHeight);
                offset = 0;
                setCurrentItem(currentItem - step);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
