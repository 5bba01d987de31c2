package com.qq.e.comm.util;

/** Stand-in for the GDT SDK's AdError: a code and a message. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error of a slot that has no fill. */
    public static AdError noAd() {
        return new AdError(5004, "没有广告");
    }
}
