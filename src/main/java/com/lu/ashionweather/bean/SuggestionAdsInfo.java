/*
 * Describes one suggestion or ad card: a title, text, longer detail text, an image given as a
 * resource id or an address string, a link, a display mode code and a category string. It is
 * Serializable, but imgId, type and dialogImgRes are transient, so after Java serialization and
 * back they read 0 and only the string fields keep their values. The V2 string fields are filled
 * only through their setters, since no constructor takes them.
 */
package com.lu.ashionweather.bean;

import java.io.Serializable;

public class SuggestionAdsInfo implements Serializable {

    private String title;
    private String content;
    private String detailContent;
    private String img;
    private String url;
    private transient int imgId;

    private transient int type; // 1让网页全屏展示，2图文弹窗，3 跳网页 4h5商城
    private transient int dialogImgRes;

    private String suggType;//错峰旅游，

    private String titleV2;
    private String contentV2;
    private String imgV2;
    private String urlV2;

    /**
     * Leaves every field at null or 0, for callers that fill the object through setters or a
     * reflection-based parser.
     */
    public SuggestionAdsInfo() {
    }

    /**
     * Short form: detailContent, img, dialogImgRes, type and suggType stay unset, so getType
     * returns 0, which is none of the codes listed at the type field.
     */
    public SuggestionAdsInfo(String title, String content, int imgId, String url) {
        this.title = title;
        this.content = content;
        this.imgId = imgId;
        this.url = url;
    }

    /**
     * Argument order differs from field order: imgId and dialogImgRes come before img, and type
     * comes after url, so two int arguments passed in the wrong order still compile.
     */
    public SuggestionAdsInfo(String title, String content, String detailContent, int imgId, int dialogImgRes, String img, String url, int type, String suggType) {
        this.title = title;
        this.content = content;
        this.detailContent = detailContent;
        this.imgId = imgId;
        this.img = img;
        this.dialogImgRes = dialogImgRes;
        this.url = url;
        this.type = type;
        this.suggType = suggType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public int getDialogImgRes() {
        return dialogImgRes;
    }

    public void setDialogImgRes(int dialogImgRes) {
        this.dialogImgRes = dialogImgRes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSuggType() {
        return suggType;
    }

    public void setSuggType(String suggType) {
        this.suggType = suggType;
    }

    public String getTitleV2() {
        return titleV2;
    }

    public void setTitleV2(String titleV2) {
        this.titleV2 = titleV2;
    }

    public String getContentV2() {
        return contentV2;
    }

    public void setContentV2(String contentV2) {
        this.contentV2 = contentV2;
    }

    public String getImgV2() {
        return imgV2;
    }

    public void setImgV2(String imgV2) {
        this.imgV2 = imgV2;
    }

    public String getUrlV2() {
        return urlV2;
    }

    public void setUrlV2(String urlV2) {
        this.urlV2 = urlV2;
    }

    @Override
    public String toString() {
        // Output covers title, content, imgId, img, url and type only; detailContent,
        // dialogImgRes, suggType and the V2 fields do not appear.
        return "SuggestionItemInfo [title=" + title + ", content=" + content + ", imgId=" + imgId + ", img=" + img + ", url=" + url + ", type=" + type + "]";
    }

}
