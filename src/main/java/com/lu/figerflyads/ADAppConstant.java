/*
 * Holds one global mutable string that any code may read and overwrite.
 */
package com.lu.figerflyads;

/**
 * State shared between the app and its ad library.
 */
public class ADAppConstant {
    public static class StaticVairable {
        /** The main tab now shown (NEWS_TABLE, VIDEO_TABLE, ...), for the tab ads. */
        public static String currentPageName = "";
    }
}
