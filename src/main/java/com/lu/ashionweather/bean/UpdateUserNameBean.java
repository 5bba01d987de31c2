/*
 * Holds the two integer fields of a user-name update reply; both read 0 when never set, which is
 * neither of the sample values in the field comment.
 */
package com.lu.ashionweather.bean;

public class UpdateUserNameBean {

    /**
     * exceptionCode : -1
     * resultStatus : 1
     */

    private int exceptionCode;
    private int resultStatus;

    public int getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

}
