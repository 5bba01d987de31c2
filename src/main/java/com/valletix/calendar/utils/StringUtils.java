/*
 * Both public methods call perLine with a different count.
 */
package com.valletix.calendar.utils;

/**
 * Breaks a space separated list of almanac gods into lines of two or four names.
 */
public class StringUtils {

    public static String showExchangeTwoLine(String text) {
        return perLine(text, 2);
    }

    public static String showExchangeFourLine(String text) {
        return perLine(text, 4);
    }

    private static String perLine(String text, int count) {
        if (text == null) {
            return "";
        }
        // Leading and trailing spaces are dropped, and runs of whitespace count as one separator.
        String[] names = text.trim().split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                // Every count-th name starts a new line. With count 2 and names a to e, the result
                // is "a b\nc d\ne".
                sb.append(i % count == 0 ? "\n" : " ");
            }
            sb.append(names[i]);
        }
        return sb.toString();
    }
}
