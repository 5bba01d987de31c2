/*
 * Reports itself as focused at all times, because TextView runs its marquee only for a focused or
 * selected view, so the text keeps scrolling while other views hold focus.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that scrolls its text (marquee) without having the focus.
 */
public class CustomMarqueeTextView extends AppCompatTextView {

    public CustomMarqueeTextView(Context context) {
        super(context);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
