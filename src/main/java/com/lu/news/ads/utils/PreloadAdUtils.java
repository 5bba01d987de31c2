/*
 * Edits an adapter's backing list in place, adding placeholder entries or items taken from another
 * list. The spacing tests use absolute positions, so they depend on the list as it stands at the
 * call, including entries added by earlier calls. Nothing here notifies the adapter of the change.
 */
package com.lu.news.ads.utils;

import android.app.Activity;

import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.quickvideo.adapter.SimpleQuickVideoNewsAdapter;
import com.lu.news.quickvideo.bean.VideoInfoEntity;
import com.lu.news.uc.adapter.SimpleUcNewsAdapter;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.view.practicalRecyclerview.ItemType;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

import java.util.List;

/**
 * Places native-ad rows and extra items into loaded lists: an ad after every AD_SPACING-th item of
 * the news list and of the short-video list, and one item of the extra list after every
 * VIDEO_SPACING-th news item.
 */
public class PreloadAdUtils {
    public static final int AD_SPACING = 6;
    public static final int VIDEO_SPACING = 8;

    private static boolean isNewsAd(ArticleItemTypeEntity item) {
        return item.getStyleType() == SimpleUcNewsAdapter.STYLE_AD;
    }

    /** Puts an ad row after the item at index when index + 1 is a multiple of AD_SPACING. */
    public static void insertAdForUcNewsList(int index, Activity activity, SimpleUcNewsAdapter adapter,
                                             boolean isFromSecondPage, String appName) {
        List<ArticleItemTypeEntity> data = adapter.getData();
        // Example: index 5 gives (5 + 1) % 6 == 0, so an ad entry goes in at position 6. Index 4
        // or 6 returns with no change, as does an index whose item is itself an ad.
        if (data == null || index < 0 || index >= data.size() || (index + 1) % AD_SPACING != 0 || isNewsAd(data.get(index))) {
            return;
        }
        // Skips the insert when the next position already holds an ad, so repeated calls for the
        // same index add at most one.
        if (index + 1 < data.size() && isNewsAd(data.get(index + 1))) {
            return;
        }
        ArticleItem article = new ArticleItem();
        article.style_type = SimpleUcNewsAdapter.STYLE_AD;
        ArticleItemTypeEntity ad = new ArticleItemTypeEntity();
        ad.setArticleItem(article);
        ad.setNewsSourceType(NewsRequestProxy.SOURCE_UC);
        data.add(index + 1, ad);
    }

    /**
     * Puts the videoCount-th item of otherList after the item at index when index + 1 is a multiple
     * of VIDEO_SPACING; true when one was put in.
     */
    public static boolean insertQuickVideo(List<ItemType> otherList, SimpleUcNewsAdapter adapter, int videoCount,
                                           int index, boolean isFromSecondPage) {
        List<ArticleItemTypeEntity> data = adapter.getData();
        if (otherList == null || data == null || videoCount >= otherList.size() || index < 0 || index >= data.size()
                || (index + 1) % VIDEO_SPACING != 0 || !(otherList.get(videoCount) instanceof ArticleItemTypeEntity)) {
            return false;
        }
        // Example: index 7 gives 8 % 8 == 0, so otherList's entry at videoCount goes in at
        // position 8. videoCount is not advanced here, and an entry that is not an
        // ArticleItemTypeEntity gives false with no change.
        data.add(index + 1, (ArticleItemTypeEntity) otherList.get(videoCount));
        return true;
    }

    /** Puts an ad row after every AD_SPACING-th video of the first size items that has none yet. */
    public static void insertAdForVideoList(int size, Activity activity, SimpleQuickVideoNewsAdapter adapter, String appName) {
        List<ItemType> data = adapter.getData();
        if (data == null) {
            return;
        }
        int videos = 0;
        for (int i = 0; i < Math.min(size, data.size()); i++) {
            ItemType item = data.get(i);
            if (!(item instanceof VideoInfoEntity) || ((VideoInfoEntity) item).getItem_type() != VideoInfoEntity.VIDEO) {
                continue;
            }
            videos++;
            // Only entries of type VIDEO are counted, so other entries do not shift the spacing.
            // With six videos at positions 0 to 5, an ad goes in at 6.
            if (videos % AD_SPACING == 0) {
                boolean hasAd = i + 1 < data.size() && data.get(i + 1) instanceof VideoInfoEntity
                        && ((VideoInfoEntity) data.get(i + 1)).getItem_type() == VideoInfoEntity.AD_STYLE_BIG_PIC;
                if (!hasAd) {
                    VideoInfoEntity ad = new VideoInfoEntity();
                    ad.setItem_type(VideoInfoEntity.AD_STYLE_BIG_PIC);
                    data.add(i + 1, ad);
                    // Grows the bound so the item the insert pushed past size is still visited.
                    // The new ad entry itself is skipped, because its type is not VIDEO.
                    size++;
                }
            }
        }
    }
}
