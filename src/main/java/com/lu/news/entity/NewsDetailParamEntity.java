/*
 * Serializable parameter object for opening a news detail page. Callers such as the web fragment
 * fill in the URL, title, share branding and feature switches, then hand it to the detail-activity
 * launcher. Only appLogo, isNewsArticle, isShowCollection, isVisTitle, isShowStatus and
 * isInterceptWebAdShow have non-default starting values.
 */
package com.lu.news.entity;

import com.lu.news.R;

import java.io.Serializable;

/**
 * @Description:新闻详情pagerEntity
 */
public class NewsDetailParamEntity implements Serializable {

    //新闻链接
    public String news_url;
    //新闻title
    public String newsTitle;
    //微信分享用到的appName
    public String appName;
    //微信分享用到的appLogo
    public int appLogo=R.drawable.logo_news;
    public boolean isHideAd;
    public boolean isFilterAd;
    public boolean isShare;
    public String wXAppKeyId;
    public boolean isShowDownLoadBt;
    public boolean isHideInstallNews;
    public boolean isFromHistoryAct;
    public boolean isCanDownload;
    public boolean isNewsArticle=true; //如果是新闻文章为true触发新闻操作
    public boolean isShowCollection=true; //是否展示新闻收藏按钮
    public boolean isVisTitle=true; //是否展示新闻文章title
    public boolean isShowStatus=true; //是否更改Titlebar颜色
    public boolean ScreenIsShotCut;//是否有截屏权限
    public String deeplink;//广告 deeplink
    public boolean isShowWebViewTopPart;//是否展示TbsWebViewFragment
    /**
     * This switch starts true, so web ad interception is on unless a caller turns it off.
     */
    public boolean isInterceptWebAdShow = true;//是否拦截Web广告
    public boolean isShowHorizeonProgress;
    /**分享携带的标题*/
    public String shareTitle;
    public boolean isBlockDownload;
    /**是否要屏蔽淘宝口令 默认false*/
    public boolean isBlockjumpTaoBao;
}
