/*
 * Maps the app's current read mode to the Android resource ids that screens use for colours,
 * drawables, tab animations and two hex colour strings, and keeps them in public static fields.
 * chanceColor() writes those fields. It first sets a few ids that never change with the mode, then
 * switches on ReadModeManager.readModeType and writes one set of values for DAY, NIGHT or PRODUCT.
 * The fields are shared global state with no other writer in this class. Until chanceColor() has
 * run, the int fields hold 0 and the String fields hold null. So it must run, and run again after
 * readModeType changes, before any code reads them.
 */
package com.lu.ashionweather;

import com.lu.readmode.ReadModeManager;

/**
 * The class is never instantiated by its own code. All its state is static, so every reader in the
 * process sees whatever the most recent chanceColor() call wrote.
 */
public class WeatherReadModeResource {


        /**
         * Set before the switch to R.color.color_ffb505. It therefore keeps the same id in every
         * mode, and it is assigned even when readModeType matches no case.
         */
        public static int TEXT_COLOR_PRICE;


        /**
         * These selected-state button backgrounds and BUTTON_BACKGROUND_STROKE_13_DEFAULT are
         * written once ahead of the switch. Changing the mode swaps their default or sibling
         * fields but never these.
         */
        public static int BUTTON_BACKGROUND_16_SELECT;
        public static int BUTTON_BACKGROUND_16_DEFAULT;
        /**
         * A colour id rather than a drawable: day gives color_333333, night gives color_e0e0e0,
         * and product reuses color_333333.
         */
        public static int BUTTON_BACKGROUND_BACKWEATHER_TEXT_COLOR;//背景主题跟随
        public static int BUTTON_BACKGROUND_13_SELECT;
        public static int BUTTON_BACKGROUND_10_SELECT;
        public static int BUTTON_BACKGROUND_5_SELECT;
        /**
         * Its pair BUTTON_BACKGROUND_5_SELECT is fixed, while this default changes with the mode.
         * Day and product share first_day_default, and night uses first_day_default_night.
         */
        public static int BUTTON_BACKGROUND_5_DEFAULT;  //背景主题跟随
        public static int BUTTON_BACKGROUND_4_SELECT;
        public static int BUTTON_BACKGROUND_STROKE_13_DEFAULT;
        public static int BUTTON_BACKGROUND_STROKE_4_DEFAULT; //背景主题跟随
        /**
         * Bottom-tab selectors. Product assigns exactly the same drawables as day, so only night
         * gets distinct _night variants.
         */
        public static int BUTTON_BACKGROUND_WEATHER_BOTTOM_NEWS; //背景主题跟随
        public static int BUTTON_BACKGROUND_WEATHER_BOTTOM_BACKWEATHER; //背景主题跟随
        /**
         * Despite the TEXT_COLOR part of the name, every branch assigns it an R.drawable selector
         * (weather_tab_text_selector or its night form), not an R.color id.
         */
        public static int BUTTON_BACKGROUND_TEXT_COLOR; //背景主题跟随
        public static int BUTTON_BACKGROUND_WEATHER_BOTTOM_VIDEO; //背景主题跟随

        /**
         * Traced per mode: day gives color_999999, night gives color_8d8d93, and product gives
         * color_323a24_80.
         */
        public static int FEED_BACK_TEABLE_TEXT_COLOR;//背景主题跟随



        public static int FEED_BACK_EDITE_BACKGROUND;//背景主题跟随
        /**
         * It carries no trailing marker, yet it still gets a different drawable in each of the
         * three branches: pic_receiver, pic_receiver_night and pic_receiver_product.
         */
        public static int FEED_BACK_PIC_RECEIVER;

        /**
         * Icon ids. PIC_FORWARD, VOICE_ALARM_ADD_TIME and SELECT_IMAGEVIEW get identical ids in
         * day and night, so only product replaces them with _product drawables.
         */
        public static int ICON_RIGHT_ARROW_SELECTOR;
        public static int ICON_MAIN_SUN_RISE;
        public static int ICON_MAIN_SUN_SET;
        public static int ICON_METEORO_HEAD_ITEM;
        public static int FESTIVAL_PIC_FORWARD;
        public static int AIR_RIGHT_ARROW;
        public static int PIC_FORWARD;
        public static int VOICE_ALARM_ADD_TIME;
        public static int SELECT_IMAGEVIEW;
        /**
         * Voice screen text colours. In product all three collapse to color_323a24, while day and
         * night keep separate values.
         */
        public static int VOICE_UN_VIP_TEXT_COLOR;
        public static int VOICE_AUDITION_TEXT_COLOR;
        public static int VOICE_BOTTOM_DESCRIBE_TEXT_COLOR;

        /**
         * 以下是背景
         */
    public static int BACKGROUND_SHAKE_AGAIN;
    /**
     * Background ids, mostly R.color. Example for BACKGROUND_ff_00_d3: day assigns color_ffffff,
     * night assigns color_000000, and product assigns color_d3e4d3.
     */
    public static int BACKGROUND_TRIP_DETAIL_TOP;
    /**
     * Each of the three branches assigns query_title_corner_20, while its LEFT/RIGHT neighbours
     * switch to _night drawables in night mode.
     */
    public static int BACKGROUND_QUERY_YIJI_TITLE;
    public static int BACKGROUND_QUERY_YIJI_TITLE_LEFT;//背景主题跟随
    public static int BACKGROUND_QUERY_YIJI_TITLE_RIGHT;//背景主题跟随
    public static int BACKGROUND_eb_00_c1;//背景主题跟随
    public static int BACKGROUND_ac_40_aa;//背景主题跟随
    public static int BACKGROUND_e9_ff_aa;//背景主题跟随
    public static int BACKGROUND_ef_1c_c1;//背景主题跟随
    public static int BACKGROUND_f2_63_c8;//背景主题跟随
    public static int BACKGROUND_f4_40_c1;//背景主题跟随
    public static int BACKGROUND_f6_58_c1;//背景主题跟随
    public static int BACKGROUND_ff_00_d3;//背景主题跟随
    /**
     * Unlike the colour fields above it, this one is assigned drawable press selectors (bg_ff_,
     * bg_00_ or bg_d3_press_selector), so callers must treat it as a drawable id.
     */
    public static int BACKGROUND_ff_00_d3_PRESS;//背景主题跟随

        /**
         * Drawer ids. DRAWER_LAYOUT_CLOSE is pay_close in day and product and
         * icon_negative_close_night in night.
         */
        public static int DRAWER_LAYOUT_BACKGROUND;
        public static int DRAWER_LAYOUT_ITEM_BACKGROUND_PRESS;
        public static int DRAWER_LAYOUT_ITEM_BACKGROUND;
         public static int DRAWER_LAYOUT_CLOSE;




    /**
     * The first three are drawables. ALMANAC_TIME_JI_XIONG_LINE is a colour id: color_dddddd in
     * day, color_8a8a8a in night and color_aabb66 in product.
     */
    public static int ALMANAC_COMPASS_DECS_BACKGROUND;//背景主题跟随
    public static int ALMANAC_CHOOSE_DAY_BACKGROUND;//背景主题跟随
    public static int ALMANAC_FRAME_BACKGROUND;//背景主题跟随
    public static int ALMANAC_TIME_JI_XIONG_LINE;//背景主题跟随

