/*
 * A mutable holder of one OPPO ad, filled from the API answer. Three nested holders carry the app
 * it installs, its material files and its tracking urls. Getters return the stored objects and
 * lists themselves, without copies, and every list is null when it was never set.
 */
package com.lu.figerflyads.bean;

import java.util.List;

/**
 * One ad of the OPPO ad API answer (OppoResultBean.adList): texts, price in cents, creative and content type, links, app info, material files and tracking urls.
 */
public class OppoUnionApiAdInfo {
    private String title;
    private String desc;
    /**
     * An int, so a missing price reads as 0.
     */
    private int price;
    private int creativeType;
    private int contentType;
    /**
     * deepLink and targetUrl are separate strings, and either may be null.
     */
    private String deepLink;
    private String targetUrl;
    /**
     * A long, which is 0 for ads that carry no duration.
     */
    private long videoDuration;
    private String nurl;
    private String lurl;
    private App app;
    /**
     * Null rather than empty when the answer lacks it, so check before looping.
     */
    private List<MaterialFile> fileList;
    private List<Tracking> trackingList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getNurl() {
        return nurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /**
     * Returns the stored list itself, so changes made through it change this ad.
     */
    public List<MaterialFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<MaterialFile> fileList) {
        this.fileList = fileList;
    }

    public List<Tracking> getTrackingList() {
        return trackingList;
    }

    public void setTrackingList(List<Tracking> trackingList) {
        this.trackingList = trackingList;
    }

    /**
     * Details of the app an ad installs: apkSize is a long, and everything else, including the
     * privacy, permission, description and icon urls, is a string.
     */
    public static class App {
        private String appName;
        private String appPackage;
        private long apkSize;
        private String versionName;
        private String developerName;
        private String privacyUrl;
        private String permissionUrl;
        private String appDescUrl;
        private String appIconUrl;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public long getApkSize() {
            return apkSize;
        }

        public void setApkSize(long apkSize) {
            this.apkSize = apkSize;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDeveloperName() {
            return developerName;
        }

        public void setDeveloperName(String developerName) {
            this.developerName = developerName;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public String getPermissionUrl() {
            return permissionUrl;
        }

        public void setPermissionUrl(String permissionUrl) {
            this.permissionUrl = permissionUrl;
        }

        public String getAppDescUrl() {
            return appDescUrl;
        }

        public void setAppDescUrl(String appDescUrl) {
            this.appDescUrl = appDescUrl;
        }

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public void setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
        }
    }

    /**
     * One file: its url and an int fileType.
     */
    public static class MaterialFile {
        private String url;
        private int fileType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    /**
     * Groups urls under one int trackingEvent. AdApiServiceHelper.report fires one url per call,
     * so each url in trackUrls is a separate request.
     */
    public static class Tracking {
        private int trackingEvent;
        private List<String> trackUrls;

        public int getTrackingEvent() {
            return trackingEvent;
        }

        public void setTrackingEvent(int trackingEvent) {
            this.trackingEvent = trackingEvent;
        }

        public List<String> getTrackUrls() {
            return trackUrls;
        }

        public void setTrackUrls(List<String> trackUrls) {
            this.trackUrls = trackUrls;
        }
    }
}
