/*
 * Generic array helper whose only operation exchanges two entries of an array in place, quietly
 * ignoring a null array or bad indexes.
 */
package com.lu.ashionweather.utils;

/** Small array helpers. */
public class ArrayUtils {

    /** Swaps the entries at i and j; indexes out of range leave the array unchanged. */
    public static <T> void swap(T[] array, int i, int j) {
        // A null array also returns early; i equal to j passes the check and leaves the entry as
        // it was.
        if (array == null || i < 0 || j < 0 || i >= array.length || j >= array.length) {
            return;
        }
        T temp = array[i];
        array[i] = array[j];
        array[j] = temp;
    }
}