        /**
         * 以下是字体
         */
    public static int TEXT_COLOR_CALENDAR_TITLE;//背景主题跟随
    /**
     * This holds a text_press_*_selector colour state list rather than a single colour: 333333 in
     * day, e0e0e0 in night and 323a24 in product.
     */
    public static int TEXT_COLOR_33_e0_32_PRESS;//背景主题跟随
    public static int TEXT_COLOR_80_8d_32;//背景主题跟随
    public static int TEXT_COLOR_aa_8e_32;//背景主题跟随
    public static int TEXT_COLOR_aa_aa_32;//背景主题跟随
    /**
     * Example of values that merge in one mode and split in others: day gives color_aaaaaa, night
     * gives color_8d8d93, and product gives color_323a24.
     */
    public static int TEXT_COLOR_aa_8d_32;//背景主题跟随
    public static int TEXT_COLOR_aa_e0_aa;//背景主题跟随
    public static int TEXT_COLOR_99_8d_32;//背景主题跟随
    public static int TEXT_COLOR_99_ff_32;//背景主题跟随
    public static int TEXT_COLOR_99_ff_99;//背景主题跟随


    /**
     * ICON_DOT_NORMAL, ICON_DOT_SELECT and SET_FRAGMENT_TOP_IMAGEVIEW get the same ids in product
     * as in day. ICON_TO_TOP and LOGIN_TOP_IMAGEVIEW have a distinct id in each mode.
     */
    public static int ICON_TO_TOP;//背景主题跟随
    public static int ICON_DOT_NORMAL;//背景主题跟随
    public static int ICON_DOT_SELECT;//背景主题跟随
    public static int SET_FRAGMENT_TOP_IMAGEVIEW;//背景主题跟随
    public static int LOGIN_TOP_IMAGEVIEW;//背景主题跟随

        /**
         * Each tab has a _PIC drawable id and an _ANIMATE R.raw id. Product reuses the day ids,
         * and night switches both to _night resources.
         */
        public static int TAB_WEATHER_PIC;
        public static int TAB_WEATHER_ANIMATE;
        public static int TAB_NEWS_PIC;
        public static int TAB_NEWS_ANIMATE;
        public static int TAB_HOTVIDEO_PIC;
        public static int TAB_HOTVIDEO_ANIMATE;
        public static int TAB_CALENDAR_PIC;
        public static int TAB_CALENDAR_ANIMATE;
        public static int TAB_ALMANAC_PIC;
        public static int TAB_ALMANAC_ANIMATE;
        public static int TAB_SET_PIC;
        public static int TAB_SET_ANIMATE;



    /**
     * The preview background is a colour id (color_f4f5f6, color_000000 or color_d3e4d3), while
     * USERING is a drawable.
     */
    public static int WEATHER_BACKGROUND_PREVIEW_BACKGROUND;//背景主题跟随
    public static int WEATHER_BACKGROUND_PREVIEW_USERING;//背景主题跟随

        /**
         * Edit-text backgrounds get a per-mode drawable: the base name in day, and the _night or
         * _product suffix otherwise.
         */
        public static int LOGIN_EDITE_BACKGROUND;//背景主题跟随
        public static int UPDATE_NICK_NAME_EDITE_BACKGROUND;//背景主题跟随

        /**
         * ADD_CITY_TOP uses bg_press_selector_addcity_protect in product, not a _product name. The
         * rest of the group follows the _day/_night/_product pattern.
         */
        public static int ADD_CITY_NOMAL_SELECTOR;//背景主题跟随
        public static int ADD_CITY_SELECT_SELECTOR;//背景主题跟随
        public static int ADD_CITY_EDIT_BACKGROUND;//背景主题跟随
        public static int ADD_CITY_ROUND_DIALOG;//背景主题跟随
        public static int ADD_CITY_TOP;//背景主题跟随

        public static int PRICE_BACKGROUND;//背景主题跟随
        public static int PRICE_INNER_BACKGROUND;//背景主题跟随
        /**
         * Holds "#rrggbb" text, not a resource id, so it stays null until chanceColor() runs. Day
         * sets "#666666", night "#e0e0e0" and product "#323a24".
         */
        public static String CUSTOM_LOGIN_SLOGAN_TEXT_COLOR_STRING;
        public static int CUSTOM_BRODACAST_LINE_BOTTOM;//背景主题跟随
        /**
         * Also hex text rather than an id: "#333333" in day, "#ffffff" in night and "#323a24" in
         * product.
         */
        public static String TEXT_COLOR_STRING;//背景主题跟随

    public static int ITEM_CUSTOM_BROADCAST_TOP;//背景主题跟随
    public static int ITEM_CUSTOM_BROADCAST_BOTTOM;//背景主题跟随

        public static int VOICE_HELPER_TOP_BACKGROUND;

        /**
         * ITEM and TODAY are drawables, but FESTIVAL_SOLAR_TERM_ITEM_LINE is a colour id:
         * color_e9feff, color_404043 or color_c1d0a6.
         */
        public static int FESTIVAL_SOLAR_TERM_ITEM;
        public static int FESTIVAL_SOLAR_TERM_ITEM_LINE;
        public static int FESTIVAL_SOLAR_TERM_ITEM_TODAY;


        /**
         * SELECT is set once before the switch to color_0099ff. UNSELECT varies: color_333333 in
         * day and product, and color_e0e0e0 in night.
         */
        public static int TAB_TEXTCOLOR_SELECT;
        public static int TAB_TEXTCOLOR_UNSELECT;//背景主题跟随



        /**
         * Day assigns the unsuffixed drawables, night the _night ones and product the _product
         * ones.
         */
        public static int WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND;//背景主题跟随
        public static int WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND_PRESS;//背景主题跟随


        /**
         * Per-mode drawables with _night and _product variants. Day uses the unsuffixed
         * ic_phone_edit_delete and the _day item backgrounds.
         */
        public static int READ_MODE_PHONE_EDIT_DELTE;//背景主题跟随
        public static int READ_MODE_ITEM_LEFT;//背景主题跟随
        public static int READ_MODE_ITEM_RIGHT;//背景主题跟随



    /**
     * Colour ids. In night AIR_BG becomes color_ffffff_4D, and in product it becomes
     * color_b3aabb66.
     */
    public static int AIR_BG;//背景主题跟随
    public static int TREND_VIEW_BG;//背景主题 跟随
    public static int MULTIPLE_DAY_SELECTED;//背景主题 跟随
    public static int MULTIPLE_DAY_YESTERDAY;//背景主题 跟随
    public static int READ_MODE_FORTY_WEATHER_COLOR;//背景主题 跟随

    /**
     * Night and product each assign one shared selector to both fields
     * (text_press_e0e0e070_selector or text_press_323a2470_selector). Only day keeps them apart.
     */
    public static int READ_MODE_TEXT_COLOR_70_999999;//背景主题 跟随
    public static int READ_MODE_TEXT_COLOR_70_333333;//背景主题 跟随
    public static int READ_MODE_TEXT_COLOR_GRAY_SELECT;//背景主题 跟随
    public static int READ_MODE_TEXT_COLOR_99_CC;//背景主题 跟随
    public static int READ_MODE_TEXT_COLOR_B3;//背景主题 跟随

    /**
     * HISTORY1 and HISTORY2 are drawables. READ_MODE_SUN_RISE_BG is a colour id: color_e5f5ff,
     * color_33e0e0e0 or color_33aabb66.
     */
    public static int READ_MODE_HISTORY1;//背景主题 跟随
    public static int READ_MODE_HISTORY2;//背景主题 跟随
    public static int READ_MODE_SUN_RISE_BG;//背景主题 跟随
    public static int PHASE_TAG_BG;//背景主题 跟随

