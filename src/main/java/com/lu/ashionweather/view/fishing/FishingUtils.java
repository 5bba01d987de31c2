/*
 * Picks one of four colours by index band and changes only the alpha byte for the faded and ring
 * variants, while the city check accepts any non-empty name.
 */
package com.lu.ashionweather.view.fishing;

import android.graphics.Color;
import android.text.TextUtils;

/** Colours of the fishing index and the fishing-ground city check. */
public class FishingUtils {
    /** Index bands: 80 and above very good, 60 good, 40 fair, below 40 poor. */
    private static final int[] BAND_COLORS = {Color.rgb(0x4C, 0xAF, 0x50), Color.rgb(0x21, 0x96, 0xF3),
            Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0xF4, 0x43, 0x36)};

    /**
     * Bands are tested from the top, so each threshold is inclusive: 80 gives 0, 79 gives 1, and
     * 39 or any negative value gives 3.
     */
    private static int band(int value) {
        if (value >= 80) {
            return 0;
        } else if (value >= 60) {
            return 1;
        } else if (value >= 40) {
            return 2;
        }
        return 3;
    }

    /** The colour of the index value; vague gives it at 60% opacity. */
    public static int getColor(int value, boolean vague) {
        int color = BAND_COLORS[band(value)];
        // The RGB bytes are kept and the alpha byte becomes 0x99, which is 153 of 255.
        return vague ? (color & 0x00FFFFFF) | 0x99000000 : color;
    }

    /** The ring background: the index colour at 20% (vague: 10%) opacity. */
    public static int getBgColor(int value, boolean vague) {
        // 0x33 is 51 of 255 and 0x1A is 26.
        return (BAND_COLORS[band(value)] & 0x00FFFFFF) | (vague ? 0x1A000000 : 0x33000000);
    }

    /**
     * Whether the fishing-ground site has a page for this leader city. Its pages are addressed by
     * the city's pinyin, so any named city of the city database has one.
     */
    public static boolean containsFishingPlace(String leaderZh) {
        // Null and the empty string give false, and any other text gives true.
        return !TextUtils.isEmpty(leaderZh);
    }
}
