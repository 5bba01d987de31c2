/*
 * Builds random strings for request fields from one shared Random.
 */
package com.lu.news.baidu.bdUtils;

import java.util.Random;

/** Helpers of Baidu content requests. */
public class BaiDuNewsRequestUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    /** A random string of letters and digits of the given length. */
    public static String getCharAndNumr(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each of the length characters is drawn uniformly from the 62 in CHARS. Length 0
            // gives an empty string, and a negative length makes the StringBuilder constructor
            // throw.
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
