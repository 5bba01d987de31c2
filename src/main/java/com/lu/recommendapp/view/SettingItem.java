/*
 * Builds a settings row in code rather than from a layout: a horizontal, vertically centred,
 * clickable LinearLayout holding a left TextView, a right TextView and an arrow ImageView. When
 * inflated from XML it fills them from the SettingItem styleable attributes; callers reach the
 * three children through the getters to change text or visibility at run time.
 */
package com.lu.recommendapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;

/**
 * One row of a settings list: a title on the left, an optional value on the right and an arrow.
 * Attributes: leftText, rightText, showArrow (styleable SettingItem).
 */
public class SettingItem extends LinearLayout {
    private final TextView tv_left;
    private final TextView tv_right;
    private final ImageView iv_right;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels for this screen's density, e.g. 32 px at density 2.0, used on
        // all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        tv_left = new TextView(context);
        tv_left.setTextSize(16);
        // Width 0 with weight 1 makes the left text take whatever space the right text and arrow
        // leave, pushing them to the end.
        addView(tv_left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tv_right = new TextView(context);
        tv_right.setTextSize(14);
        addView(tv_right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iv_right = new ImageView(context);
        iv_right.setImageResource(R.drawable.setting_item_arrow);
        addView(iv_right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // attrs is null when built through the one-argument constructor, which leaves both texts
        // empty and the arrow shown.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
            tv_left.setText(a.getString(R.styleable.SettingItem_si_leftText));
            tv_right.setText(a.getString(R.styleable.SettingItem_si_rightText));
            // The arrow shows unless si_showArrow is set false; GONE also frees its width.
            iv_right.setVisibility(a.getBoolean(R.styleable.SettingItem_si_showArrow, true) ? VISIBLE : GONE);
            // The TypedArray goes back to the system pool here and must not be read afterwards.
            a.recycle();
        }
    }

    public TextView getTv_left() {
        return tv_left;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public View getItemView() {
        return this;
    }
}
