/* Stands in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}
