/*
 * Extends the article entity with per-row extras for a feed list: an inserted-ad count, a top-news
 * flag, an ad bean, channel enums, Baidu content data and a news-source number. All of these are
 * plain fields with getters and setters. It implements the list's ItemType contract by returning
 * the article's style number, so the style chosen by the parent class becomes the view type.
 */
package com.lu.news.uc.bean;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lu.figerflyads.bean.ReforceAdBean;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.news.uc.enums.UcChannel;
import com.lu.view.practicalRecyclerview.ItemType;

public class ArticleItemTypeEntity extends ArticleItemEntity implements ItemType {
    //代表插入广告
    private int insertCount;//代表插入广告的数量 默认为0
    private boolean isTopNews;//代表是否是头条的第一条
    private ReforceAdBean reforceAdBean;
    private UcChannel ucChannel;
    private IBasicCPUData iBasicCPUData;
    private int newsSourceType;
    private BaiDuChannel baiDuChannel;

    public int getInsertCount() {
        return insertCount;
    }

    public void setInsertCount(int insertCount) {
        this.insertCount = insertCount;
    }

    /**
     * Reads getStyleType at call time, so a later updateStyleType changes the reported view type;
     * with no article attached it reports style 4.
     */
    @Override
    public int itemType() {
        return this.getStyleType();
    }

    /**
     * Adds none of the fields declared here; the output is the parent's article dump.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public boolean isTopNews() {
        return isTopNews;
    }

    public void setTopNews(boolean topNews) {
        isTopNews = topNews;
    }

    public ReforceAdBean getReforceAdBean() {
        return reforceAdBean;
    }

    public void setReforceAdBean(ReforceAdBean reforceAdBean) {
        this.reforceAdBean = reforceAdBean;
    }

    public UcChannel getUcChannel() {
        return ucChannel;
    }

    public void setUcChannel(UcChannel ucChannel) {
        this.ucChannel = ucChannel;
    }

    public IBasicCPUData getiBasicCPUData() {
        return iBasicCPUData;
    }

    public void setiBasicCPUData(IBasicCPUData iBasicCPUData) {
        this.iBasicCPUData = iBasicCPUData;
    }

    public int getNewsSourceType() {
        return newsSourceType;
    }

    public void setNewsSourceType(int newsSourceType) {
        this.newsSourceType = newsSourceType;
    }

    public BaiDuChannel getBaiDuChannel() {
        return baiDuChannel;
    }

    public void setBaiDuChannel(BaiDuChannel baiDuChannel) {
        this.baiDuChannel = baiDuChannel;
    }
}
