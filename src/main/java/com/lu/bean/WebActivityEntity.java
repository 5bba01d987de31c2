/*
 * Holds the settings for showing a web page: the URL and title, colors and a back button resource
 * for the title bar, share details, and flags to hide ads, show a close button or jump through a
 * deeplink. An instance can be built all at once through the nine-argument constructor, or built
 * empty and filled through the setters.
 */
package com.lu.bean;

public class WebActivityEntity {
    /**
     * Sets nine fields; backBtnResId, titleColor, isHideAd, isShowClose and deeplink keep their
     * defaults (0, false or null) and must be set afterwards if needed.
     */
    public WebActivityEntity(String newsUrl, String newsTitle, int titleBgColor, int btnBackPressColor, boolean isShare, String appName, String shareTitle, int appLogId, String wXAppKeyId) {
        this.newsUrl = newsUrl;
        this.newsTitle = newsTitle;
        this.titleBgColor = titleBgColor;
        this.btnBackPressColor = btnBackPressColor;
        this.isShare = isShare;
        this.appName = appName;
        this.shareTitle = shareTitle;
        this.appLogId = appLogId;
        this.wXAppKeyId = wXAppKeyId;
    }

    /**
     * Every field keeps its default value: null strings, zero ints and false flags.
     */
    public WebActivityEntity() {

    }

    private String newsUrl;
    private String newsTitle;
    /**
     * An int resource id; it stays 0 unless setBackBtnResId or the field is set.
     */
    private int backBtnResId;
    private int titleColor;
    private int titleBgColor;
    private int btnBackPressColor;
    private boolean isShare;
    private String appName;
    private String shareTitle;
    private int appLogId;
    private String wXAppKeyId;
    /**
     * 隐藏广告
     */
    private boolean isHideAd;
    /**
     * 是否显示关闭按钮
     */
    private boolean isShowClose;
    /**
     * 直跳深链
     */
    private String deeplink;

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public int getBackBtnResId() {
        return backBtnResId;
    }

    public void setBackBtnResId(int backBtnResId) {
        this.backBtnResId = backBtnResId;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public int getBtnBackPressColor() {
        return btnBackPressColor;
    }

    public void setBtnBackPressColor(int btnBackPressColor) {
        this.btnBackPressColor = btnBackPressColor;
    }

    public boolean isShare() {
        return isShare;
    }

    /**
     * The boolean setters drop the is prefix (setShare, setHideAd, setShowClose) while the getters
     * keep it, following the bean convention for boolean fields named isX.
     */
    public void setShare(boolean share) {
        isShare = share;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getAppLogId() {
        return appLogId;
    }

    public void setAppLogId(int appLogId) {
        this.appLogId = appLogId;
    }

    /**
     * The accessor names keep the field's lowercase w, which gives getwXAppKeyId and
     * setwXAppKeyId.
     */
    public String getwXAppKeyId() {
        return wXAppKeyId;
    }

    public void setwXAppKeyId(String wXAppKeyId) {
        this.wXAppKeyId = wXAppKeyId;
    }

    public boolean isHideAd() {
        return isHideAd;
    }

    public void setHideAd(boolean hideAd) {
        isHideAd = hideAd;
    }

    public boolean isShowClose() {
        return isShowClose;
    }

    public void setShowClose(boolean showClose) {
        isShowClose = showClose;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
}