        /**
         * The product value is add_city_search_item_click_producted, and the other modes use the
         * _day and _night names.
         */
        public static int ADD_CITY_SEARCH_LIST_ITEM_SELECT;//背景主题 跟随
        public static int FEED_BACK_SEND_TAG_BACKGROUND;//背景主题 跟随
        public static int FEED_BACK_TOP_WEATHER_REPORT;//背景主题 跟随

        /**
         * Seek bar drawables, one _day, _night or _product pair per mode.
         */
        public static int SEEK_BAR_LINE_BITMAP;//背景主题 跟随
        public static int SEEK_BAR_SLIDER_BITMAP;//背景主题 跟随



    // 按当前阅读模式设置各资源 id
    public static void chanceColor() {
        // These nine assignments sit outside the switch because they are the same in every mode.
        // They are the only fields written when readModeType matches no case.
        TEXT_COLOR_PRICE = R.color.color_ffb505;
        TAB_TEXTCOLOR_SELECT = R.color.color_0099ff;
        BUTTON_BACKGROUND_16_SELECT = R.drawable.bg_press_selector;
        BUTTON_BACKGROUND_16_DEFAULT = R.drawable.set_default_city_bg;
        BUTTON_BACKGROUND_13_SELECT = R.drawable.round_voice_item_open_member_bg;
        BUTTON_BACKGROUND_10_SELECT = R.drawable.bg_corner_10dp_0099ff_selector;
        BUTTON_BACKGROUND_5_SELECT = R.drawable.first_day_select;
        BUTTON_BACKGROUND_4_SELECT = R.drawable.bg_read_mode_select;
        BUTTON_BACKGROUND_STROKE_13_DEFAULT = R.drawable.round_voice_item_normal_bg;
        // Switching on a null readModeType throws NullPointerException, and then no mode-dependent
        // field is written. A constant outside DAY, NIGHT and PRODUCT reaches default and leaves
        // them unchanged.
        switch (ReadModeManager.readModeType) {
            // The day branch writes the base set of ids. Product copies many of them unchanged,
            // such as the tab pictures and animations.
            case DAY: {
                WeatherReadModeResource.BACKGROUND_SHAKE_AGAIN = R.drawable.bg_shake_again_day;
                WeatherReadModeResource.BACKGROUND_TRIP_DETAIL_TOP = R.drawable.shape_trip_weather_selector;
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE = R.drawable.query_title_corner_20;
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE_LEFT = R.drawable.query_title_left;
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE_RIGHT = R.drawable.query_title_right;
                // In day the BACKGROUND_* colour fields resolve to light colour ids, for example
                // color_ebebeb, color_f6f6f6 and color_ffffff.
                WeatherReadModeResource.BACKGROUND_eb_00_c1 = R.color.color_ebebeb;
                WeatherReadModeResource.BACKGROUND_ac_40_aa = R.color.color_acdfff;
                WeatherReadModeResource.BACKGROUND_e9_ff_aa = R.color.color_e9e9e9;
                WeatherReadModeResource.BACKGROUND_ef_1c_c1 = R.color.color_effaff;
                WeatherReadModeResource.BACKGROUND_f2_63_c8 = R.color.color_f2faff;
                WeatherReadModeResource.BACKGROUND_f4_40_c1 = R.color.color_f4f5f6;
                WeatherReadModeResource.BACKGROUND_f6_58_c1 = R.color.color_f6f6f6;
                WeatherReadModeResource.BACKGROUND_ff_00_d3 = R.color.color_ffffff;
                WeatherReadModeResource.BACKGROUND_ff_00_d3_PRESS = R.drawable.bg_ff_press_selector;
                WeatherReadModeResource.WEATHER_BACKGROUND_PREVIEW_BACKGROUND = R.color.color_f4f5f6;
                WeatherReadModeResource.WEATHER_BACKGROUND_PREVIEW_USERING = R.drawable.item_background_useing;

                // In day, four TEXT_COLOR fields share color_aaaaaa and three share color_999999.
                // Screens that read different fields still render the same colour until night or
                // product separates them.
                WeatherReadModeResource.TEXT_COLOR_CALENDAR_TITLE = R.color.query_title_text_color;
                WeatherReadModeResource.TEXT_COLOR_33_e0_32_PRESS = R.color.text_press_333333_selector;
                WeatherReadModeResource.TEXT_COLOR_80_8d_32 = R.color.color_808080;
                WeatherReadModeResource.TEXT_COLOR_aa_8e_32 = R.color.color_aaaaaa;
                WeatherReadModeResource.TEXT_COLOR_aa_aa_32 = R.color.color_aaaaaa;
                WeatherReadModeResource.TEXT_COLOR_aa_8d_32 = R.color.color_aaaaaa;
                WeatherReadModeResource.TEXT_COLOR_aa_e0_aa = R.color.color_aaaaaa;
                WeatherReadModeResource.TEXT_COLOR_99_8d_32 = R.color.color_999999;
                WeatherReadModeResource.TEXT_COLOR_99_ff_32 = R.color.color_999999;
                WeatherReadModeResource.TEXT_COLOR_99_ff_99 = R.color.color_999999;


                WeatherReadModeResource.ICON_TO_TOP = R.drawable.icon_to_top_day;
                WeatherReadModeResource.ICON_DOT_NORMAL = R.drawable.background_dot_nomal;
                WeatherReadModeResource.ICON_DOT_SELECT = R.drawable.background_dot_select;
                WeatherReadModeResource.SET_FRAGMENT_TOP_IMAGEVIEW = R.drawable.bg_set_top;
                WeatherReadModeResource.LOGIN_TOP_IMAGEVIEW = R.drawable.bg_login_day;

                WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR = R.drawable.iv_right_arrow_day_selector;
                WeatherReadModeResource.ICON_MAIN_SUN_RISE = R.drawable.icon_main_sun_rise_day;
                WeatherReadModeResource.ICON_MAIN_SUN_SET = R.drawable.icon_main_sun_set_day;
                WeatherReadModeResource.ICON_METEORO_HEAD_ITEM = R.drawable.iv_meteoro_detail_bg;
                WeatherReadModeResource.FESTIVAL_PIC_FORWARD = R.drawable.pic_direct_right;
                WeatherReadModeResource.AIR_RIGHT_ARROW = R.drawable.iv_right_arrow_air_day;
                WeatherReadModeResource.PIC_FORWARD = R.drawable.icon_forward_gray;
                WeatherReadModeResource.VOICE_ALARM_ADD_TIME = R.drawable.pic_voice_alarm_add_time_gray;
                WeatherReadModeResource.SELECT_IMAGEVIEW = R.drawable.btn_select;
                WeatherReadModeResource.VOICE_BOTTOM_DESCRIBE_TEXT_COLOR = R.color.color_a8aab0;
                WeatherReadModeResource.VOICE_AUDITION_TEXT_COLOR = R.color.color_0099ff;
                // The unqualified and the WeatherReadModeResource-qualified forms write the same
                // static field. The prefix makes no difference to the result.
                VOICE_UN_VIP_TEXT_COLOR = R.color.color_b0b3bb;
                BUTTON_BACKGROUND_BACKWEATHER_TEXT_COLOR = R.color.color_333333;
                FEED_BACK_TEABLE_TEXT_COLOR = R.color.color_999999;

                // Fields with the trailing marker are assigned in every branch, so switching modes
                // always replaces them.
                BUTTON_BACKGROUND_5_DEFAULT = R.drawable.first_day_default;//背景主题跟随
                BUTTON_BACKGROUND_STROKE_4_DEFAULT = R.drawable.bg_read_mode;//背景主题跟随

                FEED_BACK_EDITE_BACKGROUND = R.drawable.edit_bg_day;//背景主题跟随
                FEED_BACK_PIC_RECEIVER = R.drawable.pic_receiver;

                PRICE_BACKGROUND = R.drawable.associator_price_bg;//背景主题跟随
                PRICE_INNER_BACKGROUND = R.drawable.associator_price_inner_bg;//背景主题跟随

                LOGIN_EDITE_BACKGROUND = R.drawable.bg_edittext_phone;//背景主题跟随
                UPDATE_NICK_NAME_EDITE_BACKGROUND = R.drawable.update_nick_name_edit;//背景主题跟随

                ADD_CITY_NOMAL_SELECTOR = R.drawable.bg_hotcity_day_selector;//背景主题跟随
                ADD_CITY_SELECT_SELECTOR = R.drawable.bg_hotcity_day_select_selector;//背景主题跟随
                ADD_CITY_EDIT_BACKGROUND = R.drawable.bg_add_city_edittext_day;//背景主题跟随
                ADD_CITY_ROUND_DIALOG = R.drawable.round_solid_dialog_day;//背景主题跟随
                ADD_CITY_TOP = R.drawable.bg_press_selector_addcity_day;//背景主题跟随

                ALMANAC_COMPASS_DECS_BACKGROUND = R.drawable.bg_compass_decs_day;//背景主题跟随
                ALMANAC_CHOOSE_DAY_BACKGROUND = R.drawable.shape_jiri_bg_day;//背景主题跟随
                ALMANAC_FRAME_BACKGROUND = R.drawable.bg_almana_chinese_content_gray;
                ALMANAC_TIME_JI_XIONG_LINE = R.color.color_dddddd;//背景主题跟随

                // Plain hex text, unlike the R ids around it, so a change of colour here is not
                // tied to any colour id.
                WeatherReadModeResource.TEXT_COLOR_STRING = "#333333";//背景主题跟随


                WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND = R.drawable.item_background_bg;
                WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND_PRESS = R.drawable.item_bg_press_selector;
                CUSTOM_LOGIN_SLOGAN_TEXT_COLOR_STRING = "#666666";
                DRAWER_LAYOUT_BACKGROUND = R.drawable.bg_negative_screen;
                DRAWER_LAYOUT_ITEM_BACKGROUND_PRESS = R.drawable.bg_item_negative_screen_day_selector;
                DRAWER_LAYOUT_ITEM_BACKGROUND = R.drawable.bg_item_negative_screen;
                DRAWER_LAYOUT_CLOSE = R.drawable.pay_close;


                // Each tab pairs a static drawable with an R.raw animation. Both fields of a tab
                // must be changed together to keep picture and animation consistent.
                TAB_WEATHER_PIC = R.drawable.weather_bottom_weather_chk;
                TAB_WEATHER_ANIMATE = R.raw.tab_weather;
                TAB_NEWS_PIC = R.drawable.weather_bottom_news_chk;
                TAB_NEWS_ANIMATE = R.raw.tab_news;
                TAB_HOTVIDEO_PIC = R.drawable.weather_bottom_minivideo_chk;
                TAB_HOTVIDEO_ANIMATE = R.raw.tab_video;
                TAB_CALENDAR_PIC = R.drawable.weather_bottom_calendar_chk;
                TAB_CALENDAR_ANIMATE = R.raw.tab_calendar;
                TAB_ALMANAC_PIC = R.drawable.weather_bottom_almanac_chk;
                TAB_ALMANAC_ANIMATE = R.raw.tab_almanac;
                TAB_SET_PIC = R.drawable.weather_bottom_setting_chk;
                TAB_SET_ANIMATE = R.raw.tab_set;


                // The unselected tab text colour here (color_333333) differs from the fixed
                // selected colour color_0099ff set before the switch.
                BUTTON_BACKGROUND_WEATHER_BOTTOM_NEWS = R.drawable.weather_tab_bottom_news_selector;
                BUTTON_BACKGROUND_WEATHER_BOTTOM_VIDEO = R.drawable.weather_tab_video_selector;
                BUTTON_BACKGROUND_TEXT_COLOR = R.drawable.weather_tab_text_selector;
                TAB_TEXTCOLOR_UNSELECT = R.color.color_333333;
                BUTTON_BACKGROUND_WEATHER_BOTTOM_BACKWEATHER = R.drawable.back_weather_top;


                READ_MODE_PHONE_EDIT_DELTE = R.drawable.ic_phone_edit_delete;
                READ_MODE_ITEM_LEFT = R.drawable.bg_item_left_day;
                READ_MODE_ITEM_RIGHT = R.drawable.bg_item_right_day;

                // These colour ids differ per mode. Day uses color_ececec for AIR_BG and
                // color_f6f6f6 for TREND_VIEW_BG.
                AIR_BG = R.color.color_ececec;
                TREND_VIEW_BG = R.color.color_f6f6f6;
                MULTIPLE_DAY_SELECTED = R.color.color_cc333333;
                MULTIPLE_DAY_YESTERDAY = R.color.color_333333_66;
                READ_MODE_FORTY_WEATHER_COLOR = R.color.color_333333_80;
                // Day is the only mode where these two fields hold different selectors: 999999 for
                // one and 333333 for the other.
                READ_MODE_TEXT_COLOR_70_999999 = R.color.text_press_99999970_selector;
                READ_MODE_TEXT_COLOR_70_333333 = R.color.text_press_33333370_selector;
                READ_MODE_TEXT_COLOR_GRAY_SELECT = R.color.gray_white_select;
                READ_MODE_TEXT_COLOR_99_CC = R.color.color_999999;
                READ_MODE_TEXT_COLOR_B3 = R.color.color_333333_b3;

                READ_MODE_HISTORY1 = R.drawable.shape_bg_8dp_1a0099ff;
                READ_MODE_HISTORY2 = R.drawable.shape_bg_8dp_corner_330099ff;
                READ_MODE_SUN_RISE_BG = R.color.color_e5f5ff;
                PHASE_TAG_BG = R.drawable.bg_phase_day;

                ADD_CITY_SEARCH_LIST_ITEM_SELECT = R.drawable.add_city_search_item_click_day;

                FEED_BACK_SEND_TAG_BACKGROUND = R.drawable.bg_send_item_tag_4dp;
                FEED_BACK_TOP_WEATHER_REPORT = R.drawable.shape_bg_acskin_white_selector;

                // Seek bar line and slider are both drawables, replaced together in each branch.
                SEEK_BAR_LINE_BITMAP = R.drawable.icon_speech_pillar_line_day;
                SEEK_BAR_SLIDER_BITMAP = R.drawable.icon_speech_slider_day;

                CUSTOM_BRODACAST_LINE_BOTTOM = R.drawable.bg_custom_broadcast_bottom_line_day;

                ITEM_CUSTOM_BROADCAST_TOP = R.drawable.bg_item_custom_broadcast_top_day;
                ITEM_CUSTOM_BROADCAST_BOTTOM = R.drawable.bg_item_custom_broadcast_bottom_day;

                VOICE_HELPER_TOP_BACKGROUND = R.drawable.bg_corner_10dp_ffffff;

                // In day the festival item, today marker and line are bg_circle_10dp_e9f3ff, the
                // _today_day drawable and color_e9feff.
                FESTIVAL_SOLAR_TERM_ITEM = R.drawable.bg_circle_10dp_e9f3ff;
                FESTIVAL_SOLAR_TERM_ITEM_TODAY = R.drawable.bg_item_festival_solar_term_today_day;
                FESTIVAL_SOLAR_TERM_ITEM_LINE = R.color.color_e9feff;
            }
            // Without this break, a DAY call would fall through into NIGHT and overwrite every day
            // value with its night value.
            break;

            // The night branch writes fields in a slightly different order from day, such as
            // ALMANAC_TIME_JI_XIONG_LINE near the top. Order inside a branch has no effect because
            // each statement writes a separate field and none reads another.
            case NIGHT: {
                WeatherReadModeResource.BACKGROUND_SHAKE_AGAIN = R.drawable.bg_shake_again_night;
                WeatherReadModeResource.BACKGROUND_TRIP_DETAIL_TOP = R.drawable.shape_trip_weather_selector_night;
                // The same drawable as in day, so this title background does not change when
                // entering night mode.
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE = R.drawable.query_title_corner_20;
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE_LEFT = R.drawable.query_title_left_night;
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE_RIGHT = R.drawable.query_title_right_night;
                // Night colour ids. BACKGROUND_e9_ff_aa flips to color_ffffff here, while most of
                // its siblings become darker ids such as color_000000 and color_1c1c1e.
                WeatherReadModeResource.BACKGROUND_eb_00_c1 = R.color.color_000000;
                WeatherReadModeResource.BACKGROUND_ac_40_aa = R.color.color_404043;
                WeatherReadModeResource.BACKGROUND_e9_ff_aa = R.color.color_ffffff;
                WeatherReadModeResource.BACKGROUND_ef_1c_c1 = R.color.color_1c1c1e;
                WeatherReadModeResource.BACKGROUND_f2_63_c8 = R.color.color_636363;
                WeatherReadModeResource.BACKGROUND_f4_40_c1 = R.color.color_404043;
                WeatherReadModeResource.BACKGROUND_f6_58_c1 = R.color.color_585858;
                WeatherReadModeResource.BACKGROUND_ff_00_d3 = R.color.color_000000;
                WeatherReadModeResource.BACKGROUND_ff_00_d3_PRESS = R.drawable.bg_00_press_selector;
                WeatherReadModeResource.ALMANAC_TIME_JI_XIONG_LINE = R.color.color_8a8a8a;
                WeatherReadModeResource.WEATHER_BACKGROUND_PREVIEW_BACKGROUND = R.color.color_000000;
                WeatherReadModeResource.WEATHER_BACKGROUND_PREVIEW_USERING = R.drawable.item_background_useing_night;

                WeatherReadModeResource.TEXT_COLOR_CALENDAR_TITLE = R.color.color_ffffff;
                // The night press selector is text_press_e0e0e0_selector. TEXT_COLOR_99_ff_32 and
                // TEXT_COLOR_99_ff_99 both become color_ffffff below.
                WeatherReadModeResource.TEXT_COLOR_33_e0_32_PRESS = R.color.text_press_e0e0e0_selector;
                WeatherReadModeResource.TEXT_COLOR_80_8d_32 = R.color.color_8d8d93;
                WeatherReadModeResource.TEXT_COLOR_aa_8e_32 = R.color.color_8e8e8c;
                WeatherReadModeResource.TEXT_COLOR_aa_aa_32 = R.color.color_aaaaaa;
                WeatherReadModeResource.TEXT_COLOR_aa_8d_32 = R.color.color_8d8d93;
                WeatherReadModeResource.TEXT_COLOR_aa_e0_aa = R.color.color_e0e0e0;
                WeatherReadModeResource.TEXT_COLOR_99_8d_32 = R.color.color_8d8d93;
                WeatherReadModeResource.TEXT_COLOR_99_ff_32 = R.color.color_ffffff;
                WeatherReadModeResource.TEXT_COLOR_99_ff_99 = R.color.color_ffffff;

                WeatherReadModeResource.ICON_TO_TOP = R.drawable.icon_to_top_night;
                WeatherReadModeResource.ICON_DOT_NORMAL = R.drawable.background_dot_normal_night;
                WeatherReadModeResource.ICON_DOT_SELECT = R.drawable.background_dot_select_night;
                WeatherReadModeResource.SET_FRAGMENT_TOP_IMAGEVIEW = R.drawable.bg_set_top_night;
                WeatherReadModeResource.LOGIN_TOP_IMAGEVIEW = R.drawable.bg_login_night;

                WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR = R.drawable.iv_right_arrow_night_selector;
                WeatherReadModeResource.ICON_MAIN_SUN_RISE = R.drawable.icon_main_sun_rise_night;
                WeatherReadModeResource.ICON_MAIN_SUN_SET = R.drawable.icon_main_sun_set_night;
                WeatherReadModeResource.ICON_METEORO_HEAD_ITEM = R.drawable.iv_meteoro_bg_night;
                WeatherReadModeResource.FESTIVAL_PIC_FORWARD = R.drawable.pic_direct_right_night;
                WeatherReadModeResource.AIR_RIGHT_ARROW = R.drawable.iv_right_arrow_air_night;
                // These three icons keep their day ids in night. Only ICON_RIGHT_ARROW_SELECTOR,
                // the sun icons, the festival arrow and the air arrow get _night drawables.
                WeatherReadModeResource.PIC_FORWARD = R.drawable.icon_forward_gray;
                WeatherReadModeResource.VOICE_ALARM_ADD_TIME = R.drawable.pic_voice_alarm_add_time_gray;
                WeatherReadModeResource.SELECT_IMAGEVIEW = R.drawable.btn_select;
                WeatherReadModeResource.VOICE_BOTTOM_DESCRIBE_TEXT_COLOR = R.color.color_8d8d93;
                WeatherReadModeResource.VOICE_AUDITION_TEXT_COLOR = R.color.color_ffffff;
                // Night uses color_ffffff for both the audition and un-VIP text colours, where day
                // uses color_0099ff and color_b0b3bb.
                VOICE_UN_VIP_TEXT_COLOR = R.color.color_ffffff;
                FEED_BACK_TEABLE_TEXT_COLOR = R.color.color_8d8d93;
                BUTTON_BACKGROUND_5_DEFAULT = R.drawable.first_day_default_night;//背景主题跟随
                BUTTON_BACKGROUND_STROKE_4_DEFAULT = R.drawable.bg_read_mode_night;//背景主题跟随

                FEED_BACK_EDITE_BACKGROUND = R.drawable.edit_bg_night;//背景主题跟随
                FEED_BACK_PIC_RECEIVER = R.drawable.pic_receiver_night;

                PRICE_BACKGROUND = R.drawable.associator_price_bg_night;//背景主题跟随
                PRICE_INNER_BACKGROUND = R.drawable.associator_price_inner_bg_night;//背景主题跟随

                LOGIN_EDITE_BACKGROUND = R.drawable.bg_edittext_phone_night;//背景主题跟随
                UPDATE_NICK_NAME_EDITE_BACKGROUND = R.drawable.update_nick_name_edit_night;//背景主题跟随

                ADD_CITY_NOMAL_SELECTOR = R.drawable.bg_hotcity_night_selector;//背景主题跟随
                ADD_CITY_SELECT_SELECTOR = R.drawable.bg_hotcity_night_select_selector;//背景主题跟随
                ADD_CITY_EDIT_BACKGROUND = R.drawable.bg_add_city_edittext_night;//背景主题跟随
                ADD_CITY_ROUND_DIALOG = R.drawable.round_solid_dialog_night;//背景主题跟随
                ADD_CITY_TOP = R.drawable.bg_press_selector_addcity_night;//背景主题跟随

                ALMANAC_COMPASS_DECS_BACKGROUND = R.drawable.bg_compass_decs_night;//背景主题跟随
                ALMANAC_CHOOSE_DAY_BACKGROUND = R.drawable.shape_jiri_bg_night;//背景主题跟随
                // Night reuses the day frame drawable bg_almana_chinese_content_gray. Only product
                // assigns its own frame.
                ALMANAC_FRAME_BACKGROUND = R.drawable.bg_almana_chinese_content_gray;


                WeatherReadModeResource.TEXT_COLOR_STRING = "#ffffff";//背景主题跟随

                // Weather background chooser items use _night drawables for both the normal and
                // the press state.
                WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND = R.drawable.item_background_bg_night;//背景主题跟随
                WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND_PRESS = R.drawable.item_bg_press_selector_night;//背景主题跟随
                CUSTOM_LOGIN_SLOGAN_TEXT_COLOR_STRING = "#e0e0e0";//背景主题跟随
                DRAWER_LAYOUT_BACKGROUND = R.drawable.bg_negative_screen_night;
                DRAWER_LAYOUT_ITEM_BACKGROUND_PRESS = R.drawable.bg_item_negative_screen_night_selector;
                DRAWER_LAYOUT_ITEM_BACKGROUND = R.drawable.bg_item_negative_screen_night;//背景主题跟随
                // Night is the only mode whose drawer close icon is not pay_close.
                DRAWER_LAYOUT_CLOSE = R.drawable.icon_negative_close_night;


                // Night is the only branch with distinct tab resources. Each _PIC and _ANIMATE id
                // has a _night counterpart.
                TAB_WEATHER_PIC = R.drawable.weather_bottom_weather_chk_night;
                TAB_WEATHER_ANIMATE = R.raw.tab_weather_night;
                TAB_NEWS_PIC = R.drawable.weather_bottom_news_chk_night;
                TAB_NEWS_ANIMATE = R.raw.tab_news_night;
                TAB_HOTVIDEO_PIC = R.drawable.weather_bottom_minivideo_chk_night;
                TAB_HOTVIDEO_ANIMATE = R.raw.tab_video_night;
                TAB_CALENDAR_PIC = R.drawable.weather_bottom_calendar_chk_night;
                TAB_CALENDAR_ANIMATE = R.raw.tab_calendar_night;
                TAB_ALMANAC_PIC = R.drawable.weather_bottom_almanac_chk_night;
                TAB_ALMANAC_ANIMATE = R.raw.tab_almanac_night;
                TAB_SET_PIC = R.drawable.weather_bottom_setting_chk_night;
                TAB_SET_ANIMATE = R.raw.tab_set_night;

                BUTTON_BACKGROUND_WEATHER_BOTTOM_NEWS = R.drawable.weather_tab_bottom_news_selector_night;
                BUTTON_BACKGROUND_WEATHER_BOTTOM_VIDEO  =  R.drawable.weather_tab_video_selector_night;
                BUTTON_BACKGROUND_TEXT_COLOR = R.drawable.weather_tab_text_selector_night;

                TAB_TEXTCOLOR_UNSELECT = R.color.color_e0e0e0;
                BUTTON_BACKGROUND_WEATHER_BOTTOM_BACKWEATHER = R.drawable.back_weather_top_night;

                // In night the back-weather text colour becomes color_e0e0e0, matching
                // TAB_TEXTCOLOR_UNSELECT set just above.
                BUTTON_BACKGROUND_BACKWEATHER_TEXT_COLOR = R.color.color_e0e0e0;

                READ_MODE_PHONE_EDIT_DELTE = R.drawable.ic_phone_edit_delete_night;
                READ_MODE_ITEM_LEFT = R.drawable.bg_item_left_night;
                READ_MODE_ITEM_RIGHT = R.drawable.bg_item_right_night;

                // AIR_BG is color_ffffff_4D in night, while TREND_VIEW_BG is the solid
                // color_262626.
                AIR_BG = R.color.color_ffffff_4D;
                TREND_VIEW_BG = R.color.color_262626;
                MULTIPLE_DAY_SELECTED = R.color.color_e0e0e0_cc;
                MULTIPLE_DAY_YESTERDAY = R.color.color_e0e0e066;
                READ_MODE_FORTY_WEATHER_COLOR = R.color.color_e0e0e0_80;
                // Both text colour fields receive the same selector in night, so a screen cannot
                // tell them apart in this mode.
                READ_MODE_TEXT_COLOR_70_999999 = R.color.text_press_e0e0e070_selector;
                READ_MODE_TEXT_COLOR_70_333333 = R.color.text_press_e0e0e070_selector;
                READ_MODE_TEXT_COLOR_GRAY_SELECT = R.color.gray_night_select;
                READ_MODE_TEXT_COLOR_99_CC = R.color.color_e0e0e0_cc;
                READ_MODE_TEXT_COLOR_B3 = R.color.color_ffffff_b3;

                // Night history backgrounds are solid 8dp shapes: shape_bg_8dp_2b2b2b and
                // shape_bg_8dp_corner_404043.
                READ_MODE_HISTORY1 = R.drawable.shape_bg_8dp_2b2b2b;
                READ_MODE_HISTORY2 = R.drawable.shape_bg_8dp_corner_404043;
                READ_MODE_SUN_RISE_BG = R.color.color_33e0e0e0;
                PHASE_TAG_BG = R.drawable.bg_phase_night;

                ADD_CITY_SEARCH_LIST_ITEM_SELECT = R.drawable.add_city_search_item_click_night;

                FEED_BACK_SEND_TAG_BACKGROUND = R.drawable.bg_send_item_tag_4dp_night;
                // The night report background is shape_bg_acskin_black_weather_selector_weather,
                // while day uses the white selector.
                FEED_BACK_TOP_WEATHER_REPORT = R.drawable.shape_bg_acskin_black_weather_selector_weather;


                SEEK_BAR_LINE_BITMAP = R.drawable.icon_speech_pillar_line_night;
                SEEK_BAR_SLIDER_BITMAP = R.drawable.icon_speech_slider_night;

                CUSTOM_BRODACAST_LINE_BOTTOM = R.drawable.bg_custom_broadcast_bottom_line_night;

                ITEM_CUSTOM_BROADCAST_TOP = R.drawable.bg_item_custom_broadcast_top_night;
                ITEM_CUSTOM_BROADCAST_BOTTOM = R.drawable.bg_item_custom_broadcast_bottom_night;

                // Night voice helper background is bg_corner_10dp_1c1c1e.
                VOICE_HELPER_TOP_BACKGROUND = R.drawable.bg_corner_10dp_1c1c1e;

                FESTIVAL_SOLAR_TERM_ITEM = R.drawable.bg_circle_10dp_2e2e30;
                FESTIVAL_SOLAR_TERM_ITEM_TODAY = R.drawable.bg_item_festival_solar_term_today_night;
                FESTIVAL_SOLAR_TERM_ITEM_LINE = R.color.color_404043;
            }
            // Ends the night branch so that product values are not applied on top of it.
            break;

            // The product branch mixes its own _product or _protect drawables with many day ids
            // that it copies unchanged.
            case PRODUCT: {
                WeatherReadModeResource.BACKGROUND_SHAKE_AGAIN = R.drawable.bg_shake_again_protect;
                WeatherReadModeResource.BACKGROUND_TRIP_DETAIL_TOP = R.drawable.shape_trip_weather_selector;
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE = R.drawable.query_title_corner_20;
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE_LEFT = R.drawable.query_title_left;
                WeatherReadModeResource.BACKGROUND_QUERY_YIJI_TITLE_RIGHT = R.drawable.query_title_right;

                // Product colour ids: several BACKGROUND_* fields share color_c1d0a6, and
                // BACKGROUND_ff_00_d3 becomes color_d3e4d3.
                WeatherReadModeResource.BACKGROUND_eb_00_c1 = R.color.color_c1d0a6;
                WeatherReadModeResource.BACKGROUND_ac_40_aa = R.color.color_aabb66;
                WeatherReadModeResource.BACKGROUND_e9_ff_aa = R.color.color_aabb66;
                WeatherReadModeResource.BACKGROUND_ef_1c_c1 = R.color.color_c1d0a6;
                WeatherReadModeResource.BACKGROUND_f2_63_c8 = R.color.color_c8e0d5;
                WeatherReadModeResource.BACKGROUND_f4_40_c1 = R.color.color_c1d0a6;
                WeatherReadModeResource.BACKGROUND_f6_58_c1 = R.color.color_c1d0a6;
                WeatherReadModeResource.BACKGROUND_ff_00_d3 = R.color.color_d3e4d3;
                WeatherReadModeResource.BACKGROUND_ff_00_d3_PRESS = R.drawable.bg_d3_press_selector;

                // Product keeps the day values for TEXT_COLOR_CALENDAR_TITLE, TEXT_COLOR_aa_e0_aa
                // and TEXT_COLOR_99_ff_99. Most other text colours collapse to color_323a24.
                WeatherReadModeResource.TEXT_COLOR_CALENDAR_TITLE = R.color.query_title_text_color;
                WeatherReadModeResource.TEXT_COLOR_33_e0_32_PRESS = R.color.text_press_323a24_selector;
                WeatherReadModeResource.TEXT_COLOR_80_8d_32 = R.color.color_323a24;
                WeatherReadModeResource.TEXT_COLOR_aa_8e_32 = R.color.color_323a24;
                WeatherReadModeResource.TEXT_COLOR_aa_aa_32 = R.color.color_323a24;
                WeatherReadModeResource.TEXT_COLOR_aa_8d_32 = R.color.color_323a24;
                WeatherReadModeResource.TEXT_COLOR_aa_e0_aa = R.color.color_aaaaaa;
                WeatherReadModeResource.TEXT_COLOR_99_8d_32 = R.color.color_323a24;
                WeatherReadModeResource.TEXT_COLOR_99_ff_32 = R.color.color_323a24;
                WeatherReadModeResource.TEXT_COLOR_99_ff_99 = R.color.color_999999;


                // Product has its own to-top and login images, but the dots and the settings top
                // image are the day drawables.
                WeatherReadModeResource.ICON_TO_TOP = R.drawable.icon_to_top_product;
                WeatherReadModeResource.ICON_DOT_NORMAL = R.drawable.background_dot_nomal;
                WeatherReadModeResource.ICON_DOT_SELECT = R.drawable.background_dot_select;
                WeatherReadModeResource.SET_FRAGMENT_TOP_IMAGEVIEW = R.drawable.bg_set_top;
                WeatherReadModeResource.LOGIN_TOP_IMAGEVIEW = R.drawable.bg_login_product;

                // Arrow and icon drawables use a mix of _protect and _product suffixes. Only
                // ICON_METEORO_HEAD_ITEM stays on the day drawable.
                WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR = R.drawable.iv_right_arrow_protect_selector;
                WeatherReadModeResource.ICON_MAIN_SUN_RISE = R.drawable.icon_main_sun_rise_product;
                WeatherReadModeResource.ICON_MAIN_SUN_SET = R.drawable.icon_main_sun_set_product;
                WeatherReadModeResource.ICON_METEORO_HEAD_ITEM = R.drawable.iv_meteoro_detail_bg;
                WeatherReadModeResource.FESTIVAL_PIC_FORWARD = R.drawable.pic_direct_right_product;
                WeatherReadModeResource.AIR_RIGHT_ARROW = R.drawable.iv_right_arrow_air_protect;
                WeatherReadModeResource.PIC_FORWARD = R.drawable.icon_forward_product;
                WeatherReadModeResource.VOICE_ALARM_ADD_TIME = R.drawable.pic_voice_alarm_add_time_product;
                WeatherReadModeResource.SELECT_IMAGEVIEW = R.drawable.btn_select_product;
                WeatherReadModeResource.VOICE_BOTTOM_DESCRIBE_TEXT_COLOR = R.color.color_323a24;
                WeatherReadModeResource.VOICE_AUDITION_TEXT_COLOR = R.color.color_323a24;
                VOICE_UN_VIP_TEXT_COLOR = R.color.color_323a24;


                // The preview background in product is color_d3e4d3, the same id product uses for
                // BACKGROUND_ff_00_d3.
                WeatherReadModeResource.WEATHER_BACKGROUND_PREVIEW_BACKGROUND = R.color.color_d3e4d3;
                WeatherReadModeResource.WEATHER_BACKGROUND_PREVIEW_USERING = R.drawable.item_background_useing_product;

                // Product gives the feedback table text color_323a24_80, the same id it assigns to
                // READ_MODE_FORTY_WEATHER_COLOR.
                WeatherReadModeResource.FEED_BACK_TEABLE_TEXT_COLOR = R.color.color_323a24_80;

                WeatherReadModeResource.ALMANAC_TIME_JI_XIONG_LINE = R.color.color_aabb66;


                // Product reuses the day drawable first_day_default, while its stroke partner
                // switches to bg_read_mode_product.
                BUTTON_BACKGROUND_5_DEFAULT = R.drawable.first_day_default;//背景主题跟随
                BUTTON_BACKGROUND_STROKE_4_DEFAULT = R.drawable.bg_read_mode_product;//背景主题跟随

                FEED_BACK_EDITE_BACKGROUND = R.drawable.edit_bg_product;//背景主题跟随
                FEED_BACK_PIC_RECEIVER = R.drawable.pic_receiver_product;

                PRICE_BACKGROUND = R.drawable.associator_price_bg_product;//背景主题跟随
                PRICE_INNER_BACKGROUND = R.drawable.associator_price_inner_bg_product;//背景主题跟随

                LOGIN_EDITE_BACKGROUND = R.drawable.bg_edittext_phone_product;//背景主题跟随
                UPDATE_NICK_NAME_EDITE_BACKGROUND = R.drawable.update_nick_name_edit_product;//背景主题跟随

                ADD_CITY_NOMAL_SELECTOR = R.drawable.bg_hotcity_product_selector;//背景主题跟随
                ADD_CITY_SELECT_SELECTOR = R.drawable.bg_hotcity_product_select_selector;//背景主题跟随
                ADD_CITY_EDIT_BACKGROUND = R.drawable.bg_add_city_edittext_product;//背景主题跟随
                ADD_CITY_ROUND_DIALOG = R.drawable.round_solid_dialog_product;//背景主题跟随
                // Uses the _protect name, unlike the _product names on the surrounding add-city
                // lines.
                ADD_CITY_TOP = R.drawable.bg_press_selector_addcity_protect;//背景主题跟随

                ALMANAC_COMPASS_DECS_BACKGROUND = R.drawable.bg_compass_decs_product;//背景主题跟随
                ALMANAC_CHOOSE_DAY_BACKGROUND = R.drawable.shape_jiri_bg_product;//背景主题跟随
                // This is the only branch where the almanac frame is not
                // bg_almana_chinese_content_gray.
                ALMANAC_FRAME_BACKGROUND = R.drawable.bg_almana_chinese_content_product;

                // In product both hex strings become "#323a24", matching the colour id most
                // product text fields use.
                WeatherReadModeResource.TEXT_COLOR_STRING = "#323a24";//背景主题跟随

                WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND = R.drawable.item_background_bg_product;//背景主题跟随
                WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND_PRESS = R.drawable.item_bg_press_selector_product;//背景主题跟随
                CUSTOM_LOGIN_SLOGAN_TEXT_COLOR_STRING = "#323a24";//背景主题跟随


                // Drawer background and item are _product drawables, the press state uses a
                // _protect selector, and close reuses pay_close.
                DRAWER_LAYOUT_BACKGROUND = R.drawable.bg_negative_screen_product;
                DRAWER_LAYOUT_ITEM_BACKGROUND_PRESS = R.drawable.bg_item_negative_screen_protect_selector;
                DRAWER_LAYOUT_ITEM_BACKGROUND = R.drawable.bg_item_negative_screen_product;//背景主题跟随
                DRAWER_LAYOUT_CLOSE = R.drawable.pay_close;


                // These tab assignments are identical to the day branch, so in product the bottom
                // bar shows the day tab pictures and animations.
                TAB_WEATHER_PIC = R.drawable.weather_bottom_weather_chk;
                TAB_WEATHER_ANIMATE = R.raw.tab_weather;
                TAB_NEWS_PIC = R.drawable.weather_bottom_news_chk;
                TAB_NEWS_ANIMATE = R.raw.tab_news;
                TAB_HOTVIDEO_PIC = R.drawable.weather_bottom_minivideo_chk;
                TAB_HOTVIDEO_ANIMATE = R.raw.tab_video;
                TAB_CALENDAR_PIC = R.drawable.weather_bottom_calendar_chk;
                TAB_CALENDAR_ANIMATE = R.raw.tab_calendar;
                TAB_ALMANAC_PIC = R.drawable.weather_bottom_almanac_chk;
                TAB_ALMANAC_ANIMATE = R.raw.tab_almanac;
                TAB_SET_PIC = R.drawable.weather_bottom_setting_chk;
                TAB_SET_ANIMATE = R.raw.tab_set;

                BUTTON_BACKGROUND_WEATHER_BOTTOM_NEWS = R.drawable.weather_tab_bottom_news_selector;
                BUTTON_BACKGROUND_WEATHER_BOTTOM_VIDEO = R.drawable.weather_tab_video_selector;
                BUTTON_BACKGROUND_TEXT_COLOR = R.drawable.weather_tab_text_selector;

                // Product keeps the day unselected tab colour and back-weather drawable.
                TAB_TEXTCOLOR_UNSELECT = R.color.color_333333;
                BUTTON_BACKGROUND_WEATHER_BOTTOM_BACKWEATHER = R.drawable.back_weather_top;

                BUTTON_BACKGROUND_BACKWEATHER_TEXT_COLOR = R.color.color_333333;

                // Product read-mode edit-delete icon and item backgrounds use _product drawables.
                READ_MODE_PHONE_EDIT_DELTE = R.drawable.ic_phone_edit_delete_product;
                READ_MODE_ITEM_LEFT = R.drawable.bg_item_left_product;
                READ_MODE_ITEM_RIGHT = R.drawable.bg_item_right_product;

                // Product colour ids: AIR_BG is color_b3aabb66 and TREND_VIEW_BG is color_c7d7b3.
                AIR_BG = R.color.color_b3aabb66;
                TREND_VIEW_BG = R.color.color_c7d7b3;
                MULTIPLE_DAY_SELECTED = R.color.color_323a24_cc;
                MULTIPLE_DAY_YESTERDAY = R.color.color_323a24_66;
                READ_MODE_FORTY_WEATHER_COLOR = R.color.color_323a24_80;
                // As in night, both fields get one shared selector, here
                // text_press_323a2470_selector.
                READ_MODE_TEXT_COLOR_70_999999 = R.color.text_press_323a2470_selector;
                READ_MODE_TEXT_COLOR_70_333333 = R.color.text_press_323a2470_selector;
                READ_MODE_TEXT_COLOR_GRAY_SELECT = R.color.gray_protect_select;
                READ_MODE_TEXT_COLOR_99_CC = R.color.color_323a24_cc;
                READ_MODE_TEXT_COLOR_B3 = R.color.color_323a24_b3;

                // Product history backgrounds are shape_bg_8dp_290099ff and
                // shape_bg_8dp_corner_aabb66, and sunrise uses color_33aabb66.
                READ_MODE_HISTORY1 = R.drawable.shape_bg_8dp_290099ff;
                READ_MODE_HISTORY2 = R.drawable.shape_bg_8dp_corner_aabb66;
                READ_MODE_SUN_RISE_BG = R.color.color_33aabb66;
                PHASE_TAG_BG = R.drawable.bg_phase_product;

                // Product search item, feedback tag and report backgrounds use _producted,
                // _product and green selector drawables.
                ADD_CITY_SEARCH_LIST_ITEM_SELECT = R.drawable.add_city_search_item_click_producted;
                FEED_BACK_SEND_TAG_BACKGROUND = R.drawable.bg_send_item_tag_4dp_product;
                FEED_BACK_TOP_WEATHER_REPORT = R.drawable.shape_bg_acskin_green_selector;

                SEEK_BAR_LINE_BITMAP = R.drawable.icon_speech_pillar_line_product;
                SEEK_BAR_SLIDER_BITMAP = R.drawable.icon_speech_slider_product;

                CUSTOM_BRODACAST_LINE_BOTTOM = R.drawable.bg_custom_broadcast_bottom_line_product;

                ITEM_CUSTOM_BROADCAST_TOP = R.drawable.bg_item_custom_broadcast_top_product;
                ITEM_CUSTOM_BROADCAST_BOTTOM = R.drawable.bg_item_custom_broadcast_bottom_product;

                // Product voice helper background is bg_corner_10dp_d3e4d3.
                VOICE_HELPER_TOP_BACKGROUND = R.drawable.bg_corner_10dp_d3e4d3;

                FESTIVAL_SOLAR_TERM_ITEM = R.drawable.bg_circle_10dp_c8dcc0;
                FESTIVAL_SOLAR_TERM_ITEM_TODAY = R.drawable.bg_item_festival_solar_term_today_product;
                // Product line colour is color_c1d0a6, the id shared by several product
                // BACKGROUND_* fields.
                FESTIVAL_SOLAR_TERM_ITEM_LINE = R.color.color_c1d0a6;
            }
            break;
            // No field changes here. On a first call the mode-dependent ints stay 0 and the two
            // strings stay null.
            default:
                break;
        }
    }
}
