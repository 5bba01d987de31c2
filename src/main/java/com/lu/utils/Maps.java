/*
 * Sizes a HashMap so it does not resize while filling: for 10 expected entries, capacity is
 * (int)(10 / 0.75 + 1) = 14. HashMap rounds this up to 16 and only grows past 12 entries.
 */
package com.lu.utils;

import java.util.HashMap;

/**
 * Map factories.
 */
public class Maps {

    /**
     * A HashMap big enough for expectedSize entries without growing.
     */
    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        int capacity = expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
        return new HashMap<>(capacity);
    }
}
