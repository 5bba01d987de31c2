/*
 * A tree of four parts: an int appStoreVc and three nested holders for the app, the ad position
 * and the device, all mutable with plain getters and setters. requestOppoAd takes the request as a
 * JSON string. The getters return the nested objects themselves, so changing one changes the
 * request. Unset ints are 0, and unset strings and objects are null.
 */
package com.lu.figerflyads.bean;
/**
 * Request of the OPPO ad API: app, ad position and device.
 */
public class OppoRequestBean {
    /**
     * An int, unlike the string verName in AppInfo.
     */
    private int appStoreVc;
    private AppInfo appInfo;
    private PosInfo posInfo;
    private DevInfo devInfo;

    public int getAppStoreVc() {
        return appStoreVc;
    }

    public void setAppStoreVc(int appStoreVc) {
        this.appStoreVc = appStoreVc;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public PosInfo getPosInfo() {
        return posInfo;
    }

    public void setPosInfo(PosInfo posInfo) {
        this.posInfo = posInfo;
    }

    public DevInfo getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(DevInfo devInfo) {
        this.devInfo = devInfo;
    }

    /**
     * The asking app: its id, package name and version name, all strings.
     */
    public static class AppInfo {
        private String appId;
        private String pkgname;
        private String verName;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPkgname() {
            return pkgname;
        }

        public void setPkgname(String pkgname) {
            this.pkgname = pkgname;
        }

        public String getVerName() {
            return verName;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }
    }

    /**
     * The ad position: a string id, an int posType, and the slot's width w and height h as ints.
     */
    public static class PosInfo {
        private String id;
        private int posType;
        private int w;
        private int h;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPosType() {
            return posType;
        }

        public void setPosType(int posType) {
            this.posType = posType;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /**
     * The device: width w and height h as ints and everything else as strings. Identifiers such as
     * oaId and imei stay null and go out empty unless they are set.
     */
    public static class DevInfo {
        private int w;
        private int h;
        private String ip;
        private String oaId;
        private String imei;
        private String brand;
        private String model;
        private String anVer;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getOaId() {
            return oaId;
        }

        public void setOaId(String oaId) {
            this.oaId = oaId;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getAnVer() {
            return anVer;
        }

        public void setAnVer(String anVer) {
            this.anVer = anVer;
        }
    }
}
