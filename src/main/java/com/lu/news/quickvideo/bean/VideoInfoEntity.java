/*
 * Serializable list item for the video feed, where one class serves video rows, ad rows and Baidu
 * content rows. item_type picks the row layout through itemType() and starts as VIDEO. The row
 * holds video metadata, an ad bean or Baidu content data, alongside the Baidu channel it belongs
 * to.
 */
package com.lu.news.quickvideo.bean;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lu.figerflyads.bean.ReforceAdBean;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.view.practicalRecyclerview.ItemType;

import java.io.Serializable;

/**
 * 视频基础数据描述类
 */
public class VideoInfoEntity implements Serializable, ItemType {

    /**
     * Values for item_type; itemType() hands the chosen one to the list so it can pick the row
     * layout.
     */
    public static final int VIDEO = 0;
    public static final int AD_STYLE_BIG_PIC = 1;//大图模式
    public static final int AD_STYLE_SMALL_PIC = 2;//小图模式

    /**
     * A further video layout value, set apart from the ad styles.
     */
    public static final int VIDEO_STYLE1 = 101;

    /**
     * 视频Id
     **/
    private String id;
    /**
     * 每个item类型
     */
    private int item_type = VIDEO;

    /**
     * 所属视集名字
     */
    private String catNames;
    /**
     * 标题
     */
    private String title;
    /**
     * 封面图
     */
    private String cover;
    /**
     * 时长
     */
    private int duration;
    /**
     * 播放次数
     */
    private int playCnt;


    /**
     * 发布时间
     */
    private int publicTime;
    /**
     * 作者
     */
    private AuthorEntity author;
    /**
     * 扩展字段
     */
    private String extData;

    /**
     * 视频大小
     */
    private int size;

    /**
     * 信息流广告信息
     */
    private ReforceAdBean reforceAdBean;
    /**
     * 信息流百度内容数据
     */
    private IBasicCPUData iBasicCPUData;

    /**
     * 百度频道
     */
    private BaiDuChannel baiDuChannel;

    public String getCatNames() {
        return catNames;
    }

    public void setCatNames(String catNames) {
        this.catNames = catNames;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayCnt() {
        return playCnt;
    }

    public void setPlayCnt(int playCnt) {
        this.playCnt = playCnt;
    }

    public int getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(int publicTime) {
        this.publicTime = publicTime;
    }

    /**
     * AuthorEntity is stored as given and is not copied.
     */
    public AuthorEntity getAuthor() {
        return author;
    }

    public void setAuthor(AuthorEntity author) {
        this.author = author;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the same value as itemType(); both read item_type.
     */
    public int getItem_type() {
        return item_type;
    }

    /**
     * Changing this after the item is in a list changes the layout it is drawn with on the next
     * bind.
     */
    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Lists only the video metadata; item_type, the ad bean, the Baidu data and the channel are
     * left out.
     */
    @Override
    public String toString() {
        return "VideoInfoEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", duration=" + duration +
                ", playCnt=" + playCnt +
                ", publicTime=" + publicTime +
                ", author=" + author +
                ", extData='" + extData + '\'' +
                ", catNames='" + catNames + '\'' +
                ", size=" + size +
                '}';
    }

    @Override
    public int itemType() {
        return item_type;
    }

    /**
     * Holds the ad data when this row is an ad; the ad row and the video rows then share one list
     * type.
     */
    public ReforceAdBean getReforceAdBean() {
        return reforceAdBean;
    }

    public void setReforceAdBean(ReforceAdBean reforceAdBean) {
        this.reforceAdBean = reforceAdBean;
    }

    /**
     * The getter keeps the lowercase i of the field name, so bean tools see the property as
     * iBasicCPUData.
     */
    public IBasicCPUData getiBasicCPUData() {
        return iBasicCPUData;
    }

    public void setiBasicCPUData(IBasicCPUData iBasicCPUData) {
        this.iBasicCPUData = iBasicCPUData;
    }

    /**
     * Records which Baidu channel this row came from, kept alongside the content data.
     */
    public BaiDuChannel getBaiDuChannel() {
        return baiDuChannel;
    }

    public void setBaiDuChannel(BaiDuChannel baiDuChannel) {
        this.baiDuChannel = baiDuChannel;
    }
}
