/*
 * Default IRemarkRender. For each map entry it adds a horizontal row with a key view ending in a
 * full-width colon and a value view, using the configured sizes and colours, then makes the
 * container visible. A null or empty map returns before touching the container, so its visibility
 * stays as it was.
 */
package com.lu.ashionweather.almanac.festival.render.remark;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * One horizontal row per remark: the key, then the value; no remarks keep the container hidden.
 */
public class RemarkRender implements IRemarkRender {
    private int keyTextSize = 14;
    private int valueTextSize = 14;
    /**
     * Null until a setter runs. A null colour leaves the TextView's default colour.
     */
    private Integer keyTextColor;
    private Integer valueTextColor;

    @Override
    public void setKeyTextSize(int sp) {
        keyTextSize = sp;
    }

    @Override
    public void setValueTextSize(int sp) {
        valueTextSize = sp;
    }

    @Override
    public void setKeyTextColor(int color) {
        keyTextColor = color;
    }

    @Override
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    @Override
    public void start(LinearLayout container, Map<String, String> remarks) {
        if (remarks == null || remarks.isEmpty()) {
            return;
        }
        // Rows follow the map's iteration order, so a LinkedHashMap keeps the stored order and a
        // HashMap may not.
        for (Map.Entry<String, String> entry : remarks.entrySet()) {
            LinearLayout row = new LinearLayout(container.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The key gets a full-width colon appended, so key 时间 shows as 时间：.
            row.addView(text(container, entry.getKey() + "：", keyTextSize, keyTextColor));
            row.addView(text(container, entry.getValue(), valueTextSize, valueTextColor));
            // start only adds rows. A container that already holds rows keeps them, so it should
            // be cleared before showing another map.
            container.addView(row);
        }
        container.setVisibility(View.VISIBLE);
    }

    private static TextView text(LinearLayout container, String text, int size, Integer color) {
        TextView textView = new TextView(container.getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (color != null) {
            textView.setTextColor(color);
        }
        return textView;
    }
}
