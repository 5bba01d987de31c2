/*
 * Holds the media and tracking fields of a single ad, filled through setters and read back through
 * getters, with two nested holder types for mini-program details and downloadable-app details. The
 * one value set without a setter is responseTimer, stamped with the wall-clock time in
 * milliseconds when the object is constructed. Several String getters turn a null field into an
 * empty string, and the getters from getDeeplinktk down to getSwiperighttk return a new empty list
 * when their field is null. getImptk, getClicktk, getImage, getSource_logo and the nested getters
 * return their fields unchanged, so they can yield null. No method checks or links one field to
 * another.
 */
package com.lu.figerflyads.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * description: 媒体信息，从广告数据中获取
 */
public class MediaInfo {

    //广告本地时间戳，创建对象时生成
    private long responseTimer = System.currentTimeMillis();
    //地址
    private String link;
    /**
     * Stored and returned unchanged; when never set it reads as Java's default 0, and no code here
     * gives the values a meaning.
     */
    private int action;
    //深度链接内容
    private String deeplink;
    //广告下载app的简提
    private AppObject download_app;

    //标题
    private String title;
    //logo
    private String logo;
    /**
     * slogan and the other Strings down to desc start as null; whether a reader sees null or ""
     * depends on the getter, since only some of them normalise.
     */
    private String slogan;
    private String source_logo;
    //描述
    private String desc;
    private String base_img;
    private String mask_img;
    /**
     * Image URLs; getImage hands back this field itself, so it is null until setImage runs, with
     * no empty-list fallback.
     */
    private ArrayList<String> image;
    /**
     * width and height default to 0.0f when the ad data leaves them unset, so callers dividing by
     * them for aspect ratio must guard zero.
     */
    private float width;
    private float height;
    //视频相关内容
    private String vurl;
    private String video_image;
    private int duration;
    //视频加载超时时间
    private int render_timeout;

    /**
     * adtype, creative_type and isgdt are plain ints read and written unchanged, each 0 until set.
     */
    private int adtype;
    private int creative_type;
    private int isgdt;

    /**
     * Tracking URL lists, one per event; the setters store the caller's list reference itself, so
     * later changes to that list show through this object.
     */
    private ArrayList<String> imptk;
    private ArrayList<String> clicktk;
    private ArrayList<String> deeplinktk;
    private ArrayList<String> starttk;
    private ArrayList<String> firsttk;
    private ArrayList<String> midtk;
    private ArrayList<String> thirdtk;
    private ArrayList<String> endtk;
    private ArrayList<String> closetk;
    private ArrayList<String> downloadtk;
    private ArrayList<String> downloadedtk;
    private ArrayList<String> installtk;
    private ArrayList<String> installedtk;
    private ArrayList<String> actiontk;
    private ArrayList<String> shakelefttk;
    private ArrayList<String> shakerighttk;
    private ArrayList<String> swipelefttk;
    private ArrayList<String> swiperighttk;

    private String adsource;
    //包名
    private String package_name;
    /**
     * Defaults to 0.0f when never set, which getPrice cannot tell apart from a real price of zero.
     */
    private float price;

    /**
     * getImpid maps null to "", so an unset id and an explicitly empty id look the same to
     * callers.
     */
    private String impid;

    //小程序扩展信息
    private Ext ext;

    //是否是空标签广告
    private boolean nullTag;
    //额外携带的其它数据
    private Object otherData;

    /**
     * 是否代码里面本地上报
     */
    private boolean showReported;

    /**
     * Unlike getStarttk and the later tracking getters, this returns null when no list was set, so
     * callers must null-check before iterating.
     */
    public ArrayList<String> getImptk() {
        return imptk;
    }

    public void setImptk(ArrayList<String> imptk) {
        this.imptk = imptk;
    }

    /**
     * Same as getImptk: no empty-list fallback, null comes back when clicktk was never set.
     */
    public ArrayList<String> getClicktk() {
        return clicktk;
    }

