/*
 * Holds the resource ids that shared views use for the current read mode. chanceColor fills every
 * static field by passing a day, a night and a product id to pick, which chooses one by
 * ReadModeManager.readModeType. updateResource first reloads that type from the saved setting. The
 * fields hold ids, not colour values or drawables, so views must resolve them through resources.
 * Views must also read them again after a mode change, because a copy taken earlier keeps the old
 * id. The static block fills the fields on first use of the class, for whatever type is current
 * then.
 */
package com.lu.readmode;

import android.content.Context;

import com.lu.ashionweather.R;

/**
 * Resource ids of the shared views for the current read mode, in static fields that
 * updateResource() reassigns. The two-letter groups in a name give the colour per mode, in the
 * order DAY, NIGHT, PRODUCT: BACKGROUND_f4_00_c1 is color_f4f5f6 by day, color_000000 at night and
 * color_c1d0a6 in eye-care mode.
 */
public class ReadModeResource {

    /**
     * Text colour ids, all from R.color. For example, READ_MODE_TEXT_COLOR_66 is color_666666 by
     * day, color_8d8d93 at night and color_323a24 in product mode, the same product colour as
     * READ_MODE_TEXT_COLOR.
     */
    public static int READ_MODE_TEXT_COLOR;
    public static int READ_MODE_TEXT_COLOR_66;
    public static int READ_MODE_TEXT_COLOR_99;
    public static int READ_MODE_TEXT_COLOR_AA;
    public static int READ_MODE_TEXT_COLOR_99_80;
    public static int READ_MODE_TEXT_COLOR_33_80;
    public static int READ_MODE_TEXT_COLOR_33_99;
    public static int READ_MODE_TEXT_COLOR_33_cc;
    public static int READ_MODE_TEXT_COLOR_BLUE;
    public static int READ_MODE_TEXT_COLOR_BLUE_80;
    public static int READ_MODE_TEXT_COLOR_PRESS;
    public static int READ_MODE_TEXT_COLOR_66_PRESS;
    public static int TEXT_COLOR_33_ff_32;
    public static int TEXT_COLOR_33_e0_32;
    public static int TEXT_COLOR_66_e0_32;
    public static int TEXT_COLOR_66_ff_32;
    public static int TEXT_COLOR_80_ff_32;
    public static int TEXT_COLOR_50_ff_32;
    public static int TEXT_COLOR_55_ff_35;
    public static int TEXT_COLOR_99_e0_32;
    public static int TEXT_COLOR_aa_ff_32;
    public static int TEXT_COLOR_c4_ff_32;
    public static int UC_NEWS_DETAIL_TITLE;
    public static int CALENDAR_TEXT_OTHER;
    public static int CALENDAR_LUNAR_TEXT;
    public static int CALENDAR_LUNAR_TEXT_OTHER;
    public static int READ_MODE_SHARE_CODE;
    public static int READ_MODE_SHARE_CODE_BACKGROUND;

    /**
     * Background, line and layer ids. Unlike the text group, this group mixes R.color and
     * R.drawable ids, so a caller must use a setter that accepts either kind, such as
     * setBackgroundResource, or must know which kind a field holds.
     */
    public static int READ_MODE_LAYER;
    public static int READ_MODE_LINE;
    public static int READ_MODE_BACKGROUND;
    public static int READ_MODE_BACKGROUND_PRESS;
    public static int READ_MODE_BACKGROUND_2dp_CORNER;
    public static int READ_MODE_BACKGROUND_TOP_CORNER;
    public static int READ_MODE_BACKGROUND_TOP_CORNER_SELECT;
    public static int READ_MODE_BACKGROUND_SHARE_DIALOG;
    public static int READ_MODE_TITLE_BAR_BACKGROUND;
    public static int READ_MODE_STATUS_BAR_COLOR;
    public static int READ_MODE_MODIFY_LINE_DRAWABLE;
    public static int READ_MODE_MODIFY_SLIDE_DRAWABLE;
    public static int BACKGROUND_f4_00_c1;
    public static int BACKGROUND_eb_40_aa;
    public static int BACKGROUND_ff_1c_d3;
    public static int BACKGROUND_ff_1c_d3_PRESS;
    public static int BACKGROUND_ff_12_c1;
    public static int BACKGROUND_ff_12_d3;
    public static int BACKGROUND_ff_33_d3;
    public static int BACKGROUND_ff_3e_c1;
    public static int BACKGROUND_CORNER_8_PRESS;
    public static int BACKGROUND_AD;
    public static int SEARCH_HISTORY_BACKGROUND_PRESS;
    public static int DIALOG_BACKGROUND;
    public static int DIALOG_BOTTOM_LEFT_BACKGROUND;
    public static int DIALOG_BOTTOM_RIGHT_BACKGROUND;
    public static int CALENDAR_QUERY_MODE;
    public static int CALENDAR_QUERY_ALL;
    public static int CALENDAR_QUERY_BACKGROUND;
    public static int CALENDAR_DIALOG_FRAGMENT_BACKGROUND;
    public static int FISHING_RING_BACKGROUND_COLOR;

