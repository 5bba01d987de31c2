/*
 * Holds a verification-code reply: an exception code and message, both strings, plus an integer
 * status. Both string getters return an empty string instead of null, and resultStatus reads 0
 * when never set.
 */
package com.lu.ashionweather.bean;

public class VerifyCodeBean {

    private String exceptionCode;
    private String exceptionMsg;
    private int resultStatus;

    public String getExceptionCode() {
        return exceptionCode == null ? "" : exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public String getExceptionMsg() {
        return exceptionMsg == null ? "" : exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

}
