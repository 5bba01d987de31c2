/*
 * Holds twelve public static ids that views read when they style themselves. chanceColor
 * recomputes all of them from ReadModeManager.readModeType through pick. The static block runs it
 * once when the class loads. After the read mode changes, chanceColor must be called again and the
 * views restyled, or they keep the old mode's ids.
 */
package com.lu.news;

import com.lu.readmode.ReadModeManager;

/**
 * Resource ids of news views for the current read mode, reassigned by chanceColor(). As in
 * ReadModeResource, the two-letter groups of a name give the colour by day, at night and in
 * eye-care mode: BACKGROUND_ee_8a_c1 is color_eeeeee, color_8a8a8a, color_c1d0a6.
 */
public class NewsLibReadModeResource {
    public static int BACKGROUND_33_8a_c1;
    public static int BACKGROUND_dd_8a_c1;
    public static int BACKGROUND_e8_3e_c1;
    public static int BACKGROUND_ee_3e_c1;
    public static int BACKGROUND_ee_58_c1;
    public static int BACKGROUND_ee_8a_c1;
    public static int BACKGROUND_f0_00_d3;
    public static int BACKGROUND_f0_12_d3;
    public static int BACKGROUND_f4_8a_c1;
    public static int NEWS_DETAIL_BACKGROUND;
    public static int TEXT_COLOR_ff_e0_32;
    public static int ICON_DOWNLOAD;

    static {
        chanceColor();
    }

    /**
     * E.g. in NIGHT mode BACKGROUND_e8_3e_c1 becomes color_3e3e3e and NEWS_DETAIL_BACKGROUND
     * becomes color_121212. In PRODUCT mode each id takes its third argument.
     */
    public static void chanceColor() {
        BACKGROUND_33_8a_c1 = pick(R.color.color_333333, R.color.color_8a8a8a, R.color.color_c1d0a6);
        BACKGROUND_dd_8a_c1 = pick(R.color.color_dddddd, R.color.color_8a8a8a, R.color.color_c1d0a6);
        BACKGROUND_e8_3e_c1 = pick(R.color.color_e8e8e8, R.color.color_3e3e3e, R.color.color_c1d0a6);
        BACKGROUND_ee_3e_c1 = pick(R.color.color_eeeeee, R.color.color_3e3e3e, R.color.color_c1d0a6);
        BACKGROUND_ee_58_c1 = pick(R.color.color_eeeeee, R.color.color_585858, R.color.color_c1d0a6);
        BACKGROUND_ee_8a_c1 = pick(R.color.color_eeeeee, R.color.color_8a8a8a, R.color.color_c1d0a6);
        BACKGROUND_f0_00_d3 = pick(R.color.color_f0f0f0, R.color.color_000000, R.color.color_d3e4d3);
        BACKGROUND_f0_12_d3 = pick(R.color.color_f0f0f0, R.color.color_121212, R.color.color_d3e4d3);
        BACKGROUND_f4_8a_c1 = pick(R.color.color_f4f5f6, R.color.color_8a8a8a, R.color.color_c1d0a6);
        NEWS_DETAIL_BACKGROUND = pick(R.color.color_ffffff, R.color.color_121212, R.color.color_d3e4d3);
        TEXT_COLOR_ff_e0_32 = pick(R.color.color_333333, R.color.color_e0e0e0, R.color.color_323a24); // by day: dark on the white title bar
        // The download icon is the white one by day and at night; the blark one is used only in
        // PRODUCT mode.
        ICON_DOWNLOAD = pick(R.drawable.pic_download_logo_white, R.drawable.pic_download_logo_white, R.drawable.pic_download_logo_blark);
    }

    private static int pick(int day, int night, int product) {
        // With no mode set yet, every id takes its day value.
        if (ReadModeManager.readModeType == null) {
            return day;
        }
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                return night;
            case PRODUCT:
                return product;
            // Any other mode value also falls back to the day id.
            default:
                return day;
        }
    }
}
