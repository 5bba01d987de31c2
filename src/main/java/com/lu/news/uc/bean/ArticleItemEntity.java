/*
 * Wraps a feed ArticleItem and picks the display style number it gets, writing the result into the
 * item's own style_type field. updateStyleType is the entry point. An unset style (0) is worked
 * out from scratch by setStyleType, using item_type and the thumbnail count. A style that is
 * already set is kept, corrected when thumbnails are missing or too few, or left alone in the
 * self-ad case found by checkIsSelfAd. getStyleType reads the value back and reports style 4 when
 * no item is attached.
 */
package com.lu.news.uc.bean;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.dataitem.Thumbnail;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

import java.io.Serializable;
import java.util.List;

public class ArticleItemEntity implements Serializable {
    //带图文章
    public static final int ItemType1 = 1;
    //自有频道 普通天气 聚合天气 春晚菜单 直播房间 快讯
    public static final int ItemType2 = 2;
    //聚合文章 视频
    public static final int ItemType3 = 3;
    //单/多组图
    public static final int ItemType5 = 5;
    //搜索query/搜索结果
    public static final int ItemType6 = 6;
    //自定义游戏，H游戏
    public static final int ItemType7 = 7;
    //视频列表
    public static final int ItemType8 = 8;
    //小说/单条软广
    public static final int ItemType9 = 9;
    //自定义视频列表 倒计时
    public static final int ItemType15 = 15;
    //投票
    public static final int ItemType30 = 30;
    //普通Item
    public static final int ItemType114 = 114;
    public static final int ItemType113 = 113;
    public static final int ItemType112 = 112;
    public static final int ItemType111 = 111;
    //服务器错误or数据无定义类型0
    public static final int ItemType0 = 0;

    //带图文章
    public static final int Style1 = 1;
    //口碑型文章，大卡
    public static final int Style2 = 2;
    //三张图文章
    public static final int Style27 = 27;
    //小图文章
    public static final int Style3 = 3;
    //口碑型文章，赞文详情
    public static final int Style4 = 4;
    //组图
    public static final int Style5 = 5;
    //单图
    public static final int Style6 = 6;
    //自由渲染套件Item 防止没有style_type
    public static final int Style10 = 10;
    //优化听文章样式
    public static final int Style114 = 114;
    //分组Item 分组Title
    public static final int Style113 = 113;
    //普通Item
    public static final int Style111 = 111;
    //不是文章 天气Item 直播Item
    public static final int Style116 = 116;
    //小说/单条软广
    public static final int Style112 = 112;
    //生活频道Item
    public static final int Style115 = 115;
    public static final int Style1000 = 1000;
    /**
     * updateStyleType treats this value as "no style yet" and sends the item through setStyleType.
     */
    public static final int Style0 = 0;

    /**
     * Shared mutable state: updateStyleType and setStyleType change style_type on this object in
     * place, so any other holder of the same ArticleItem sees the new style.
     */
    private ArticleItem articleItem;

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    /**
     * With no item attached this reports Style4 rather than 0, so a bare entity still maps to a
     * concrete style.
     */
    public int getStyleType() {
        if (articleItem != null) {
            return articleItem.style_type;
        }
        return Style4;
    }

    /**
     * Returns false when there is no item, when setStyleType refuses, or when the title is empty
     * and the style is not 6; otherwise it returns true. The self-ad test runs before the
     * empty-title test because self ads have empty titles and would otherwise be rejected.
     */
    public boolean updateStyleType() {
        if (getArticleItem() == null) {
            return false;
        }
        if (getArticleItem().style_type == Style0) {
            return setStyleType();
        }
        if (checkIsSelfAd()) {
            return true;
        }
        if (TextUtils.isEmpty(getArticleItem().title) && getArticleItem().style_type != Style6) {
            return false;
        }
        List<Thumbnail> thumbnails = getArticleItem().thumbnails;
        // An item with a style but no images falls back to style 4. A style-5 item needs at least
        // three images: style 5 with 2 thumbnails becomes style 1.
        if (thumbnails == null || thumbnails.size() == 0) {
            getArticleItem().style_type = Style4;
        } else {
            if (getArticleItem().style_type == Style5) {
                if (thumbnails.size() < 3) {
                    getArticleItem().style_type = Style1;
                }
            }
        }
        // Runs last, so it overrides the thumbnail adjustments above: any title containing this
        // fixed phrase is forced to style 1, even when there are no thumbnails.
        if (!TextUtils.isEmpty(articleItem.title)) {
            if (articleItem.title.contains("中央电视台全国天气预报")) {
                articleItem.style_type = Style1;
            }
        }
        return true;
    }

