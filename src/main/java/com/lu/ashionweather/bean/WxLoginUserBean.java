/*
 * Serializable holder of a WeChat user's union id, nickname and avatar URL, all null until set.
 * The fixed serialVersionUID keeps stored or passed instances readable after compatible field
 * changes.
 */
package com.lu.ashionweather.bean;

import java.io.Serializable;

/**
 * 微信用户信息：unionid、昵称、头像
 */
public class WxLoginUserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String unionId;
    private String nickName;
    private String iconUrl;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
