/*
 * Describes one downloadable widget skin and can be serialised; it holds the server's fields and a
 * local download status. The constructor turns a widget size into a skinType string such as "4_1",
 * and geteWidgetSize turns that string back into the size, so skinType decides the size whenever
 * both are set. getStatus compares versionCode with skinVersion and may move the stored status
 * from not downloaded to needs update.
 */
package com.lu.ashionweather.widgetskin.bean;

import com.lu.ashionweather.widgetskin.EWidgetSize;

import java.io.Serializable;

public class SkinDownloadInfo implements Serializable {

    /**
     * 未下载
     */
    public static final int STATUS_NOT_DOWNLOAD = 0;

    /**
     * 已下载
     */
    public static final int STATUS_ALREADY_DOWNLOAD = 1;

    /**
     * 需要更新
     */
    public static final int STATUS_NEED_UPDATE = 2;


    /**
     * Size of the widget this skin fits; geteWidgetSize overwrites it from skinType whenever
     * skinType is one of the four known strings.
     */
    private EWidgetSize eWidgetSize;

    private int lid;

    private boolean isUse;

    /**
     * 下载链接
     */
    private String fileUrl;

    /**
     * 预览图
     */
    private String imgUrl;

    /**
     * 描述
     */
    private String description;

    /**
     * Size code written as "columns_rows", e.g. ST_4x2 becomes "4_2"; a size outside the four
     * switch cases leaves it null.
     */
    private String skinType;

    private String title;

    /**
     * One of the STATUS_ constants; it is read through getStatus, which can rewrite it.
     */
    private int status;

    private int skinVersion;

    private String skinGroupName;

    /**
     * Version that getStatus compares with skinVersion; it starts at 889 for every instance built
     * through a constructor.
     */
    private int versionCode = 889;

    /**
     * Gson's way in: without it Gson skips the field initialisers and versionCode reads 0.
     */
    private SkinDownloadInfo() {
    }

    public SkinDownloadInfo(int lid, EWidgetSize eWidgetSize){
        this.lid = lid;
        this.eWidgetSize = eWidgetSize;
        switch (eWidgetSize){
            case ST_4x1:
                skinType = "4_1";
                break;
            case ST_5x1:
                skinType = "5_1";
                break;
            case ST_4x2:
                skinType = "4_2";
                break;
            case ST_5x2:
                skinType = "5_2";
                break;
        }
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public EWidgetSize geteWidgetSize() {
        // skinType takes precedence over the stored size: a skin built as ST_4x1 and later given
        // setSkinType("5_2") reports ST_5x2, while an unknown string keeps the stored value.
        if(skinType.equals("4_1")){
            eWidgetSize = EWidgetSize.ST_4x1;
        }else if(skinType.equals("5_1")){
            eWidgetSize = EWidgetSize.ST_5x1;
        }else if(skinType.equals("4_2")){
            eWidgetSize = EWidgetSize.ST_4x2;
        }else if(skinType.equals("5_2")){
            eWidgetSize = EWidgetSize.ST_5x2;
        }
        return eWidgetSize;
    }

    public void seteWidgetSize(EWidgetSize eWidgetSize) {
        this.eWidgetSize = eWidgetSize;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        // Only a not-downloaded skin is upgraded: with versionCode 889 and skinVersion 900 it
        // becomes STATUS_NEED_UPDATE and stays so in the field, while an already-downloaded skin
        // keeps its status whatever the versions.
        if(status == STATUS_NOT_DOWNLOAD){
            if(versionCode < skinVersion){
                status = STATUS_NEED_UPDATE;
            }
        }
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSkinVersion() {
        return skinVersion;
    }

    public void setSkinVersion(int skinVersion) {
        this.skinVersion = skinVersion;
    }

    public String getSkinGroupName() {
        // A null group name comes back as an empty string, so callers can compare or show it
        // without a check.
        return null==skinGroupName?"":skinGroupName;
    }

    public void setSkinGroupName(String skinGroupName) {
        this.skinGroupName = skinGroupName;
    }

}