    /**
     * Computes a style for an item whose style_type is 0. It returns false and leaves style_type
     * at 0 when both title and summary are empty, for item types 5, 7, 8, 9 and 15, and for type 2
     * with null or empty thumbnails. In every other case it writes the chosen style and returns
     * true.
     */
    private boolean setStyleType() {
        if (TextUtils.isEmpty(getArticleItem().title) && TextUtils.isEmpty(getArticleItem().summary)) {
            return false;
        }
        //这些itemType不设置styleType
        if (getArticleItem().item_type == ItemType5 || getArticleItem().item_type == ItemType15
                || getArticleItem().item_type == ItemType7 || getArticleItem().item_type == ItemType8 || getArticleItem().item_type == ItemType9) {
            return false;
        }
        // A null list differs from an empty one here: null gives style 4 directly (except for type
        // 2), while an empty list goes through the switch below.
        List<Thumbnail> thumbnails = getArticleItem().thumbnails;
        //没有thumbnails
        if (thumbnails == null) {
            //普通天气没有 返回false
            if (getArticleItem().item_type == ItemType2) {
                return false;
            }
            //其余的默认styleType=4
            getArticleItem().style_type = Style4;
            return true;
        }
        // Style 4 is the fallback for every branch that sees zero thumbnails.
        int newStyleType = Style4;
        int size = thumbnails.size();
        //根据itemType的样式判断newStyleType
        switch (getArticleItem().item_type) {
            // Example: item type 1 with 2 thumbnails gives style 1, with 4 thumbnails style 5, and
            // with 0 thumbnails style 4.
            case ItemType0:
            case ItemType1:
                if (size >= 3) {
                    newStyleType = Style5;
                } else if (size > 0 && size < 3) {
                    newStyleType = Style1;
                }
                break;
            case ItemType2:
                //没有缩略图 返回false
                if (size == 0) {
                    return false;
                }
                // Once the empty case is rejected, the thresholds match types 0 and 1.
                if (size < 3) {
                    newStyleType = Style1;
                } else {
                    newStyleType = Style5;
                }
                break;
            case ItemType6://搜索结果
                if (thumbnails.size() > 0) {
                    //聚合的搜索结果单图
                    newStyleType = Style1;
                } else {
                    //口碑型文章 大卡 赞文详情
                    newStyleType = Style4;
                }
                break;
            case ItemType30://投票
                if (size > 0) {
                    //三张图
                    newStyleType = Style27;
                } else {
                    //口碑型文章 大卡
                    newStyleType = Style4;
                }
                break;
            // Any other item type gets style 1 when it has at least one thumbnail, else style 4.
            default:
                if (size > 0) {
                    newStyleType = Style1;
                }
                break;
        }
        getArticleItem().style_type = newStyleType;
        return true;
    }

    @Override
    public String toString() {
        // Dumps the wrapped item's fields one per line for logging, and returns an empty string
        // when no item is attached.
        return articleItem != null ? "ArticleItemEntity{" +
                "id=" + articleItem.id + "\n" +
                " title=" + articleItem.title + "\n" +
                " title_icon=" + articleItem.title_icon + "\n" +
                " url=" + articleItem.url + "\n" +
                " content=" + articleItem.content + "\n" +
                " cmt_url=" + articleItem.cmt_url + "\n" +
                " mZzdUrl=" + articleItem.mZzdUrl + "\n" +
                " original_url=" + articleItem.original_url + "\n" +
                " read_id=" + articleItem.read_id + "\n" +
                " share_url=" + articleItem.share_url + "\n" +
                " special_id=" + articleItem.special_id + "\n" +
                " summary=" + articleItem.summary + "\n" +
                " wm_head_url=" + articleItem.wm_head_url + "\n" +
                " wm_id=" + articleItem.wm_id + "\n" +
                " wm_name=" + articleItem.wm_name + "\n" +
                " aggregatedId=" + articleItem.aggregatedId + "\n" +
                " app_download_desc=" + articleItem.app_download_desc + "\n" +
                " download_type=" + articleItem.download_type + "\n" +
                " editor_icon=" + articleItem.editor_icon + "\n" +
                " editor_nickname=" + articleItem.editor_nickname + "\n" +
                " op_info=" + articleItem.op_info + "\n" +
                " op_mark=" + articleItem.op_mark + "\n" +
                " op_mark_iurl=" + articleItem.op_mark_iurl + "\n" +
                " op_mark_icolor=" + articleItem.op_mark_icolor + "\n" +
                " post_dislike_url=" + articleItem.post_dislike_url + "\n" +
                " post_like_url=" + articleItem.post_like_url + "\n" +
                " recoid=" + articleItem.recoid + "\n" +
                " show_impression_url=" + articleItem.show_impression_url + "\n" +
                " subhead=" + articleItem.subhead + "\n" +
                " adContent=" + articleItem.adContent + "\n" +
                " readStatus=" + articleItem.readStatus + "\n" +
                " clickable_url=" + articleItem.clickable_url + "\n" +
                " item_type=" + articleItem.item_type + "\n" +
                " style_type=" + articleItem.style_type + "\n" +
                " source_name=" + articleItem.source_name + "\n" +
                " publish_time=" + articleItem.publish_time + "\n" +
                " cmt_cnt=" + articleItem.cmt_cnt + "\n" +
                " cmt_enabled=" + articleItem.cmt_enabled + "}" : "";
    }

    //没有title、没有thumbnails且style_type为111/112/113的是自家广告
    private boolean checkIsSelfAd() {
        if (articleItem == null) {
            return false;
        }
        // Thumbnails must be null, not an empty list, for the item to count as a self ad; an empty
        // list falls through to false.
        if (TextUtils.isEmpty(articleItem.title) && articleItem.thumbnails == null) {
            if (articleItem.style_type == Style111 || articleItem.style_type == Style112 || articleItem.style_type == Style113) {
                return true;
            }
        }
        return false;
    }
}
