/*
 * A Serializable bean for one weather background scene: its id, name, tag, preview image URLs,
 * weather types, a list of per-weather PreviewBean images, a selection state and banner fields.
 * Most string getters return "" in place of null, and getPreviews returns a new empty list when
 * none is set. The chooser screen matches entries by scenesId, treats state 1 as selected, and
 * compares bannerVersion with the app version code.
 */
package com.lu.ashionweather.background;

import java.io.Serializable;
import java.util.ArrayList;

public class BackgroundEntity implements Serializable {

    /**
     * name : 台湾
     * scenesId : 1
     * state : 1
     */

    String name;
    String scenesTag;  //背景标记
    String previewImgurl;
    String previewImgSmallurl;
    int scenesId;
    String weatherTypes;//可以获取到背景的天气标记
    /**
     * 1 marks the selected scene and 0 the others, as written by the chooser screen's updateData.
     */
    int state;
    ArrayList<PreviewBean> previews;
    int bannerVersion;//升级版本号
    String banner_visible;//banner 是否可见

    /**
     * Unlike the other fields, which are package-private, this one is private and reached only
     * through its getter and setter.
     */
    private long banner_visible_time;//显示过banner的时间

    public BackgroundEntity() {
    }

    /**
     * Leaves scenesTag, previewImgSmallurl and the banner fields at their defaults of null or 0.
     */
    public BackgroundEntity(String name, String previewImgurl, int scenesId, int state, ArrayList<PreviewBean> previews, String weatherTypes) {
        this.name = name;
        this.previewImgurl = previewImgurl;
        this.scenesId = scenesId;
        this.state = state;
        this.previews = previews;
        this.weatherTypes = weatherTypes;
    }

    public String getWeatherTypes() {
        return weatherTypes==null?"":weatherTypes;
    }

    public void setWeatherTypes(String weatherTypes) {
        this.weatherTypes = weatherTypes;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreviewImgurl() {
        return previewImgurl==null?"":previewImgurl;
    }

    public void setPreviewImgurl(String previewImgurl) {
        this.previewImgurl = previewImgurl;
    }

    public String getPreviewImgSmallurl() {
        // Can return null, unlike getPreviewImgurl, which returns "" instead.
        return previewImgSmallurl;
    }

    public void setPreviewImgSmallurl(String previewImgSmallurl) {
        this.previewImgSmallurl = previewImgSmallurl;
    }

    public int getScenesId() {
        return scenesId;
    }

    public String getScenesTag() {
        // Can be null; the chooser compares it by calling equals on the constant, so null simply
        // does not match.
        return scenesTag;
    }

    public void setScenesTag(String scenesTag) {
        this.scenesTag = scenesTag;
    }

    public void setScenesId(int scenesId) {
        this.scenesId = scenesId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ArrayList<PreviewBean> getPreviews() {
        // When unset, returns a new empty list on each call, so adding items to that list does not
        // store them on the entity.
        return previews==null?new ArrayList<>():previews;
    }

    public void setPreviews(ArrayList<PreviewBean> previews) {
        this.previews = previews;
    }

    public int getBannerVersion() {
        return bannerVersion;
    }

    public void setBannerVersion(int bannerVersion) {
        this.bannerVersion = bannerVersion;
    }

    public String getBanner_visible() {
        return banner_visible;
    }

    public void setBanner_visible(String banner_visible) {
        this.banner_visible = banner_visible;
    }

    public long getBanner_visible_time() {
        return banner_visible_time;
    }

    public void setBanner_visible_time(long banner_visible_time) {
        this.banner_visible_time = banner_visible_time;
    }

    /**
     * One preview image for one weather type, with the background name used for that weather.
     */
    public static class PreviewBean implements Serializable {
        /**
         * weatherType : sunny
         * weatherBgName : ql
         */

        String weatherType;
        String weatherBgName;
        String imgUrl;

        /**
         * The parameter order is weatherType, imgUrl, weatherBgName, which differs from the order
         * the fields are declared in.
         */
        public PreviewBean(String weatherType, String imgUrl,String weatherBgName) {
            this.weatherType = weatherType;
            this.imgUrl = imgUrl;
            this.weatherBgName = weatherBgName;
        }

        public PreviewBean() {
        }

        public String getWeatherType() {
            return weatherType==null?"":weatherType;
        }

        public void setWeatherType(String weatherType) {
            this.weatherType = weatherType;
        }

        public String getImgUrl() {
            return imgUrl==null?"":imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getWeatherBgName() {
            return weatherBgName==null?"":weatherBgName;
        }

        public void setWeatherBgName(String weatherBgName) {
            this.weatherBgName = weatherBgName;
        }
    }

    @Override
    public String toString() {
        // Includes only name and the two preview URLs; the id, state and other fields are left
        // out.
        return "BackgroundEntity{" +
                "name='" + name + '\'' +
                ", previewImgurl='" + previewImgurl + '\'' +
                ", previewImgSmallurl='" + previewImgSmallurl + '\'' +
                '}';
    }
}
