/*
 * Parses numeric text into an int without throwing: an integer parse first, then a double parse,
 * and 0 when both fail.
 */
package com.lu.utils;

/** Lenient number parsing for values that arrive as text. */
public class DataUtils {

    /** The integer part of value ("35.7" gives 35); 0 when value is null or not a number. */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // Decimal or exponent text lands here: "-2.9" gives -2, and the cast clamps "1e12"
                // to Integer.MAX_VALUE.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }
}
