/*
 * Charset name constants for page text: UTF-8 and GB2312.
 */
package com.lu.net;

/** Charset names used when pages are read and handed back to web views. */
public class HttpUtil {
    public static final String UTF_8 = "UTF-8";
    public static final String GB2312 = "GB2312";
}
