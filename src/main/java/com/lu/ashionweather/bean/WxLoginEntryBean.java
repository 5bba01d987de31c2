/*
 * Message object built with only a type code; the token and open id stay null unless the sender
 * sets them afterward, which per the codes above happens on success.
 */
package com.lu.ashionweather.bean;

/**
 * Message from the WeChat login page: 1 loading, 2 token failed, 3 token got, 4 cancelled; with
 * the token and open id on success.
 */
public class WxLoginEntryBean {
    /**
     * Has no setter, so the type is fixed once the message is built.
     */
    private int msgType;
    private String access_token;
    private String openid;

    public WxLoginEntryBean(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
