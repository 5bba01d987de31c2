/*
 * Fixed set of 26 protective-action entries, each pairing a numeric code with the Chinese text
 * shown for it. Codes run consecutively from 111 to 136 in declaration order and none repeats, so
 * a code can identify one entry. Callers read the pair through getLabel and getValue, and the
 * fields cannot change after construction.
 */
package com.lu.ashionweather.bean.heweather;

public enum PreventionGuide {
    CARRY_RAINGEAR(111, "携带雨具"), ATTENTION_ROAD_CONDITIONS(112, "关注路况"), CAREFUL_FALL(113, "小心坠物"),
    CUT_POWER(114, "切断电源"), REINFORCED_DOORS(115, "加固门窗"), ATTENTION_FIRE(116, "注意防火"),
    INDOOR_ACTIVITIES(117, "室内活动"), AWAY_TREES(118, "远离树木"), ATTENTION_TO_SLIP(119, "注意防滑"),
    DRIVE_CAREFULLY(120, "小心驾驶"), REINFORCED_SCAFFOLDING(121, "加固棚架"), TRAFFIC_OUTAGE(122, "交通停运"),
    KEEP_WARM(123, "注意保暖"), ATTENTION_PROTECTION(124, "注意防护"), ATTENTION_WINDPROOF(125, "注意防风"),
    ATTENTION_ANTIFREEZE(126, "注意防冻"), ADD_WATER(127, "补充水分"), ATTENTION_SUN(128, "注意防晒"),
    HEATSTROKE_PREVENTION(129, "防暑降温"), RESERVE_WATER(130, "储备用水"), RESTRICT_WATER_USE(131, "限制用水"),
    ARTIFICIAL_PRECIPITATION(132, "人工增雨"), NO_ELECTRICAL_APPLIANCES(133, "不用电器"),
    AWAY_WIRES(134, "远离电线"), CLOSE_PHONE(135, "关闭手机"), CLOSE_DOWER(136, "关闭门窗");
    /**
     * Constants are built only through this constructor, so each new entry must supply both its
     * code and its display text.
     */
    PreventionGuide(int label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Numeric code. Kept distinct across all entries, so keep the next value at 137 if an entry is
     * added at the end.
     */
    private int label;//标识
    private String value;//防御指南值

    public String getValue() {
        return value;
    }

    public int getLabel() {
        return label;
    }
}