    /**
     * Icon ids, all from R.drawable except the fixed selector; several reuse the day image in
     * product mode.
     */
    public static int READ_MODE_AD_COSLE;
    public static int READ_MODE_EDIT_DELTE;
    public static int READ_MODE_BACK_IMAGEVIEW;
    public static int TOP_BAR_BACK;
    public static int DIALOG_CLOSE;
    public static int SELECT_CIRCLE_ROUND_CHECK;
    public static int CALENDAR_ARROW_LEFT;
    public static int CALENDAR_ARROW_RIGHT;
    public static int AD_BANNER_INTO;

    static {
        chanceColor();
    }

    /**
     * Reads the saved mode, makes it the current one and reassigns every field for it.
     */
    public static void updateResource(Context context) {
        // The type must be stored before chanceColor runs, because pick reads it; in the other
        // order the fields would be filled for the old mode.
        ReadModeManager.readModeType = ReadModeManager.getReadModeType(context);
        chanceColor();
    }

    /**
     * Assigns the fields for ReadModeManager.readModeType. FOLLOW is never stored there; any mode
     * other than NIGHT and PRODUCT gets the day resources.
     */
    public static void chanceColor() {
        // Every line passes the day, night and product ids in that order. All three are plain
        // ints, so swapping two arguments compiles and silently gives a mode the wrong resource.
        READ_MODE_TEXT_COLOR = pick(R.color.color_333333, R.color.color_e0e0e0, R.color.color_323a24);
        READ_MODE_TEXT_COLOR_66 = pick(R.color.color_666666, R.color.color_8d8d93, R.color.color_323a24);
        READ_MODE_TEXT_COLOR_99 = pick(R.color.color_999999, R.color.color_8d8d93, R.color.color_585858);
        READ_MODE_TEXT_COLOR_AA = pick(R.color.color_aaaaaa, R.color.color_8a8a8a, R.color.color_636363);
        READ_MODE_TEXT_COLOR_99_80 = pick(R.color.color_999999, R.color.color_808080, R.color.color_585858);
        READ_MODE_TEXT_COLOR_33_80 = pick(R.color.color_333333, R.color.color_808080, R.color.color_323a24);
        READ_MODE_TEXT_COLOR_33_99 = pick(R.color.color_333333, R.color.color_999999, R.color.color_323a24);
        READ_MODE_TEXT_COLOR_33_cc = pick(R.color.color_333333, R.color.color_cccccc, R.color.color_323a24);
        // Blue keeps color_0099ff both by day and at night, and changes to color_24a44f only in
        // product mode.
        READ_MODE_TEXT_COLOR_BLUE = pick(R.color.color_0099ff, R.color.color_0099ff, R.color.color_24a44f);
        // Unlike READ_MODE_TEXT_COLOR_BLUE, this field uses color_808080 at night.
        READ_MODE_TEXT_COLOR_BLUE_80 = pick(R.color.color_0099ff, R.color.color_808080, R.color.color_24a44f);
        // Press colours come from rm_text_press ids. READ_MODE_TEXT_COLOR_66_PRESS has its own day
        // id but shares the night and product ids with READ_MODE_TEXT_COLOR_PRESS.
        READ_MODE_TEXT_COLOR_PRESS = pick(R.color.rm_text_press_day, R.color.rm_text_press_night, R.color.rm_text_press_product);
        READ_MODE_TEXT_COLOR_66_PRESS = pick(R.color.rm_text_66_press_day, R.color.rm_text_press_night, R.color.rm_text_press_product);
        TEXT_COLOR_33_ff_32 = pick(R.color.color_333333, R.color.color_ffffff, R.color.color_323a24);
        TEXT_COLOR_33_e0_32 = pick(R.color.color_333333, R.color.color_e0e0e0, R.color.color_323a24);
        TEXT_COLOR_66_e0_32 = pick(R.color.color_666666, R.color.color_e0e0e0, R.color.color_323a24);
        TEXT_COLOR_66_ff_32 = pick(R.color.color_666666, R.color.color_ffffff, R.color.color_323a24);
        TEXT_COLOR_80_ff_32 = pick(R.color.color_808080, R.color.color_ffffff, R.color.color_323a24);
        TEXT_COLOR_50_ff_32 = pick(R.color.color_505050, R.color.color_ffffff, R.color.color_323a24);
        // Some fields in this group use rm_ colour ids instead of color_ ones: here
        // rm_color_555555 by day and rm_color_353d27 in product mode, and on the line below
        // rm_color_c4c4c4 by day.
        TEXT_COLOR_55_ff_35 = pick(R.color.rm_color_555555, R.color.color_ffffff, R.color.rm_color_353d27);
        TEXT_COLOR_99_e0_32 = pick(R.color.color_999999, R.color.color_e0e0e0, R.color.color_323a24);
        TEXT_COLOR_aa_ff_32 = pick(R.color.color_aaaaaa, R.color.color_ffffff, R.color.color_323a24);
        TEXT_COLOR_c4_ff_32 = pick(R.color.rm_color_c4c4c4, R.color.color_ffffff, R.color.color_323a24);
        UC_NEWS_DETAIL_TITLE = pick(R.color.color_333333, R.color.color_e0e0e0, R.color.color_323a24);
        // Calendar ids keep their own night and product choices; for example,
        // CALENDAR_LUNAR_TEXT_OTHER is color_dddddd, color_454545 and color_a8aab0.
        CALENDAR_TEXT_OTHER = pick(R.color.color_cccccc, R.color.color_585858, R.color.color_8e8e8c);
        CALENDAR_LUNAR_TEXT = pick(R.color.color_999999, R.color.color_8d8d93, R.color.color_585858);
        CALENDAR_LUNAR_TEXT_OTHER = pick(R.color.color_dddddd, R.color.color_454545, R.color.color_a8aab0);
        READ_MODE_SHARE_CODE = pick(R.color.color_333333, R.color.color_e0e0e0, R.color.color_323a24);
        READ_MODE_SHARE_CODE_BACKGROUND = pick(R.color.color_ffffff, R.color.color_1c1c1e, R.color.color_d3e4d3);

        READ_MODE_LAYER = pick(R.color.rm_layer_day, R.color.rm_layer_night, R.color.rm_layer_product);
        READ_MODE_LINE = pick(R.color.color_ebebeb, R.color.color_2c2c2c, R.color.color_aabb66);
        READ_MODE_BACKGROUND = pick(R.color.color_ffffff, R.color.color_1c1c1e, R.color.color_d3e4d3);
        // The PRESS and CORNER fields take R.drawable ids. READ_MODE_BACKGROUND_TOP_CORNER, its
        // SELECT twin and the share dialog field all resolve to the same rm_top_corner drawable in
        // each mode.
        READ_MODE_BACKGROUND_PRESS = pick(R.drawable.rm_bg_press_day, R.drawable.rm_bg_press_night, R.drawable.rm_bg_press_product);
        READ_MODE_BACKGROUND_2dp_CORNER = pick(R.drawable.rm_corner_2_day, R.drawable.rm_corner_2_night, R.drawable.rm_corner_2_product);
        READ_MODE_BACKGROUND_TOP_CORNER = pick(R.drawable.rm_top_corner_day, R.drawable.rm_top_corner_night, R.drawable.rm_top_corner_product);
        READ_MODE_BACKGROUND_TOP_CORNER_SELECT = pick(R.drawable.rm_top_corner_day, R.drawable.rm_top_corner_night, R.drawable.rm_top_corner_product);
        READ_MODE_BACKGROUND_SHARE_DIALOG = pick(R.drawable.rm_top_corner_day, R.drawable.rm_top_corner_night, R.drawable.rm_top_corner_product);
        // Title bar and status bar use color_c1d0a6 in product mode, not the color_d3e4d3 that
        // READ_MODE_BACKGROUND uses.
        READ_MODE_TITLE_BAR_BACKGROUND = pick(R.color.color_ffffff, R.color.color_1c1c1e, R.color.color_c1d0a6);
        READ_MODE_STATUS_BAR_COLOR = pick(R.color.color_ffffff, R.color.color_1c1c1e, R.color.color_c1d0a6);
        READ_MODE_MODIFY_LINE_DRAWABLE = pick(R.color.color_cccccc, R.color.color_454545, R.color.color_aabb66);
        READ_MODE_MODIFY_SLIDE_DRAWABLE = pick(R.drawable.icon_speech_slider_day, R.drawable.icon_speech_slider_night, R.drawable.icon_speech_slider_product);
        BACKGROUND_f4_00_c1 = pick(R.color.color_f4f5f6, R.color.color_000000, R.color.color_c1d0a6);
        BACKGROUND_eb_40_aa = pick(R.color.color_ebebeb, R.color.color_404040, R.color.color_aabb66);
        // Holds the same three ids as READ_MODE_BACKGROUND, READ_MODE_SHARE_CODE_BACKGROUND,
        // BACKGROUND_AD and CALENDAR_QUERY_BACKGROUND.
        BACKGROUND_ff_1c_d3 = pick(R.color.color_ffffff, R.color.color_1c1c1e, R.color.color_d3e4d3);
        BACKGROUND_ff_1c_d3_PRESS = pick(R.drawable.rm_bg_press_day, R.drawable.rm_bg_press_night, R.drawable.rm_bg_press_product);
        BACKGROUND_ff_12_c1 = pick(R.color.color_ffffff, R.color.color_121212, R.color.color_c1d0a6);
        BACKGROUND_ff_12_d3 = pick(R.color.color_ffffff, R.color.color_121212, R.color.color_d3e4d3);
        BACKGROUND_ff_33_d3 = pick(R.color.color_ffffff, R.color.color_333333, R.color.color_d3e4d3);
        // Takes its night value from rm_color_3e3e3e rather than a color_ id, which its name does
        // not show.
        BACKGROUND_ff_3e_c1 = pick(R.color.color_ffffff, R.color.rm_color_3e3e3e, R.color.color_c1d0a6);
        BACKGROUND_CORNER_8_PRESS = pick(R.drawable.rm_corner_8_day, R.drawable.rm_corner_8_night, R.drawable.rm_corner_8_product);
        BACKGROUND_AD = pick(R.color.color_ffffff, R.color.color_1c1c1e, R.color.color_d3e4d3);
        SEARCH_HISTORY_BACKGROUND_PRESS = pick(R.drawable.rm_corner_8_day, R.drawable.rm_corner_8_night, R.drawable.rm_corner_8_product);
        // Several dialog and calendar fields point at the same rm_corner_8 or rm_bg_press
        // drawables, so editing one of those drawables changes every field that uses it.
        DIALOG_BACKGROUND = pick(R.drawable.rm_corner_8_day, R.drawable.rm_corner_8_night, R.drawable.rm_corner_8_product);
        DIALOG_BOTTOM_LEFT_BACKGROUND = pick(R.drawable.rm_bg_press_day, R.drawable.rm_bg_press_night, R.drawable.rm_bg_press_product);
        DIALOG_BOTTOM_RIGHT_BACKGROUND = pick(R.drawable.rm_bg_press_day, R.drawable.rm_bg_press_night, R.drawable.rm_bg_press_product);
        CALENDAR_QUERY_MODE = pick(R.drawable.rm_corner_8_day, R.drawable.rm_corner_8_night, R.drawable.rm_corner_8_product);
        // Matches BACKGROUND_f4_00_c1 in all three modes.
        CALENDAR_QUERY_ALL = pick(R.color.color_f4f5f6, R.color.color_000000, R.color.color_c1d0a6);
        CALENDAR_QUERY_BACKGROUND = pick(R.color.color_ffffff, R.color.color_1c1c1e, R.color.color_d3e4d3);
        CALENDAR_DIALOG_FRAGMENT_BACKGROUND = pick(R.drawable.rm_top_corner_day, R.drawable.rm_top_corner_night, R.drawable.rm_top_corner_product);
        FISHING_RING_BACKGROUND_COLOR = pick(R.color.color_ebebeb, R.color.color_404040, R.color.color_aabb66);

        // Product mode reuses the day close icon here, and the back, close and calendar arrow
        // lines below do the same.
        READ_MODE_AD_COSLE = pick(R.drawable.ad_uc_close_day, R.drawable.ad_uc_close_night, R.drawable.ad_uc_close_day);
        READ_MODE_EDIT_DELTE = pick(R.drawable.ic_phone_edit_delete, R.drawable.ic_phone_edit_delete_night, R.drawable.ic_phone_edit_delete_product);
        READ_MODE_BACK_IMAGEVIEW = pick(R.drawable.pic_btn_back, R.drawable.pic_btn_back_night, R.drawable.pic_btn_back);
        TOP_BAR_BACK = pick(R.drawable.pic_btn_back, R.drawable.pic_top_bar_back_night, R.drawable.pic_btn_back);
        DIALOG_CLOSE = pick(R.drawable.pay_close, R.drawable.pic_top_bar_close_night, R.drawable.pay_close);
        // The only field set without pick: one selector id serves every mode.
        SELECT_CIRCLE_ROUND_CHECK = R.drawable.rm_circle_check_selector;
        CALENDAR_ARROW_LEFT = pick(R.drawable.query_title_left, R.drawable.query_title_left_night, R.drawable.query_title_left);
        CALENDAR_ARROW_RIGHT = pick(R.drawable.query_title_right, R.drawable.query_title_right_night, R.drawable.query_title_right);
        // Day and night share icon_forward_gray; only product mode differs.
        AD_BANNER_INTO = pick(R.drawable.icon_forward_gray, R.drawable.icon_forward_gray, R.drawable.icon_forward_product);
    }

    /**
     * readModeType must be non-null whenever this runs, including at class load, because switching
     * on a null enum throws NullPointerException.
     */
    private static int pick(int day, int night, int product) {
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                return night;
            case PRODUCT:
                return product;
            default:
                return day;
        }
    }
}
