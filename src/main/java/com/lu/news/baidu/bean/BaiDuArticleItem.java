/*
 * Adapts one IBasicCPUData item from the Baidu content SDK into the app's own feed models:
 * getArticleItemTypeEntity builds a news card for the shared article list, and getVideoInfoEntity
 * builds a video entry. Both read the same wrapped object, which is set on construction or through
 * setiBasicCPUData. Both store that object and the channel on the result, so the SDK item stays
 * reachable from the built entity. The card's layout style is picked from which image lists the
 * item carries.
 */
package com.lu.news.baidu.bean;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.quickvideo.bean.AuthorEntity;
import com.lu.news.quickvideo.bean.VideoInfoEntity;
import com.lu.news.uc.bean.ArticleItemEntity;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.utils.DateStyle;
import com.lu.utils.DateUtils;
import com.uc.application.infoflow.model.bean.dataitem.Poster;
import com.uc.application.infoflow.model.bean.dataitem.Thumbnail;
import com.uc.application.infoflow.model.bean.dataitem.Video;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaiDuArticleItem {
    private IBasicCPUData iBasicCPUData;

    public BaiDuArticleItem(IBasicCPUData iBasicCPUData) {
        this.iBasicCPUData = iBasicCPUData;
    }

    /**
     * Style is chosen in priority order: any small images, then large images, then a video
     * thumbnail, else the no-image Style4 set first. One or two small images give Style1 with only
     * the first URL. Three or more give Style5 with exactly the first three, so five small images
     * yield thumbnails 0, 1 and 2. Large images give Style3 with the first URL, and a thumb URL
     * alone gives Style115 with one Video holding the poster and duration.
     */
    public ArticleItemTypeEntity getArticleItemTypeEntity(BaiDuChannel channel) {
        ArticleItemTypeEntity articleItemTypeEntity = new ArticleItemTypeEntity();
        // A freshly built entity may carry no ArticleItem, so one is created before any field is
        // written.
        if (articleItemTypeEntity.getArticleItem() == null) {
            articleItemTypeEntity.setArticleItem(new ArticleItem());
        }
        ArticleItem articleItem = articleItemTypeEntity.getArticleItem();
        List<String> imageUrls = iBasicCPUData.getImageUrls();
        List<String> smallImageUrls = iBasicCPUData.getSmallImageUrls();
        articleItem.style_type = ArticleItemEntity.Style4;//无图
        if (smallImageUrls != null && smallImageUrls.size() > 0) {
            if (smallImageUrls.size() <= 2) {//右大图
                articleItem.style_type = ArticleItemEntity.Style1;
                Thumbnail thumbnail = new Thumbnail();
                thumbnail.setUrl(smallImageUrls.get(0));//一张
                if (articleItem.thumbnails == null) {
                    articleItem.thumbnails = new ArrayList<>();
                }
                articleItem.thumbnails.add(thumbnail);
            } else {//三图
                // This branch is reached only when there are more than two small images, so
                // indices 0 to 2 always exist.
                int length = 3;
                for (int i = 0; i < length; i++) {
                    articleItem.style_type = ArticleItemEntity.Style5;
                    Thumbnail thumbnail = new Thumbnail();
                    thumbnail.setUrl(smallImageUrls.get(i));
                    if (articleItem.thumbnails == null) {
                        articleItem.thumbnails = new ArrayList<>();
                    }
                    articleItem.thumbnails.add(thumbnail);
                }
            }
        } else if (imageUrls != null && imageUrls.size() > 0) {//一张大图
            articleItem.style_type = ArticleItemEntity.Style3;
            Thumbnail thumbnail = new Thumbnail();
            thumbnail.setUrl(imageUrls.get(0));//一张
            if (articleItem.thumbnails == null) {
                articleItem.thumbnails = new ArrayList<>();
            }
            articleItem.thumbnails.add(thumbnail);
        } else if (!TextUtils.isEmpty(iBasicCPUData.getThumbUrl())) {//视频
            articleItem.style_type = ArticleItemEntity.Style115;
            Video video = new Video();
            Poster poster = new Poster();
            poster.setUrl(iBasicCPUData.getThumbUrl());
            video.setPoster(poster);
            video.setLength(iBasicCPUData.getDuration());
            if (articleItem.videos == null) {
                articleItem.videos = new ArrayList<Video>();
            }
            articleItem.videos.add(video);
        }
        if (articleItem.source_name == null) {
            articleItem.source_name = "";
        }
        // The final source name and title are whatever the SDK getters return.
        articleItem.source_name = iBasicCPUData.getAuthor();
        if (articleItem.title == null) {
            articleItem.title = "";
        }
        articleItem.title = iBasicCPUData.getTitle();
        articleItem.cmt_cnt = iBasicCPUData.getCommentCounts();
        // publish_time is set only when the update time parses in the YYYY_MM_DD_HH_MM_SS form,
        // and it holds milliseconds. When parsing fails, the field is left untouched.
        Date date = DateUtils.StringToDate(iBasicCPUData.getUpdateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
        if (date != null) {
            articleItem.publish_time = date.getTime();
        }
        articleItemTypeEntity.setiBasicCPUData(iBasicCPUData);
        // Tags the entity with the Baidu source constant and the requesting channel, alongside the
        // raw SDK item.
        articleItemTypeEntity.setNewsSourceType(NewsRequestProxy.SOURCE_BAIDU);
        articleItemTypeEntity.setBaiDuChannel(channel);
        return articleItemTypeEntity;
    }

    /**
     * Maps title, cover, author name and duration straight from the SDK item. Unlike the article
     * path there is no style choice, and the cover is always the thumb URL, even when that URL is
     * empty.
     */
    public VideoInfoEntity getVideoInfoEntity(BaiDuChannel channel) {
        VideoInfoEntity videoInfoEntity = new VideoInfoEntity();
        videoInfoEntity.setTitle(iBasicCPUData.getTitle());
        videoInfoEntity.setCover(iBasicCPUData.getThumbUrl());
        AuthorEntity author = new AuthorEntity();
        author.setName(iBasicCPUData.getAuthor());
        videoInfoEntity.setAuthor(author);
        videoInfoEntity.setDuration(iBasicCPUData.getDuration());
        Date date = DateUtils.StringToDate(iBasicCPUData.getUpdateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
        if (date != null) {
            // publicTime is stored in whole seconds as an int, so a parsed time of
            // 1,500,000,000,000 ms becomes 1,500,000,000. It is set only when parsing succeeds.
            videoInfoEntity.setPublicTime((int) (date.getTime() / 1000));
        }
        videoInfoEntity.setiBasicCPUData(iBasicCPUData);
        videoInfoEntity.setBaiDuChannel(channel);
        return videoInfoEntity;
    }

    public IBasicCPUData getiBasicCPUData() {
        return iBasicCPUData;
    }

    /**
     * Replacing the wrapped item changes what the next conversion reads. Entities already built
     * keep the item they were given.
     */
    public void setiBasicCPUData(IBasicCPUData iBasicCPUData) {
        this.iBasicCPUData = iBasicCPUData;
    }
}
