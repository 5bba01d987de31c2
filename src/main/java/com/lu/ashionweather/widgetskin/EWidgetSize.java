/*
 * Maps the widget keys stored in preferences and skins to a size, falling back to ST_4x1.
 */
package com.lu.ashionweather.widgetskin;

/**
 * The sizes of the desktop widgets that take skins, and the 5x4 calendar.
 */
public enum EWidgetSize {
    ST_4x1("KEY_41"), ST_4x2("KEY_42"), ST_5x1("KEY_51"), ST_5x2("KEY_52"), ST_5X4("KEY_45_CALENDAR");

    private final String widgetType;

    EWidgetSize(String widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * @param widgetType a widget key such as "KEY_41"; unknown keys give ST_4x1
     */
    public static EWidgetSize getWidgetSize(String widgetType) {
        // Linear scan in declaration order. A null key equals none of them, so it also gives
        // ST_4x1.
        for (EWidgetSize size : values()) {
            if (size.widgetType.equals(widgetType)) {
                return size;
            }
        }
        return ST_4x1;
    }
}
