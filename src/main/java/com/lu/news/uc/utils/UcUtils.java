/*
 * Builds the intent that opens UcNewsDetailActivity for an ArticleItem, and records click events
 * through UmengUtils with or without a channel name.
 */
package com.lu.news.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.news.uc.activity.UcNewsDetailActivity;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

/** Opening UC articles and counting the clicks on them. */
public class UcUtils {

    /**
     * Copies the article's id, url, title, comment count, comment url, source, special id, recoid
     * and item type into extras; UcRelateSuggestionUtils layers these over a page's own extras.
     */
    public static Intent createUcNewsDetailActivityIntent(Context context, ArticleItem article) {
        Intent intent = new Intent(context, UcNewsDetailActivity.class);
        intent.putExtra(UcNewsDetailActivity.ARTICLEID, article.id);
        intent.putExtra(UcNewsDetailActivity.URL, article.url);
        intent.putExtra(UcNewsDetailActivity.TITLE, article.title);
        intent.putExtra(UcNewsDetailActivity.CMT_CNT, article.cmt_cnt);
        intent.putExtra(UcNewsDetailActivity.DISCUSSURL, article.cmt_url);
        intent.putExtra(UcNewsDetailActivity.SOURCE_NAME, article.source_name);
        intent.putExtra(UcNewsDetailActivity.SPECIAL_ID, article.special_id);
        intent.putExtra(UcNewsDetailActivity.RECOID, article.recoid);
        intent.putExtra(UcNewsDetailActivity.ITEM_TYPE, article.item_type);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void ucNewsaddUMClickCount(Context context) {
        UmengUtils.onEvent(context, "UC_News_Click");
    }

    public static void ucNewsaddUMClickCount(Context context, String channelName) {
        // A null or empty channel name is sent as an empty string, so the Channel attribute is
        // always present.
        UmengUtils.onEvent(context, "UC_News_Click", "Channel", TextUtils.isEmpty(channelName) ? "" : channelName);
    }
}
