/*
 * Static helpers that size the moon-phase views and fill the small day tags next to the moonrise
 * and moonset times.
 */
package com.lu.ashionweather.phase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lu.ashionweather.R;

/** Helpers for the moonrise/moonset day tags ("昨"/"明") of the moon-phase rows. */
public class PhaseUtils {

    /** Tag 0: same day, the tag is hidden; 1: the day before; any other value: the day after. */
    public static void setPhaseTimeTag(int tag, TextView textView) {
        if (textView == null) {
            return;
        }
        if (tag == 0) {
            // INVISIBLE rather than GONE keeps the tag's space, so same-day and other-day rows
            // stay aligned.
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(tag == 1 ? R.string.phase_tag_yesterday : R.string.phase_tag_tomorrow);
    }

    public static void setPhaseViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        // Only existing layout params are changed; a view that has none is left as it is.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            // Setting the params again makes the view lay itself out with the new size.
            view.setLayoutParams(layoutParams);
        }
    }
}
