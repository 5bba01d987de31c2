/* Stands in for the Umeng one-tap phone verify SDK (com.umeng.umverify.UMVerifyHelper): unavailable here. */
package com.umeng.umverify;

public class UMVerifyHelper {
    public static String getUVerifyVersion() {
        // This gives fixed text, not the SDK version Umeng returns.
        return "unavailable";
    }
}
