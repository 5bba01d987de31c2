/*
 * Holds a result made of a numeric code, a message, a response id, a request interval and a list
 * of ad info entries, all exposed through plain getters and setters. Numeric fields start at 0 and
 * references at null.
 */
package com.lu.figerflyads.bean;

import java.util.ArrayList;

public class OppoResultBean {

    private int code;
    private String msg;
    private String respId;
    private int reqInterval;
    private ArrayList<OppoUnionApiAdInfo> adList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRespId() {
        return respId;
    }

    public void setRespId(String respId) {
        this.respId = respId;
    }

    public int getReqInterval() {
        return reqInterval;
    }

    public void setReqInterval(int reqInterval) {
        this.reqInterval = reqInterval;
    }

    /**
     * Returns null rather than an empty list until setAdList runs; the list itself is returned, so
     * caller edits show through.
     */
    public ArrayList<OppoUnionApiAdInfo> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<OppoUnionApiAdInfo> adList) {
        this.adList = adList;
    }
}