    public void setClicktk(ArrayList<String> clicktk) {
        this.clicktk = clicktk;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAdsource() {
        return adsource;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    /**
     * Defaults to false; only setNullTag changes it.
     */
    public boolean isNullTag() {
        return nullTag;
    }

    public void setNullTag(boolean nullTag) {
        this.nullTag = nullTag;
    }

    /**
     * Returns whatever object was last set, untyped, so callers must cast to the type they stored.
     */
    public Object getOtherData() {
        return otherData;
    }

    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }

    /**
     * Returns "" instead of null, so string operations on the result need no null guard.
     */
    public String getImpid() {
        return impid == null ? "" : impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public int getCreative_type() {
        return creative_type;
    }

    public void setCreative_type(int creative_type) {
        this.creative_type = creative_type;
    }

    public int getIsgdt() {
        return isgdt;
    }

    public void setIsgdt(int isgdt) {
        this.isgdt = isgdt;
    }

    /**
     * Like the other String getters that use this pattern, a null field comes back as "", never
     * null.
     */
    public String getBase_img() {
        return base_img == null?"":base_img;
    }

    public void setBase_img(String base_img) {
        this.base_img = base_img;
    }

    public String getMask_img() {
        return mask_img == null?"":mask_img;
    }

    public void setMask_img(String mask_img) {
        this.mask_img = mask_img;
    }

    public String getSlogan() {
        return slogan == null?"":slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getVideo_image() {
        return video_image == null?"":video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVurl() {
        return vurl == null?"":vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRender_timeout() {
        return render_timeout;
    }

    public void setRender_timeout(int render_timeout) {
        this.render_timeout = render_timeout;
    }

    public String getLogo() {
        return logo == null?"":logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title == null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc == null?"":desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * When deeplinktk is null this builds a fresh empty list on each call without storing it, so
     * items added to the returned list are lost; use setDeeplinktk to attach a list that persists.
     */
    public ArrayList<String> getDeeplinktk() {
        return deeplinktk == null?new ArrayList<String>():deeplinktk;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setDeeplinktk(ArrayList<String> deeplinktk) {
        this.deeplinktk = deeplinktk;
    }

    public String getPackage_name() {
        return package_name == null?"":package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    /**
     * Same fallback as getDeeplinktk: a new empty list per call while starttk is null, and nothing
     * is saved back into the field.
     */
    public ArrayList<String> getStarttk() {
        return starttk == null?new ArrayList<String>():starttk;
    }

    public void setStarttk(ArrayList<String> starttk) {
        this.starttk = starttk;
    }

    public ArrayList<String> getFirsttk() {
        return firsttk == null?new ArrayList<String>():firsttk;
    }

    public void setFirsttk(ArrayList<String> firsttk) {
        this.firsttk = firsttk;
    }

    public ArrayList<String> getMidtk() {
        return midtk == null?new ArrayList<String>():midtk;
    }

    public void setMidtk(ArrayList<String> midtk) {
        this.midtk = midtk;
    }

    public ArrayList<String> getThirdtk() {
        return thirdtk == null?new ArrayList<String>():thirdtk;
    }

    public void setThirdtk(ArrayList<String> thirdtk) {
        this.thirdtk = thirdtk;
    }

    public ArrayList<String> getEndtk() {
        return endtk == null?new ArrayList<String>():endtk;
    }

    public void setEndtk(ArrayList<String> endtk) {
        this.endtk = endtk;
    }

    public ArrayList<String> getClosetk() {
        return closetk == null?new ArrayList<String>():closetk;
    }

    public void setClosetk(ArrayList<String> closetk) {
        this.closetk = closetk;
    }

    public ArrayList<String> getDownloadtk() {
        return downloadtk == null?new ArrayList<String>():downloadtk;
    }

    public void setDownloadtk(ArrayList<String> downloadtk) {
        this.downloadtk = downloadtk;
    }

    public ArrayList<String> getDownloadedtk() {
        return downloadedtk == null?new ArrayList<String>():downloadedtk;
    }

    public void setDownloadedtk(ArrayList<String> downloadedtk) {
        this.downloadedtk = downloadedtk;
    }

    public ArrayList<String> getInstalltk() {
        return installtk == null? new ArrayList<String>():installtk;
    }

    public void setInstalltk(ArrayList<String> installtk) {
        this.installtk = installtk;
    }

    public ArrayList<String> getInstalledtk() {
        return installedtk == null? new ArrayList<String>():installedtk;
    }

    public void setInstalledtk(ArrayList<String> installedtk) {
        this.installedtk = installedtk;
    }

    /**
     * An unset actiontk yields a new empty list each time, so two calls return different list
     * objects.
     */
    public ArrayList<String> getActiontk() {
        return  actiontk == null? new ArrayList<String>():actiontk;
    }

    public void setActiontk(ArrayList<String> actiontk) {
        this.actiontk = actiontk;
    }

    public ArrayList<String> getShakelefttk() {
        return shakelefttk == null? new ArrayList<String>():shakelefttk;
    }

    public void setShakelefttk(ArrayList<String> shakelefttk) {
        this.shakelefttk = shakelefttk;
    }

    public ArrayList<String> getShakerighttk() {
        return shakerighttk == null? new ArrayList<String>():shakerighttk;
    }

    public void setShakerighttk(ArrayList<String> shakerighttk) {
        this.shakerighttk = shakerighttk;
    }

    public ArrayList<String> getSwipelefttk() {
        return swipelefttk == null? new ArrayList<String>():swipelefttk;
    }

    public void setSwipelefttk(ArrayList<String> swipelefttk) {
        this.swipelefttk = swipelefttk;
    }

    /**
     * Last of the tracking getters with the empty-list fallback; like the rest, the field stays
     * null until setSwiperighttk is called.
     */
    public ArrayList<String> getSwiperighttk() {
        return swiperighttk == null? new ArrayList<String>():swiperighttk;
    }

    public void setSwiperighttk(ArrayList<String> swiperighttk) {
        this.swiperighttk = swiperighttk;
    }

    /**
     * Raw float as stored, 0.0f if the ad data never set it; no scaling or unit conversion happens
     * here.
     */
    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Unlike getLogo, this does not normalise null, so an unset source_logo comes back as null.
     */
    public String getSource_logo() {
        return source_logo;
    }

    public void setSource_logo(String source_logo) {
        this.source_logo = source_logo;
    }

    /**
     * False until setShowReported(true) is called; nothing in this class reads or changes it
     * otherwise.
     */
    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    /**
     * Holds System.currentTimeMillis() from construction unless overwritten; for example, an
     * object built at 1000 and read at 4000 is 3000 ms old by this stamp.
     */
    public long getResponseTimer() {
        return responseTimer;
    }

    /**
     * Replaces the construction stamp, so any age computed from getResponseTimer afterwards is
     * measured from the value passed here.
     */
    public void setResponseTimer(long responseTimer) {
        this.responseTimer = responseTimer;
    }

    /**
     * Returns null when the ad carried no download-app details, so callers must check before
     * reading AppObject fields.
     */
    public AppObject getDownload_app() {
        return download_app;
    }

    public void setDownload_app(AppObject download_app) {
        this.download_app = download_app;
    }

    /**
     * Null when no mini-program details were set; callers need a null check before reading Ext
     * values.
     */
    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    /**
     * 小程序扩展信息
     */
    public static class Ext{
        /**
         * Ext fields are plain references returned unchanged; appId, userName and path stay null
         * until set.
         */
        private String appId;
        private String userName;
        private String path;
        /**
         * Set explicitly to 0, which is also Java's default for an int field, so an Ext built
         * without setMiniprogramType reports 0.
         */
        private int miniprogramType = 0;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getMiniprogramType() {
            return miniprogramType;
        }

        public void setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
        }
    }

    /**
     * 下载应用的信息
     */
    public static class AppObject{
        //名称
        private String name;
        //包名
        private String bundle;
        //开发者
        private String developer;
        //版本号
        private String appver;
        //隐私政策
        private String privacy_url;
        /**
         * Like the other AppObject fields, these are returned exactly as stored, with no "" or
         * empty-collection fallback for nulls.
         */
        private String permission_url;
        /**
         * getPermissions_desc returns this same map reference, so changes made through the
         * returned map alter this object's data.
         */
        private Map<String,String> permissions_desc;
        private String desc_url;
        private String desc;
        /**
         * Stored and returned as an int with no range check; 0 when never set.
         */
        private int size;
        private String icon;
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBundle() {
            return bundle;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public String getDeveloper() {
            return developer;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public String getAppver() {
            return appver;
        }

        public void setAppver(String appver) {
            this.appver = appver;
        }

        public String getPrivacy_url() {
            return privacy_url;
        }

        public void setPrivacy_url(String privacy_url) {
            this.privacy_url = privacy_url;
        }

        public String getPermission_url() {
            return permission_url;
        }

        public void setPermission_url(String permission_url) {
            this.permission_url = permission_url;
        }

        public Map<String, String> getPermissions_desc() {
            return permissions_desc;
        }

        public void setPermissions_desc(Map<String, String> permissions_desc) {
            this.permissions_desc = permissions_desc;
        }

        public String getDesc_url() {
            return desc_url;
        }

        public void setDesc_url(String desc_url) {
            this.desc_url = desc_url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Gives back the stored int directly; an unset size reads as 0, the same as an explicit
         * zero.
         */
        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Returns null if no icon was set, unlike the String getters of the outer class that fall
         * back to "".
         */
        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
