/*
 * A mutable holder that the exchange request is built into and sent as the body of
 * AdApiService.loadBeiYeAd. Nothing is checked, so unset fields stay null or false.
 */
package com.lu.figerflyads.bean;
/**
 * Request of the own ad exchange: ad position, media id and key, device, and the user state in ext.
 */
public class BeiYeRequestBean {
    private String positionId;
    private String mediaId;
    private String mediaKey;
    /**
     * The accessors drop the "is" prefix: isAddSuplist reads it and setAddSuplist writes it.
     */
    private boolean isAddSuplist;
    private String deviceId;
    private String appVersion;
    /**
     * Stays null unless setExt is called.
     */
    private Ext ext;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public boolean isAddSuplist() {
        return isAddSuplist;
    }

    public void setAddSuplist(boolean isAddSuplist) {
        this.isAddSuplist = isAddSuplist;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    /**
     * Both states are strings rather than booleans and are sent exactly as the caller sets them.
     */
    public static class Ext {
        private String loginStatus;
        private String vipStatus;

        public String getLoginStatus() {
            return loginStatus;
        }

        public void setLoginStatus(String loginStatus) {
            this.loginStatus = loginStatus;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public void setVipStatus(String vipStatus) {
            this.vipStatus = vipStatus;
        }
    }
}
