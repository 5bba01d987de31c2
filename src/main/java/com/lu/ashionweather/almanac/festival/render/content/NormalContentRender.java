/*
 * Builds a new TextView for one paragraph. It uses the current sp size (16 unless changed), 1.2
 * line spacing and the read-mode text colour.
 */
package com.lu.ashionweather.almanac.festival.render.content;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lu.readmode.ReadModeResource;

/**
 * Makes the view of one paragraph of a card.
 */
public class NormalContentRender {
    private int textSize = 16;

    /**
     * Affects only views made by later start calls.
     */
    public void setTextSize(int sp) {
        textSize = sp;
    }

    public View start(Context context, String content) {
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setLineSpacing(0, 1.2f);
        textView.setTextColor(context.getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
        return textView;
    }
}
