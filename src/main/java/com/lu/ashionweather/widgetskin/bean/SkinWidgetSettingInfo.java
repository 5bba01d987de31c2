/*
 * Carries the skin settings for one widget: whether such a widget sits on the desktop, a header
 * image, title and description, an id, the skins on offer and those still to be downloaded. Its
 * getters never return null: text fields fall back to an empty string and lists to a new empty
 * list.
 */
package com.lu.ashionweather.widgetskin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkinWidgetSettingInfo implements Serializable {

    /**
     * Values for status: no widget of this kind on the desktop, or the specific widget is there.
     */
    public static final int STATUS_NO_WIDGET_ON_DESKTOP = 0;
    public static final int STATUS_SPEC_WIDGET_ON_DESKTOP = 1;

    private int status;
    private String imgUrl;
    private String title;
    private String description;
    private int lid;
    private List<SkinDownloadInfo> skins;
    private List<SkinDownloadInfo> NeedDownLoadList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImgUrl() {
        return null==imgUrl?"":imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return null==title?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SkinDownloadInfo> getSkins() {
        // When skins is null a fresh empty list is made on each call, so items added to it are not
        // kept in this object; the same holds for getNeedDownLoadList.
        return null==skins?new ArrayList<SkinDownloadInfo>(0):skins;
    }

    public void setSkins(List<SkinDownloadInfo> skins) {
        this.skins = skins;
    }

    public SkinWidgetSettingInfo() {
    }

    /**
     * description stays null, read back as an empty string, and lid stays 0 until their setters
     * are called.
     */
    public SkinWidgetSettingInfo(int status, String imgUrl, String title, List<SkinDownloadInfo> skins, List<SkinDownloadInfo> NeedDownLoadList) {
        this.status = status;
        this.imgUrl = imgUrl;
        this.title = title;
        this.skins = skins;
        this.NeedDownLoadList = NeedDownLoadList;
    }

    public String getDescription() {
        return null==description?"":description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public List<SkinDownloadInfo> getNeedDownLoadList() {
        return null==NeedDownLoadList?new ArrayList<SkinDownloadInfo>(0):NeedDownLoadList;
    }

    public void setNeedDownLoadList(List<SkinDownloadInfo> needDownLoadList) {
        NeedDownLoadList = needDownLoadList;
    }
}
