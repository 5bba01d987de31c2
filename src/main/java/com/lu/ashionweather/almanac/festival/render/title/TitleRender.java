/*
 * Default ITitleRender. start writes the title using the stored sp size (18 by default) and the
 * colour if one was set, then makes the view visible.
 */
package com.lu.ashionweather.almanac.festival.render.title;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the title in the given size and colour; an empty title stays hidden.
 */
public class TitleRender implements ITitleRender {
    private int textSize = 18;
    /**
     * Null means start leaves the view's own colour.
     */
    private Integer textColor;

    @Override
    public void setTitleTextSize(int sp) {
        textSize = sp;
    }

    @Override
    public void setTitleTextColor(int color) {
        textColor = color;
        // The adapter may set the colour after start; it applies on the next start.
    }

    @Override
    public void start(TextView textView, String title) {
        // TextUtils.isEmpty treats null and "" alike. Hiding the view here keeps a reused view
        // from showing an old title.
        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        // Set visible explicitly so a view hidden by an earlier empty title shows again.
        textView.setVisibility(View.VISIBLE);
    }
}
