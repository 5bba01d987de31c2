/*
 * Builds, in code, a vertical block of three text lines and fills them from one
 * AlmanacModernChineseBean. Callers add getAlmanacItemParentView() to their own layout and may
 * call setData as often as needed to replace the texts.
 */
package com.lu.ashionweather.almanac.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletix.calendar.bean.AlmanacModernChineseBean;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.DeviceUtil;

/**
 * One section of the modern-language almanac page: title, the day's value and its meaning.
 */
public class AlmanacItemView {

    private final LinearLayout parentView;
    private final TextView titleView;
    private final TextView valueView;
    private final TextView explanationView;

    /**
     * parentView is created first because newText adds each TextView to it, so the call order
     * fixes the on-screen order: title, value, explanation. Padding is 16dp on three sides and 0
     * at the bottom, since each line already adds 6dp below itself.
     */
    public AlmanacItemView(Context context) {
        parentView = new LinearLayout(context);
        parentView.setOrientation(LinearLayout.VERTICAL);
        int padding = DeviceUtil.dip2px(context, 16);
        parentView.setPadding(padding, padding, padding, 0);
        titleView = newText(context, 20);
        valueView = newText(context, 16);
        explanationView = newText(context, 16);
        // Read-mode colour is applied once here; this class never applies it again on a later
        // read-mode change.
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, titleView, valueView, explanationView);
    }

    private TextView newText(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setPadding(0, 0, 0, DeviceUtil.dip2px(context, 6));
        parentView.addView(textView);
        return textView;
    }

    /**
     * A null bean throws NullPointerException.
     */
    public void setData(AlmanacModernChineseBean bean) {
        titleView.setText(bean.title);
        valueView.setText(bean.value);
        explanationView.setText(bean.explanation);
    }

    public View getAlmanacItemParentView() {
        return parentView;
    }
}
