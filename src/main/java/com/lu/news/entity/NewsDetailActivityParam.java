/*
 * Serializable bundle of public, mutable fields that configures a news detail screen: dialog text
 * and URLs, title bar colours and icons, QR code details, ad and share switches, and two APK
 * download addresses. It has no logic or validation, so callers set fields directly. Unset ints
 * stay 0 and unset Strings stay null.
 */
package com.lu.news.entity;

import com.lu.news.R;

import java.io.Serializable;

/**
 * @Description:新闻详情参数实体类
 */
public class NewsDetailActivityParam implements Serializable {


    public int drawableBgId;
    public String dialogTitle;
    public String dialogContent;
    public String dialogLeftButtonText;
    public String dialogRightButtonText;
    public String dialogClickUrl;
    public String dialogClickUrlTitle;
    public String clickUrl;
    public String deeplink;
    public boolean isHideAd = false;
    public boolean isFilterAd = false;
    public boolean isShare = false;
    public String title;
    // 标题颜色
    public int titleColor;
    // 标题背景颜色
    public int titleBgColor = R.color.color_333333;
    // 状态栏颜色
    public int statusBarColor = 0;
    // 是否显示状态栏
    public boolean isShowStatus = true;
    // 文章地址
    public String url;
    // 文章标题
    public String urlTitle;
    // 返回按钮
    public int backBtnResId = R.drawable.pic_btn_back;
    // 右边分享等按钮
    public int rightBtnResId = R.drawable.uc_news_share;
    // 二维码logo
    public int qRCodeLogoId;
    // 二维码地址
    public String qRCodeUrl;
    // 二维码名字
    public String qRCodeName;
    // 二维码描述
    public String qRCodeDesc;
    // TitleBarLayout高度
    public int titleHeight = 0;
    // 是否显示下载按钮
    public boolean isShowDownLoadBt;
    // 是否隐藏开机安装咨讯
    public boolean isHideInstallNews = false;
    //是否来自历史记录新闻页面
    public boolean isFromHistoryAct = false;
    public boolean isCanDownload = false;
    //下划线颜色
    public int underlineColor;
    public boolean isVisTitle = true;
    public boolean isNewsArticle = true; //如果是新闻文章为true触发新闻操作
    public boolean isShowCollection = true;
    public boolean isShowWebViewTopPart;//是否展示TbsWebViewFragment
    public boolean isShowHorizeonProgress = false;
    public boolean ScreenIsShotCut = false;//是否有截屏权限
    public String wXAppKeyId;

    /**新闻应用的下载地址*/
    public String newsApkDownloadUrl = "http://download.appstore.example/APP-INF/com.lu.newsbanner/apk.apk";

    /**
     * This default address is kept next to newsApkDownloadUrl, and callers may overwrite either
     * one per screen.
     */
    public String calendarApkDownloadUrl = "http://download.appstore.example/APP-INF/com.lu.calendar/apk.apk";
}
