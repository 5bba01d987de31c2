/*
 * Holds a single constant array in which index i is the label of section number i + 1.
 */
package com.valletix.calendar.utils;

/**
 * Names of the almanac sections that open the modern-language page, in the order of their
 * numbers 1 to 11.
 */
public class CalendarStringUtils {

    public static final String[] ALMANAC_MODERN_CHINESE = {"干支", "宜忌", "冲煞", "值神", "五行", "吉神",
            "凶神", "胎神", "彭祖", "十二神", "星宿"};
}
