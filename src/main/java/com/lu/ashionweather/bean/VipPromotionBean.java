/*
 * Describes a membership promotion: image addresses for four screens, a tag and a title, a start
 * and an end value, and the list of plans on offer. Getters return fields as stored, so any field
 * may be null, or 0 for the two longs, when the source omits it.
 */
package com.lu.ashionweather.bean;

import java.util.List;

public class VipPromotionBean {
    private String dialogBgUrl; //VIP购买弹窗背景图
    private String homeIconUrl;//自然天气右上角图标
    private String vipPageBgUrl;//会员中心背景图
    private String drawerPageVipUrl;//侧滑栏会员按钮

    private String promotionTag;//活动标识
    private String title;//活动标题
    /**
     * startTimer and endTimer are longs with no unit stated here; nothing in this type checks that
     * the current time lies between them or that the start comes before the end.
     */
    private long startTimer;
    private long endTimer;

    /**
     * Holds VipProduct entries in the order given; it is the list passed to setVipSet, since the
     * setter assigns the reference, and stays null until that call.
     */
    private List<VipProduct> vipSet;


    public String getDialogBgUrl() {
        return dialogBgUrl;
    }

    public void setDialogBgUrl(String dialogBgUrl) {
        this.dialogBgUrl = dialogBgUrl;
    }

    public String getHomeIconUrl() {
        return homeIconUrl;
    }

    public void setHomeIconUrl(String homeIconUrl) {
        this.homeIconUrl = homeIconUrl;
    }

    public String getVipPageBgUrl() {
        return vipPageBgUrl;
    }

    public void setVipPageBgUrl(String vipPageBgUrl) {
        this.vipPageBgUrl = vipPageBgUrl;
    }

    public String getDrawerPageVipUrl() {
        return drawerPageVipUrl;
    }

    public void setDrawerPageVipUrl(String drawerPageVipUrl) {
        this.drawerPageVipUrl = drawerPageVipUrl;
    }

    public String getPromotionTag() {
        return promotionTag;
    }

    public void setPromotionTag(String promotionTag) {
        this.promotionTag = promotionTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTimer() {
        return startTimer;
    }

    public void setStartTimer(long startTimer) {
        this.startTimer = startTimer;
    }

    public long getEndTimer() {
        return endTimer;
    }

    public void setEndTimer(long endTimer) {
        this.endTimer = endTimer;
    }

    public List<VipProduct> getVipSet() {
        return vipSet;
    }

    public void setVipSet(List<VipProduct> vipSet) {
        this.vipSet = vipSet;
    }
}
